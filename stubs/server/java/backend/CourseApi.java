package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import static backend.Records.store;
import static backend.Store.dbl;
import static backend.Store.find;
import static backend.Store.num;
import static backend.Store.str;

/**
 * The backend stand-in's course and teacher endpoints: course and teacher details with the
 * asking account's states, collect and follow toggles, studying a course (which makes its order),
 * course comments, and the account's collected courses, followed teachers and study history.
 */
class CourseApi {

    static void register() {
        BackendServer.route("course/getInfo", CourseApi::courseInfo);
        BackendServer.route("course/collect", CourseApi::collect);
        BackendServer.route("study/add", CourseApi::study);
        BackendServer.route("study/orderList", CourseApi::studyList);
        BackendServer.route("message/list", CourseApi::comments);
        BackendServer.route("message/add", CourseApi::addComment);
        BackendServer.route("teacher/getInfo", CourseApi::teacherInfo);
        BackendServer.route("teacher/attention", CourseApi::attention);
        BackendServer.route("teacher/table", CourseApi::teachers);
        BackendServer.route("teacher/list", CourseApi::teacherCourses);
        BackendServer.route("userCourse/findCour", CourseApi::collected);
        BackendServer.route("userCourse/findTeacher", CourseApi::followed);
    }

    static JsonObject requireCourse(String courKey) throws BackendServer.ApiError {
        JsonObject c = find(store().courses, "courKey", courKey);
        if (c == null) {
            throw new BackendServer.ApiError(40004, "课程不存在");
        }
        return c;
    }

    private static JsonObject requireTeacher(String teachKey) throws BackendServer.ApiError {
        JsonObject t = find(store().teachers, "teachKey", teachKey);
        if (t == null) {
            throw new BackendServer.ApiError(40004, "讲师不存在");
        }
        return t;
    }

    private static JsonObject video(String name, JsonObject from) {
        JsonObject o = new JsonObject();
        o.addProperty("perName", name);
        o.addProperty("origUrl", str(from, "origUrl"));
        o.addProperty("snapshotUrl", str(from, "snapshotUrl"));
        return o;
    }

    /** CourseInfoBean.CourseBean: course, teacher, description page, chapters, current and audition videos. */
    private static JsonObject courseInfo(BackendServer.Request req) throws BackendServer.ApiError {
        String accKey = req.str("accKey");
        JsonObject c = requireCourse(req.str("courKey"));
        JsonObject data = new JsonObject();
        data.add("course", Records.course(c, accKey));
        JsonObject t = find(store().teachers, "teachKey", str(c, "teachKey"));
        if (t != null) {
            data.add("teacher", Records.teacher(t, accKey, false));
        }
        data.addProperty("courImgs", str(c, "courImgs"));
        JsonArray chapters = new JsonArray();
        for (com.google.gson.JsonElement e : c.getAsJsonArray("chapterList")) {
            JsonObject ch = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("name", str(ch, "name"));
            o.addProperty("origUrl", str(ch, "origUrl"));
            o.addProperty("snapshotUrl", str(ch, "snapshotUrl"));
            chapters.add(o);
        }
        data.add("chapterList", chapters);
        if (chapters.size() > 0) {
            JsonObject first = chapters.get(0).getAsJsonObject();
            data.add("periodVideo", video(str(first, "name"), first));
        }
        JsonObject audition = c.getAsJsonObject("audition");
        if (audition != null) {
            data.add("audition", video(str(audition, "perName"), audition));
        }
        return data;
    }

    /** Toggles the course in the account's collection: 1 when now collected, 0 when not. */
    private static Object collect(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        String courKey = str(requireCourse(req.str("courKey")), "courKey");
        java.util.LinkedHashSet<String> set = store().collects(acc.accKey);
        if (set.remove(courKey)) {
            return new BackendServer.Reply("已取消收藏", 0);
        }
        set.add(courKey);
        return new BackendServer.Reply("收藏成功", 1);
    }

    /**
     * Records that the account studies the course and makes its order: a free course's order is
     * paid at price 0; a priced course must have been paid.
     */
    private static Object study(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        JsonObject c = requireCourse(req.str("courKey"));
        String courKey = str(c, "courKey");
        if (dbl(c, "price") == 0) {
            Store.Order order = store().orderFor(acc.accKey, c);
            order.price = 0;
            order.status = 1;
        } else if (!store().isPaid(acc.accKey, courKey)) {
            throw new BackendServer.ApiError(32002, "请先购买该课程");
        }
        LinkedHashMap<String, Long> studies = store().studies(acc.accKey);
        studies.remove(courKey);
        studies.put(courKey, System.currentTimeMillis());
        return new BackendServer.Reply("开始学习", Records.course(c, acc.accKey));
    }

