package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Records.store;
import static backend.Store.num;
import static backend.Store.str;

/**
 * The backend stand-in's content endpoints served from the seed data: banners, modules by grade,
 * subjects, categories, the home lists (interesting, recommend), module contents (module/table),
 * the course grid (usee/table), promotions, cities and course search.
 */
class ContentApi {

    static void register() {
        BackendServer.route("banner/list", req -> store().banners);
        BackendServer.route("module/list", req -> modules(req.num("gradeId", 0), false));
        BackendServer.route("usee/moduleList", req -> modules(req.num("gradeId", 0), true));
        BackendServer.route("subject/list", req -> store().subjects);
        BackendServer.route("category/list", req -> store().categories);
        BackendServer.route("interesting/list", ContentApi::interesting);
        BackendServer.route("recommend/list", ContentApi::recommend);
        BackendServer.route("module/table", ContentApi::moduleTable);
        BackendServer.route("usee/table", ContentApi::useeTable);
        BackendServer.route("promote/table", ContentApi::promotions);
        BackendServer.route("promote/detail",
                req -> link(Records.require(store().promotions, "proKey", req.str("proKey"), "活动不存在")));
        BackendServer.route("district/citiyList", req -> store().cities);
        BackendServer.route("course/findCourName", ContentApi::search);
    }

    /** The grade's modules; for usee, only those holding courses of that grade. */
    private static JsonArray modules(int gradeId, boolean withCoursesOnly) {
        JsonArray out = new JsonArray();
        for (JsonObject m : store().modules) {
            if (Records.inGrade(m, gradeId) && !(withCoursesOnly
                    && Records.findCourses(gradeId, num(m, "moduleId"), 0, 0, "", "").isEmpty())) {
                out.add(Records.copy(m, "moduleId", "name", "moduleUrl"));
            }
        }
        return out;
    }

    /** A publicity item or a promotion as PublicityParam and PromotionParam read it. */
    private static JsonObject link(JsonObject r) {
        return Records.copy(r, "name", "coverUrl", "content");
    }

    private static List<JsonObject> byCount(List<JsonObject> list, String field) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> num(b, field) - num(a, field));
        return sorted;
    }

    /** Adds the first n records to out as home items. */
    private static JsonArray home(JsonArray out, List<JsonObject> records, int n, String accKey) {
        for (JsonObject r : Records.page(records, 0, n)) {
            out.add(Records.homeItem(r, accKey));
        }
        return out;
    }

    /** "Guess you like": the grade's most studied courses (the province's first), a plan article and a parent-zone article. */
    private static JsonArray interesting(BackendServer.Request req) {
        int gradeId = req.num("gradeId", 0);
        String accKey = req.str("accKey");
        JsonArray out = home(new JsonArray(), Records.provinceFirst(byCount(Records.findCourses(gradeId, 0, 0, 0, "", ""),
                "studyCount"), req.str("provinceName")), 4, accKey);
        List<JsonObject> plan = Records.findArticles(2, gradeId, "");
        plan.addAll(Records.findArticles(3, gradeId, ""));
        home(out, byCount(plan, "viewCount"), 1, accKey);
        return home(out, byCount(Records.findArticles(6, gradeId, ""), "viewCount"), 1, accKey);
    }

    /**
     * Home recommendations for a grade: master courses (module 1), the study plan (module 3,
     * 学业生涯规划, for grades 1 and 2) or volunteer (module 2, 志愿填报, for the others) courses
     * and articles, and parent-zone articles (module 6).
     */
    private static JsonObject recommend(BackendServer.Request req) {
        int gradeId = req.num("gradeId", 0);
        String accKey = req.str("accKey");
        int planModule = gradeId == 1 || gradeId == 2 ? 3 : 2;
        JsonArray plan = home(new JsonArray(), Records.findCourses(gradeId, planModule, 0, 0, "", ""), 2, accKey);
        JsonObject data = Records.with("studyPlan",
                home(plan, byCount(Records.findArticles(planModule, gradeId, ""), "viewCount"), 2, accKey));
        data.add("masterCourse", home(new JsonArray(),
                byCount(Records.findCourses(gradeId, 1, 0, 0, "", ""), "studyCount"), 4, accKey));
        data.add("parentRecom", home(new JsonArray(),
                byCount(Records.findArticles(6, gradeId, ""), "viewCount"), 3, accKey));
        return data;
    }

    /**
     * A module's contents. Modules 2 and 3 answer their services, courses and articles
     * (CareerVolunteerBean); module 6 its articles page by page (ParentZoneBean); any other
     * module its courses page by page with the total (CourseMasterBean), as usee/table.
     */
    private static JsonObject moduleTable(BackendServer.Request req) {
        int moduleId = req.num("moduleId", 0);
        int gradeId = req.num("gradeId", 0);
        String name = req.str("name");
        if (moduleId == 2 || moduleId == 3) {
            List<JsonObject> services = new ArrayList<>();
            for (JsonObject p : store().publicity) {
                if (num(p, "moduleId") == moduleId) {
                    services.add(p);
                }
            }
            JsonObject data = Records.with("publicityInfo", Records.with("publicityList", Records.each(services, ContentApi::link)));
            data.add("courseInfo", Records.with("courseList",
                    Records.courses(Records.findCourses(gradeId, moduleId, 0, 0, name, ""), req.str("accKey"))));
            data.add("articlesInfo", Records.with("articleList",
                    Records.each(Records.findArticles(moduleId, gradeId, name), Records::article)));
            return data;
        }
        if (moduleId == 6) {
            return Records.with("parentZone", Records.each(Records.page(Records.findArticles(6, gradeId, name),
                    req.num("page", 0), req.num("size", 0)), Records::article));
        }
        return useeTable(req);
    }

    /** The course grid: courses by module, subject, category, grade, name and teacher, page by page. */
    private static JsonObject useeTable(BackendServer.Request req) {
        List<JsonObject> all = Records.findCourses(req.num("gradeId", 0), req.num("moduleId", 0),
                req.num("subjectId", 0), req.num("categoryId", 0), req.str("name"), req.str("teachKey"));
        return Records.coursePage(all, req.num("page", 0), req.num("size", 0), req.str("accKey"));
    }

    /** The city's promotions (cityId 0 = every city) whose name contains name. */
    private static JsonObject promotions(BackendServer.Request req) {
        int cityId = req.num("cityId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store().promotions) {
            if ((cityId <= 0 || num(p, "cityId") == cityId) && str(p, "name").contains(req.str("name"))) {
                found.add(p);
            }
        }
        return Records.with("promotion", Records.each(found, ContentApi::link));
    }

    /** Courses of the grade whose name contains the text sent, the province's first (SearchBean: total and rows). */
    private static JsonObject search(BackendServer.Request req) {
        String name = req.str("name").trim();
        List<JsonObject> all = name.isEmpty() ? new ArrayList<>()
                : Records.provinceFirst(Records.findCourses(req.num("gradeId", 0), 0, 0, 0, name, ""), req.str("provinceName"));
        return Records.coursePage(all, req.num("page", 0), req.num("size", 0), req.str("accKey"));
    }
}
