package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Store.dbl;
import static backend.Store.find;
import static backend.Store.num;
import static backend.Store.str;

/**
 * The backend stand-in's record views: one seed record (course, teacher, article, live session)
 * turned into the JSON fields the app's model classes read (CourseParam, TeacherParam,
 * ArticleParam, LiveParam, the home items), with the asking account's states; list filters and
 * paging.
 */
class Records {

    static Store store() {
        return Store.get();
    }

    /** A course as CourseParam reads it, with the asking account's collect, pay and study states. */
    static JsonObject course(JsonObject c, String accKey) {
        String courKey = str(c, "courKey");
        JsonObject o = new JsonObject();
        o.addProperty("courKey", courKey);
        o.addProperty("name", str(c, "name"));
        o.addProperty("coverUrl", str(c, "coverUrl"));
        o.addProperty("price", dbl(c, "price"));
        o.addProperty("subjectId", num(c, "subjectId"));
        o.addProperty("subjectName", subjectName(num(c, "subjectId")));
        o.addProperty("createtime", str(c, "createtime"));
        o.addProperty("gradeId", num(c, "gradeId"));
        o.addProperty("categoryId", num(c, "categoryId"));
        o.addProperty("categoryName", categoryName(num(c, "categoryId")));
        o.addProperty("moduleId", num(c, "moduleId"));
        o.addProperty("teachKey", str(c, "teachKey"));
        o.addProperty("profile", str(c, "profile"));
        o.addProperty("collectNum", num(c, "collectNum") + store().collectors(courKey));
        o.addProperty("studyCount", num(c, "studyCount") + store().students(courKey));
        o.addProperty("isCollect", store().isCollected(accKey, courKey));
        o.addProperty("isPay", store().isPaid(accKey, courKey));
        o.addProperty("isStudy", store().isStudied(accKey, courKey));
        return o;
    }