    /** The courses the account studies, latest first, page by page with the total. */
    private static JsonObject studyList(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        List<String> keys = new ArrayList<String>(store().studies(acc.accKey).keySet());
        Collections.reverse(keys);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (String key : keys) {
            all.add(find(store().courses, "courKey", key));
        }
        return Records.coursePage(all, req.num("page", 0), req.num("size", 0), acc.accKey);
    }

    /** A course's comments, newest first. */
    private static JsonArray comments(BackendServer.Request req) throws BackendServer.ApiError {
        String courKey = str(requireCourse(req.str("courKey")), "courKey");
        List<Store.Comment> list = new ArrayList<Store.Comment>();
        for (Store.Comment c : store().comments) {
            if (c.courKey.equals(courKey)) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.createtime, a.createtime));
        JsonArray out = new JsonArray();
        for (Store.Comment c : list) {
            Store.Account acc = store().account(c.accKey);
            JsonObject o = new JsonObject();
            o.addProperty("name", acc == null ? "" : acc.username);
            if (acc != null && acc.img != null && !acc.img.isEmpty()) {
                o.addProperty("portraitUrl", acc.img);
            }
            o.addProperty("comment", c.comment);
            o.addProperty("createtime", c.createtime);
            out.add(o);
        }
        return out;
    }

    private static Object addComment(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        JsonObject course = requireCourse(req.str("courKey"));
        if (req.str("comment").isEmpty()) {
            throw new BackendServer.ApiError(32003, "请输入评价内容");
        }
        Store.Comment c = new Store.Comment();
        c.accKey = acc.accKey;
        c.courKey = str(course, "courKey");
        c.comment = req.str("comment");
        long last = 0;
        for (Store.Comment other : store().comments) {
            last = Math.max(last, other.createtime);
        }
        // strictly after every earlier comment, so "newest first" holds within one millisecond too
        c.createtime = Math.max(System.currentTimeMillis(), last + 1);
        store().comments.add(c);
        return new BackendServer.Reply("评论成功", null);
    }

    /** TeacherBean: the teacher (status 0 when the account follows them) and their courses. */
    private static JsonObject teacherInfo(BackendServer.Request req) throws BackendServer.ApiError {
        String accKey = req.str("accKey");
        JsonObject t = requireTeacher(req.str("teachKey"));
        JsonObject data = new JsonObject();
        data.add("teacher", Records.teacher(t, accKey, false));
        data.add("course", Records.courses(Records.teacherCourses(str(t, "teachKey")), accKey));
        return data;
    }

    /** Toggles following: 0 when the account now follows the teacher, 1 when not (TeacherParam.status). */
    private static Object attention(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        String teachKey = str(requireTeacher(req.str("teachKey")), "teachKey");
        java.util.LinkedHashSet<String> set = store().follows(acc.accKey);
        if (set.remove(teachKey)) {
            return new BackendServer.Reply("已取消关注", 1);
        }
        set.add(teachKey);
        return new BackendServer.Reply("关注成功", 0);
    }

    /** The teachers of a subject (0 = all), each with their courses. */
    private static JsonArray teachers(BackendServer.Request req) {
        int subjectId = req.num("subjectId", 0);
        String accKey = req.str("accKey");
        JsonArray out = new JsonArray();
        for (JsonObject t : store().teachers) {
            if (subjectId <= 0 || num(t, "subjectId") == subjectId) {
                out.add(Records.teacher(t, accKey, true));
            }
        }
        return out;
    }

    /** A teacher's courses, page by page with the total. */
    private static JsonObject teacherCourses(BackendServer.Request req) throws BackendServer.ApiError {
        JsonObject t = requireTeacher(req.str("teachKey"));
        return Records.coursePage(Records.teacherCourses(str(t, "teachKey")), req.num("page", 0),
                req.num("size", 0), req.str("accKey"));
    }

    /** The account's collected courses, latest first. */
    private static JsonArray collected(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        List<String> keys = new ArrayList<String>(store().collects(acc.accKey));
        Collections.reverse(keys);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String key : keys) {
            list.add(find(store().courses, "courKey", key));
        }
        return Records.courses(list, acc.accKey);
    }

    /** The teachers the account follows, latest first. */
    private static JsonArray followed(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        List<String> keys = new ArrayList<String>(store().follows(acc.accKey));
        Collections.reverse(keys);
        JsonArray out = new JsonArray();
        for (String key : keys) {
            out.add(Records.teacher(find(store().teachers, "teachKey", key), acc.accKey, false));
        }
        return out;
    }
}
