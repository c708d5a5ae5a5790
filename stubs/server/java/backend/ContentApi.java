package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
        BackendServer.route("banner/list", req -> banners());
        BackendServer.route("module/list", req -> modules(req.num("gradeId", 0), false));
        BackendServer.route("usee/moduleList", req -> modules(req.num("gradeId", 0), true));
        BackendServer.route("subject/list", req -> plain(store().subjects, "subjectId"));
        BackendServer.route("category/list", req -> plain(store().categories, "categoryId"));
        BackendServer.route("interesting/list", ContentApi::interesting);
        BackendServer.route("recommend/list", ContentApi::recommend);
        BackendServer.route("module/table", ContentApi::moduleTable);
        BackendServer.route("usee/table", ContentApi::useeTable);
        BackendServer.route("promote/table", ContentApi::promotions);
        BackendServer.route("promote/detail", ContentApi::promotionDetail);
        BackendServer.route("district/citiyList", req -> cities());
        BackendServer.route("course/findCourName", ContentApi::search);
    }

    private static JsonArray banners() {
        JsonArray out = new JsonArray();
        for (JsonObject b : store().banners) {
            JsonObject o = new JsonObject();
            o.addProperty("moduleId", num(b, "moduleId"));
            o.addProperty("multipleKey", str(b, "multipleKey"));
            o.addProperty("coverUrl", str(b, "coverUrl"));
            out.add(o);
        }
        return out;
    }

    /** The grade's modules; for usee, only those holding courses of that grade. */
    private static JsonArray modules(int gradeId, boolean withCoursesOnly) {
        JsonArray out = new JsonArray();
        for (JsonObject m : store().modules) {
            int moduleId = num(m, "moduleId");
            if (!Records.inGrade(m, gradeId)) {
                continue;
            }
            if (withCoursesOnly && Records.findCourses(gradeId, moduleId, 0, 0, "", "").isEmpty()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("moduleId", moduleId);
            o.addProperty("name", str(m, "name"));
            o.addProperty("moduleUrl", str(m, "moduleUrl"));
            out.add(o);
        }
        return out;
    }

    private static JsonArray plain(List<JsonObject> records, String idField) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            JsonObject o = new JsonObject();
            o.addProperty(idField, num(r, idField));
            o.addProperty("name", str(r, "name"));
            out.add(o);
        }
        return out;
    }

    private static List<JsonObject> byCount(List<JsonObject> list, final String field) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(list);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return num(b, field) - num(a, field);
            }
        });
        return sorted;
    }

    /** "Guess you like": the grade's most studied courses (the province's first), a plan article and a parent-zone article. */
    private static JsonArray interesting(BackendServer.Request req) {
        int gradeId = req.num("gradeId", 0);
        String accKey = req.str("accKey");
        JsonArray out = new JsonArray();
        List<JsonObject> courses = Records.provinceFirst(byCount(Records.findCourses(gradeId, 0, 0, 0, "", ""), "studyCount"),
                req.str("provinceName"));
        for (JsonObject c : Records.page(courses, 0, 4)) {
            out.add(Records.homeCourse(c, accKey));
        }
        List<JsonObject> plan = new ArrayList<JsonObject>(Records.findArticles(2, gradeId, ""));
        plan.addAll(Records.findArticles(3, gradeId, ""));
        for (JsonObject a : Records.page(byCount(plan, "viewCount"), 0, 1)) {
            out.add(Records.homeArticle(a));
        }
        for (JsonObject a : Records.page(byCount(Records.findArticles(6, gradeId, ""), "viewCount"), 0, 1)) {
            out.add(Records.homeArticle(a));
        }
        return out;
    }

    /**
     * Home recommendations for a grade: master courses (module 1), the study plan (module 3,
     * 学业生涯规划, for grades 1 and 2) or volunteer (module 2, 志愿填报, for the others) courses
     * and articles, and parent-zone articles (module 6).
     */
    private static JsonObject recommend(BackendServer.Request req) {
        int gradeId = req.num("gradeId", 0);
        String accKey = req.str("accKey");
        JsonObject data = new JsonObject();

        JsonArray master = new JsonArray();
        for (JsonObject c : Records.page(byCount(Records.findCourses(gradeId, 1, 0, 0, "", ""), "studyCount"), 0, 4)) {
            master.add(Records.homeCourse(c, accKey));
        }
        data.add("masterCourse", master);

        int planModule = gradeId == 1 || gradeId == 2 ? 3 : 2;
        JsonArray plan = new JsonArray();
        for (JsonObject c : Records.page(Records.findCourses(gradeId, planModule, 0, 0, "", ""), 0, 2)) {
            plan.add(Records.homeCourse(c, accKey));
        }
        for (JsonObject a : Records.page(byCount(Records.findArticles(planModule, gradeId, ""), "viewCount"), 0, 2)) {
            plan.add(Records.homeArticle(a));
        }
        data.add("studyPlan", plan);

        JsonArray parent = new JsonArray();
        for (JsonObject a : Records.page(byCount(Records.findArticles(6, gradeId, ""), "viewCount"), 0, 3)) {
            parent.add(Records.homeArticle(a));
        }
        data.add("parentRecom", parent);
        return data;
    }

    /**
     * A module's contents. Modules 2 and 3 answer their services, courses and articles
     * (CareerVolunteerBean); module 6 its articles page by page (ParentZoneBean); any other
     * module its courses page by page with the total (CourseMasterBean).
     */
    private static JsonObject moduleTable(BackendServer.Request req) {
        int moduleId = req.num("moduleId", 0);
        int gradeId = req.num("gradeId", 0);
        String name = req.str("name");
        String accKey = req.str("accKey");
        int page = req.num("page", 0);
        int size = req.num("size", 0);

        if (moduleId == 2 || moduleId == 3) {
            JsonObject data = new JsonObject();
            JsonArray services = new JsonArray();
            for (JsonObject p : store().publicity) {
                if (num(p, "moduleId") == moduleId) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", str(p, "name"));
                    o.addProperty("coverUrl", str(p, "coverUrl"));
                    o.addProperty("content", str(p, "content"));
                    services.add(o);
                }
            }
            JsonObject publicityInfo = new JsonObject();
            publicityInfo.add("publicityList", services);
            data.add("publicityInfo", publicityInfo);

            JsonObject courseInfo = new JsonObject();
            courseInfo.add("courseList", Records.courses(Records.findCourses(gradeId, moduleId, 0, 0, name, ""), accKey));
            data.add("courseInfo", courseInfo);

            JsonArray articles = new JsonArray();
            for (JsonObject a : Records.findArticles(moduleId, gradeId, name)) {
                articles.add(Records.article(a));
            }
            JsonObject articlesInfo = new JsonObject();
            articlesInfo.add("articleList", articles);
            data.add("articlesInfo", articlesInfo);
            return data;
        }
        if (moduleId == 6) {
            List<JsonObject> all = Records.findArticles(6, gradeId, name);
            JsonArray rows = new JsonArray();
            for (JsonObject a : Records.page(all, page, size)) {
                rows.add(Records.article(a));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", all.size());
            data.add("parentZone", rows);
            return data;
        }
        List<JsonObject> all = Records.findCourses(gradeId, moduleId, req.num("subjectId", 0),
                req.num("categoryId", 0), name, req.str("teachKey"));
        return Records.coursePage(all, page, size, accKey);
    }

    /** The course grid: courses by module, subject, category, grade and name, page by page. */
    private static JsonObject useeTable(BackendServer.Request req) {
        List<JsonObject> all = Records.findCourses(req.num("gradeId", 0), req.num("moduleId", 0),
                req.num("subjectId", 0), req.num("categoryId", 0), req.str("name"), req.str("teachKey"));
        return Records.coursePage(all, req.num("page", 0), req.num("size", 0), req.str("accKey"));
    }

    private static JsonObject promotion(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("proKey", str(p, "proKey"));
        o.addProperty("cityId", num(p, "cityId"));
        o.addProperty("name", str(p, "name"));
        o.addProperty("coverUrl", str(p, "coverUrl"));
        o.addProperty("content", str(p, "content"));
        o.addProperty("profile", str(p, "profile"));
        o.addProperty("start", str(p, "start"));
        o.addProperty("end", str(p, "end"));
        return o;
    }

    /** The city's promotions (cityId 0 = every city) whose name contains name. */
    private static JsonObject promotions(BackendServer.Request req) {
        int cityId = req.num("cityId", 0);
        String name = req.str("name");
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject p : store().promotions) {
            if ((cityId <= 0 || num(p, "cityId") == cityId) && (name.isEmpty() || str(p, "name").contains(name))) {
                all.add(p);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject p : Records.page(all, req.num("page", 0), req.num("size", 0))) {
            rows.add(promotion(p));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("promotion", rows);
        return data;
    }

    private static JsonObject promotionDetail(BackendServer.Request req) throws BackendServer.ApiError {
        JsonObject p = Store.find(store().promotions, "proKey", req.str("proKey"));
        if (p == null) {
            throw new BackendServer.ApiError(40004, "活动不存在");
        }
        return promotion(p);
    }

    private static JsonArray cities() {
        JsonArray out = new JsonArray();
        for (JsonObject c : store().cities) {
            JsonObject o = new JsonObject();
            o.addProperty("cityId", num(c, "cityId"));
            o.addProperty("cityName", str(c, "cityName"));
            o.addProperty("provinceName", str(c, "provinceName"));
            out.add(o);
        }
        return out;
    }

    /** Courses of the grade whose name contains the text sent, the province's first (SearchBean: total and rows). */
    private static JsonObject search(BackendServer.Request req) {
        String name = req.str("name").trim();
        List<JsonObject> all = name.isEmpty() ? new ArrayList<JsonObject>()
                : Records.provinceFirst(Records.findCourses(req.num("gradeId", 0), 0, 0, 0, name, ""), req.str("provinceName"));
        return Records.coursePage(all, req.num("page", 0), req.num("size", 0), req.str("accKey"));
    }
}