    static JsonArray courses(List<JsonObject> list, String accKey) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            out.add(course(c, accKey));
        }
        return out;
    }

    /** A teacher as TeacherParam reads it: status 0 when the asking account follows them, else 1. */
    static JsonObject teacher(JsonObject t, String accKey, boolean withCourses) {
        String teachKey = str(t, "teachKey");
        JsonObject o = new JsonObject();
        o.addProperty("teachKey", teachKey);
        o.addProperty("name", str(t, "name"));
        o.addProperty("portraitUrl", str(t, "portraitUrl"));
        o.addProperty("subjectId", num(t, "subjectId"));
        o.addProperty("subjectName", subjectName(num(t, "subjectId")));
        o.addProperty("provinceName", str(t, "provinceName"));
        o.addProperty("profile", str(t, "profile"));
        o.addProperty("sex", num(t, "sex"));
        o.addProperty("attentionNum", num(t, "attentionNum") + store().followers(teachKey));
        o.addProperty("studentNum", num(t, "studentNum"));
        o.addProperty("status", store().isFollowed(accKey, teachKey) ? 0 : 1);
        o.addProperty("pictureUrl", str(t, "pictureUrl"));
        if (withCourses) {
            o.add("courseList", courses(teacherCourses(teachKey), accKey));
        }
        return o;
    }

    static List<JsonObject> teacherCourses(String teachKey) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : store().courses) {
            if (str(c, "teachKey").equals(teachKey)) {
                out.add(c);
            }
        }
        return out;
    }

    /** An article as ArticleParam reads it. */
    static JsonObject article(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("articleKey", str(a, "articleKey"));
        o.addProperty("moduleId", num(a, "moduleId"));
        o.addProperty("name", str(a, "name"));
        o.addProperty("coverUrl", str(a, "coverUrl"));
        o.addProperty("articleUrl", str(a, "articleUrl"));
        o.addProperty("viewCount", num(a, "viewCount"));
        o.addProperty("createtime", str(a, "createtime"));
        return o;
    }

    /** A course as the home lists read it (InterestParam, RecomMaster, RecomPlanParam): status 0. */
    static JsonObject homeCourse(JsonObject c, String accKey) {
        JsonObject o = new JsonObject();
        o.addProperty("moduleId", num(c, "moduleId"));
        o.addProperty("multipleKey", str(c, "courKey"));
        o.addProperty("status", 0);
        o.addProperty("isStudy", store().isStudied(accKey, str(c, "courKey")));
        o.addProperty("name", str(c, "name"));
        o.addProperty("coverUrl", str(c, "coverUrl"));
        o.addProperty("articleUrl", "");
        o.addProperty("price", dbl(c, "price"));
        o.addProperty("viewCount", num(c, "studyCount") + store().students(str(c, "courKey")));
        return o;
    }

    /** An article as the home lists read it (InterestParam, RecomPlanParam, RecomParentParam): status 1. */
    static JsonObject homeArticle(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("moduleId", num(a, "moduleId"));
        o.addProperty("multipleKey", str(a, "articleKey"));
        o.addProperty("status", 1);
        o.addProperty("isStudy", false);
        o.addProperty("name", str(a, "name"));
        o.addProperty("coverUrl", str(a, "coverUrl"));
        o.addProperty("articleUrl", str(a, "articleUrl"));
        o.addProperty("price", 0);
        o.addProperty("viewCount", num(a, "viewCount"));
        return o;
    }

    /** A live session as LiveParam reads it, with its teacher's name, subject, profile and portrait. */
    static JsonObject live(JsonObject l) {
        JsonObject o = new JsonObject();
        o.addProperty("liveKey", str(l, "liveKey"));
        o.addProperty("name", str(l, "name"));
        o.addProperty("teachKey", str(l, "teachKey"));
        o.addProperty("profile", str(l, "profile"));
        o.addProperty("start", l.get("start").getAsLong());
        o.addProperty("end", l.get("end").getAsLong());
        o.addProperty("snapshotUrl", str(l, "snapshotUrl"));
        o.addProperty("origUrl", str(l, "origUrl"));
        o.addProperty("createtime", str(l, "createtime"));
        JsonObject t = find(store().teachers, "teachKey", str(l, "teachKey"));
        if (t != null) {
            o.addProperty("teachName", str(t, "name"));
            o.addProperty("subjectName", subjectName(num(t, "subjectId")));
            o.addProperty("teachProfile", str(t, "profile"));
            o.addProperty("teachPortraiturl", str(t, "portraitUrl"));
        }
        return o;
    }

    static String subjectName(int subjectId) {
        JsonObject s = find(store().subjects, "subjectId", String.valueOf(subjectId));
        return s == null ? "" : str(s, "name");
    }

    static String categoryName(int categoryId) {
        JsonObject c = find(store().categories, "categoryId", String.valueOf(categoryId));
        return c == null ? "" : str(c, "name");
    }

    static boolean inGrade(JsonObject record, int gradeId) {
        if (gradeId <= 0) {
            return true;
        }
        if (record.has("gradeId")) {
            return num(record, "gradeId") == gradeId;
        }
        if (record.has("gradeIds")) {
            for (JsonElement e : record.getAsJsonArray("gradeIds")) {
                if (e.getAsInt() == gradeId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /** Courses matching the sent filters; 0 or "" means any. */
    static List<JsonObject> findCourses(int gradeId, int moduleId, int subjectId, int categoryId, String name, String teachKey) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : store().courses) {
            if (inGrade(c, gradeId)
                    && (moduleId <= 0 || num(c, "moduleId") == moduleId)
                    && (subjectId <= 0 || num(c, "subjectId") == subjectId)
                    && (categoryId <= 0 || num(c, "categoryId") == categoryId)
                    && (name == null || name.isEmpty() || str(c, "name").contains(name))
                    && (teachKey == null || teachKey.isEmpty() || str(c, "teachKey").equals(teachKey))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The courses whose teacher is of that province first, each part in its order ("" keeps the order). */
    static List<JsonObject> provinceFirst(List<JsonObject> courses, String province) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        List<JsonObject> others = new ArrayList<JsonObject>();
        for (JsonObject c : courses) {
            JsonObject t = find(store().teachers, "teachKey", str(c, "teachKey"));
            (t != null && str(t, "provinceName").equals(province) ? out : others).add(c);
        }
        out.addAll(others);
        return out;
    }

    /** Articles of that module (0 = any) and grade (0 = any) whose name contains name. */
    static List<JsonObject> findArticles(int moduleId, int gradeId, String name) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : store().articles) {
            if ((moduleId <= 0 || num(a, "moduleId") == moduleId) && inGrade(a, gradeId)
                    && (name == null || name.isEmpty() || str(a, "name").contains(name))) {
                out.add(a);
            }
        }
        return out;
    }

    /** Page page (from 0) of size items; the whole list when size is 0 or less. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.max(page, 0) * size;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** {"total": all matches, "rows": [the page's courses]} as CourseMasterBean and SearchBean read it. */
    static JsonObject coursePage(List<JsonObject> all, int page, int size, String accKey) {
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("rows", courses(page(all, page, size), accKey));
        return o;
    }
}
