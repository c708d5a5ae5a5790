/*
 * Turns raw seed JSON into the response shapes the handlers return, reading the shared Store for
 * counts and per-account flags. A view's collectNum, studyCount or attentionNum is the seed number
 * plus how many accounts' sets now hold the key. Filters treat 0 and the empty string as "any".
 * page returns the whole list when size is 0 or less. coursePage reports the unpaged total
 * alongside one page of rows.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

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

    /** The named fields of a record, as they are. */
    static JsonObject copy(JsonObject from, String... names) {
        JsonObject o = new JsonObject();
        for (String name : names) {
            o.add(name, from.get(name));
        }
        return o;
    }

    /** {name: value}. */
    static JsonObject with(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    static JsonArray each(List<JsonObject> records, Function<JsonObject, JsonElement> view) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            out.add(view.apply(r));
        }
        return out;
    }

    /** The record whose field has that value, or 40004 with msg when there is none. */
    static JsonObject require(List<JsonObject> records, String field, String value, String msg) throws BackendServer.ApiError {
        JsonObject r = find(records, field, value);
        if (r == null) {
            throw new BackendServer.ApiError(40004, msg);
        }
        return r;
    }

    /** The name of the subject or category (idField subjectId or categoryId) the record has. */
    static String nameOf(List<JsonObject> records, String idField, JsonObject of) {
        JsonObject r = find(records, idField, str(of, idField));
        return r == null ? "" : str(r, "name");
    }

    /** A course as CourseParam reads it, with the asking account's collect, pay and study states. */
    static JsonObject course(JsonObject c, String accKey) {
        String courKey = str(c, "courKey");
        JsonObject o = copy(c, "courKey", "name", "coverUrl", "price", "createtime", "gradeId", "profile");
        o.addProperty("subjectName", nameOf(store().subjects, "subjectId", c));
        o.addProperty("categoryName", nameOf(store().categories, "categoryId", c));
        o.addProperty("collectNum", num(c, "collectNum") + Store.count(store().collects, courKey));
        o.addProperty("studyCount", num(c, "studyCount") + Store.count(store().studies, courKey));
        o.addProperty("isCollect", Store.has(store().collects, accKey, courKey));
        o.addProperty("isPay", store().isPaid(accKey, courKey));
        o.addProperty("isStudy", Store.has(store().studies, accKey, courKey));
        return o;
    }

    static JsonArray courses(List<JsonObject> list, String accKey) {
        return each(list, c -> course(c, accKey));
    }

    /** A teacher as TeacherParam reads it: status 0 when the asking account follows them, else 1. */
    static JsonObject teacher(JsonObject t, String accKey, boolean withCourses) {
        String teachKey = str(t, "teachKey");
        JsonObject o = copy(t, "teachKey", "name", "portraitUrl", "provinceName", "profile", "sex", "studentNum", "pictureUrl");
        o.addProperty("subjectName", nameOf(store().subjects, "subjectId", t));
        o.addProperty("attentionNum", num(t, "attentionNum") + Store.count(store().follows, teachKey));
        o.addProperty("status", Store.has(store().follows, accKey, teachKey) ? 0 : 1);
        if (withCourses) {
            o.add("courseList", courses(findCourses(0, 0, 0, 0, "", teachKey), accKey));
        }
        return o;
    }

    /** An article as ArticleParam reads it. */
    static JsonObject article(JsonObject a) {
        return copy(a, "name", "coverUrl", "articleUrl", "viewCount", "createtime");
    }

    /**
     * A course (status 0, multipleKey its courKey) or an article (status 1, its articleKey) as the
     * home lists read it (InterestParam, RecomMaster with a course's price, RecomPlanParam,
     * RecomParentParam with an article's viewCount).
     */
    static JsonObject homeItem(JsonObject r, String accKey) {
        boolean course = r.has("courKey");
        JsonObject o = copy(r, "moduleId", "name", "coverUrl", course ? "price" : "viewCount");
        o.addProperty("multipleKey", str(r, course ? "courKey" : "articleKey"));
        o.addProperty("status", course ? 0 : 1);
        o.addProperty("isStudy", course && Store.has(store().studies, accKey, str(r, "courKey")));
        o.addProperty("articleUrl", str(r, "articleUrl"));
        return o;
    }

    /** A live session as LiveParam reads it, with its teacher's name, subject, profile and portrait. */
    static JsonObject live(JsonObject l) {
        JsonObject o = copy(l, "liveKey", "name", "teachKey", "profile", "start", "end", "snapshotUrl", "origUrl", "createtime");
        JsonObject t = find(store().teachers, "teachKey", str(l, "teachKey"));
        o.add("teachName", t.get("name"));
        o.addProperty("subjectName", nameOf(store().subjects, "subjectId", t));
        o.add("teachProfile", t.get("profile"));
        o.add("teachPortraiturl", t.get("portraitUrl"));
        return o;
    }

    /** Courses carry one gradeId, modules and articles a list of gradeIds; 0 means any grade. */
    static boolean inGrade(JsonObject record, int gradeId) {
        return gradeId <= 0 || (record.has("gradeId") ? num(record, "gradeId") == gradeId
                : record.getAsJsonArray("gradeIds").contains(new JsonPrimitive(gradeId)));
    }

    /** Courses matching the sent filters; 0 or "" means any. */
    static List<JsonObject> findCourses(int gradeId, int moduleId, int subjectId, int categoryId, String name, String teachKey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store().courses) {
            if (inGrade(c, gradeId)
                    && (moduleId <= 0 || num(c, "moduleId") == moduleId)
                    && (subjectId <= 0 || num(c, "subjectId") == subjectId)
                    && (categoryId <= 0 || num(c, "categoryId") == categoryId)
                    && str(c, "name").contains(name)
                    && (teachKey.isEmpty() || str(c, "teachKey").equals(teachKey))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The courses whose teacher is of that province first, each part in its order ("" keeps the order). */
    static List<JsonObject> provinceFirst(List<JsonObject> courses, String province) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject c : courses) {
            JsonObject t = find(store().teachers, "teachKey", str(c, "teachKey"));
            (str(t, "provinceName").equals(province) ? out : others).add(c);
        }
        out.addAll(others);
        return out;
    }

    /** Articles of that module and grade (0 = any grade) whose name contains name. */
    static List<JsonObject> findArticles(int moduleId, int gradeId, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store().articles) {
            if (num(a, "moduleId") == moduleId && inGrade(a, gradeId) && str(a, "name").contains(name)) {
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
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** {"total": all matches, "rows": [the page's courses]} as CourseMasterBean and SearchBean read it. */
    static JsonObject coursePage(List<JsonObject> all, int page, int size, String accKey) {
        JsonObject o = with("rows", courses(page(all, page, size), accKey));
        o.addProperty("total", all.size());
        return o;
    }
}
