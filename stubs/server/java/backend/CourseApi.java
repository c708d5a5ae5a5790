/*
 * Maps the course, study, comment and teacher routes to handlers that read and change the shared
 * Store through Records views. A handler that acts for an account first resolves it with
 * requireAccount, so an unknown accKey fails with 31005 before anything changes. An unknown course
 * or teacher key fails with 40004 through Records.require. Collect and follow are toggles on
 * per-account LinkedHashSets. study/add takes the course key out of the studies set and adds it
 * back at the end, so latestFirst lists the most recently studied course first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;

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
        return Records.require(store().courses, "courKey", courKey, "课程不存在");
    }

    private static JsonObject requireTeacher(String teachKey) throws BackendServer.ApiError {
        return Records.require(store().teachers, "teachKey", teachKey, "讲师不存在");
    }

    /**
     * CourseInfoBean.CourseBean: course, teacher, description page, chapters, audition video (as
     * the seed holds them) and the current video (the first chapter's).
     */
    private static JsonObject courseInfo(BackendServer.Request req) throws BackendServer.ApiError {
        String accKey = req.str("accKey");
        JsonObject c = requireCourse(req.str("courKey"));
        JsonObject data = Records.copy(c, "courImgs", "chapterList", "audition");
        data.add("course", Records.course(c, accKey));
        data.add("teacher", Records.teacher(find(store().teachers, "teachKey", str(c, "teachKey")), accKey, false));
        JsonObject first = c.getAsJsonArray("chapterList").get(0).getAsJsonObject();
        JsonObject period = Records.copy(first, "origUrl", "snapshotUrl");
        period.add("perName", first.get("name"));
        data.add("periodVideo", period);
        return data;
    }

    /** Toggles the course in the account's collection: 1 when now collected, 0 when not. */
    private static Object collect(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        boolean on = Store.toggle(store().collects, acc.accKey, str(requireCourse(req.str("courKey")), "courKey"));
        return new BackendServer.Reply(on ? "收藏成功" : "已取消收藏", on ? 1 : 0);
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
            store().orderFor(acc.accKey, c).status = 1;
        } else if (!store().isPaid(acc.accKey, courKey)) {
            throw new BackendServer.ApiError(32002, "请先购买该课程");
        }
        LinkedHashSet<String> studies = Store.of(store().studies, acc.accKey);
        studies.remove(courKey);
        studies.add(courKey);
        return new BackendServer.Reply("开始学习", null);
    }

    /** The courses the account studies, latest first, page by page with the total. */
    private static JsonObject studyList(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        return Records.coursePage(Store.latestFirst(store().studies, acc.accKey, store().courses, "courKey"),
                req.num("page", 0), req.num("size", 0), acc.accKey);
    }

    /** A course's comments, newest first; the portrait only when the commenter has one. */
    private static JsonArray comments(BackendServer.Request req) throws BackendServer.ApiError {
        String courKey = str(requireCourse(req.str("courKey")), "courKey");
        JsonArray out = new JsonArray();
        for (int i = store().comments.size() - 1; i >= 0; i--) {
            JsonObject c = store().comments.get(i);
            if (str(c, "courKey").equals(courKey)) {
                Store.Account acc = store().account(str(c, "accKey"));
                JsonObject o = Records.copy(c, "comment", "createtime");
                o.addProperty("name", acc.username);
                if (!acc.img.isEmpty()) {
                    o.addProperty("portraitUrl", acc.img);
                }
                out.add(o);
            }
        }
        return out;
    }

    private static Object addComment(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        JsonObject c = Records.copy(requireCourse(req.str("courKey")), "courKey");
        if (req.str("comment").isEmpty()) {
            throw new BackendServer.ApiError(32003, "请输入评价内容");
        }
        c.addProperty("accKey", acc.accKey);
        c.addProperty("comment", req.str("comment"));
        c.addProperty("createtime", System.currentTimeMillis());
        store().comments.add(c);
        return new BackendServer.Reply("评论成功", null);
    }

    /** TeacherBean: the teacher (status 0 when the account follows them) and their courses. */
    private static JsonObject teacherInfo(BackendServer.Request req) throws BackendServer.ApiError {
        String accKey = req.str("accKey");
        JsonObject t = requireTeacher(req.str("teachKey"));
        JsonObject data = Records.with("teacher", Records.teacher(t, accKey, false));
        data.add("course", Records.courses(Records.findCourses(0, 0, 0, 0, "", str(t, "teachKey")), accKey));
        return data;
    }

    /** Toggles following: 0 when the account now follows the teacher, 1 when not (TeacherParam.status). */
    private static Object attention(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        boolean on = Store.toggle(store().follows, acc.accKey, str(requireTeacher(req.str("teachKey")), "teachKey"));
        return new BackendServer.Reply(on ? "关注成功" : "已取消关注", on ? 0 : 1);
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
        return Records.coursePage(Records.findCourses(0, 0, 0, 0, "", str(t, "teachKey")), req.num("page", 0),
                req.num("size", 0), req.str("accKey"));
    }

    /** The account's collected courses, latest first. */
    private static JsonArray collected(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        return Records.courses(Store.latestFirst(store().collects, acc.accKey, store().courses, "courKey"), acc.accKey);
    }

    /** The teachers the account follows, latest first. */
    private static JsonArray followed(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        return Records.each(Store.latestFirst(store().follows, acc.accKey, store().teachers, "teachKey"),
                t -> Records.teacher(t, acc.accKey, false));
    }
}
