package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's data: the seed records of backend/seed.json (read once) and what the
 * requests change (accounts, verification codes, third-party accounts, collections, follows,
 * studies, orders, comments, live chat messages). Everything lives in memory for the life of the
 * JVM; the server handles one request at a time under this object's lock.
 */
class Store {

    private static Store instance;

    final List<JsonObject> grades;
    final List<JsonObject> subjects;
    final List<JsonObject> categories;
    final List<JsonObject> modules;
    final List<JsonObject> teachers;
    final List<JsonObject> courses;
    final List<JsonObject> articles;
    final List<JsonObject> publicity;
    final List<JsonObject> banners;
    final List<JsonObject> promotions;
    final List<JsonObject> cities;
    final List<JsonObject> lives;

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Code> codes = new HashMap<String, Code>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final Map<String, Third> thirds = new LinkedHashMap<String, Third>();
    /** accKey -> courKeys collected, in the order collected. */
    private final Map<String, LinkedHashSet<String>> collects = new HashMap<String, LinkedHashSet<String>>();
    /** accKey -> teachKeys followed, in the order followed. */
    private final Map<String, LinkedHashSet<String>> follows = new HashMap<String, LinkedHashSet<String>>();
    /** accKey -> courKey -> time the study was last recorded. */
    private final Map<String, LinkedHashMap<String, Long>> studies = new HashMap<String, LinkedHashMap<String, Long>>();
    final List<Order> orders = new ArrayList<Order>();
    final List<Comment> comments = new ArrayList<Comment>();
    final List<LiveMessage> liveMessages = new ArrayList<LiveMessage>();
    private int nextKey = 1;
    private long nextOrderNo = 1;

    static class Account {
        String accKey;
        String mobile;
        String password;
        String username = "";
        String img = "";
        String profile = "";
        String ageRange = "";
        int sex;
        String city = "";
        int status = 1;
        String invcode = "";
        String qqUid;
        String wechatUid;
        String accessToken = "";
        String refreshToken = "";

        /** The account as UserInfo.saveUserInfo reads it (no nulls: optString would read "null"). */
        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("accKey", accKey);
            o.addProperty("mobile", nz(mobile));
            o.addProperty("username", nz(username));
            o.addProperty("img", nz(img));
            o.addProperty("profile", nz(profile));
            o.addProperty("ageRange", nz(ageRange));
            o.addProperty("sex", sex);
            o.addProperty("city", nz(city));
            o.addProperty("status", status);
            o.addProperty("isQQ", qqUid != null);
            o.addProperty("isWechat", wechatUid != null);
            o.addProperty("accessToken", nz(accessToken));
            o.addProperty("refreshToken", nz(refreshToken));
            return o;
        }
    }

    static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** A QQ (type 1) or WeChat (type 2) account that signed in; bound once thirdReg succeeds. */
    static class Third {
        String thirdKey;
        int type;
        String uid;
        String name = "";
        String gender = "";
        String iconurl = "";
        String boundAccKey;
    }

    static class Order {
        String orderNo;
        String accKey;
        String courKey;
        double price;
        /** 1 paid, 2 unpaid (the status the order pages ask for). */
        int status;
        /** 1 WeChat, 2 Alipay, 0 none (a free course). */
        int type;
        String remark = "";
        long createtime;
    }

    static class Comment {
        String accKey;
        String courKey;
        String comment;
        long createtime;
    }

    static class LiveMessage {
        String accKey;
        /** The sender's name and portrait when the message was sent. */
        String name;
        String img;
        String liveKey;
        String comment;
        long createtime;
    }

    static synchronized Store get() {
        if (instance == null) {
            instance = new Store(loadSeed());
        }
        return instance;
    }

    private static JsonObject loadSeed() {
        InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
        try {
            if (in == null) {
                File file = new File("stubs/server/resources/backend/seed.json");
                in = new FileInputStream(file);
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            try {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot read backend/seed.json", e);
        }
    }

    private Store(JsonObject seed) {
        grades = list(seed, "grades");
        subjects = list(seed, "subjects");
        categories = list(seed, "categories");
        modules = list(seed, "modules");
        teachers = list(seed, "teachers");
        courses = list(seed, "courses");
        articles = list(seed, "articles");
        publicity = list(seed, "publicity");
        banners = list(seed, "banners");
        promotions = list(seed, "promotions");
        cities = list(seed, "cities");
        lives = list(seed, "lives");

        // the current live session runs now: from ten minutes ago for an hour
        long now = System.currentTimeMillis();
        for (JsonObject live : lives) {
            if (live.has("current") && live.get("current").getAsBoolean()) {
                long start = now - 10 * 60 * 1000L;
                live.addProperty("start", start);
                live.addProperty("end", start + 60 * 60 * 1000L);
                live.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)));
            }
        }

        for (JsonObject a : list(seed, "accounts")) {
            Account acc = new Account();
            acc.accKey = str(a, "accKey");
            acc.mobile = str(a, "mobile");
            acc.password = str(a, "password");
            acc.username = str(a, "username");
            acc.img = str(a, "img");
            acc.profile = str(a, "profile");
            acc.ageRange = str(a, "ageRange");
            acc.sex = num(a, "sex");
            acc.city = str(a, "city");
            acc.status = num(a, "status");
            accounts.put(acc.accKey, acc);
        }
        for (JsonObject c : list(seed, "comments")) {
            Comment comment = new Comment();
            comment.accKey = str(c, "accKey");
            comment.courKey = str(c, "courKey");
            comment.comment = str(c, "comment");
            comment.createtime = c.get("createtime").getAsLong();
            comments.add(comment);
        }
        for (JsonObject m : list(seed, "liveMessages")) {
            LiveMessage msg = new LiveMessage();
            msg.accKey = str(m, "accKey");
            msg.liveKey = str(m, "liveKey");
            msg.comment = str(m, "comment");
            msg.createtime = m.get("createtime").getAsLong();
            Account sender = accounts.get(msg.accKey);
            msg.name = sender == null ? "" : sender.username;
            msg.img = sender == null ? "" : sender.img;
            liveMessages.add(msg);
        }
    }

    private static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonArray array = seed.getAsJsonArray(name);
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dbl(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static JsonObject find(List<JsonObject> records, String field, String value) {
        for (JsonObject o : records) {
            if (str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    synchronized String newKey(String prefix) {
        String key;
        do {
            key = prefix + String.format("%03d", nextKey++);
        } while (accounts.containsKey(key) || thirds.containsKey(key));
        return key;
    }

    // ---- accounts ----

    Account account(String accKey) {
        return accKey == null ? null : accounts.get(accKey);
    }

    /** The account of that key, or 31005 (the app's "AccessToken过期或错误") when there is none. */
    Account requireAccount(String accKey) throws BackendServer.ApiError {
        Account acc = account(accKey);
        if (acc == null) {
            throw new BackendServer.ApiError(31005, "AccessToken过期或错误");
        }
        return acc;
    }

    Account accountByMobile(String mobile) {
        for (Account acc : accounts.values()) {
            if (acc.mobile.equals(mobile)) {
                return acc;
            }
        }
        return null;
    }

    void addAccount(Account acc) {
        accounts.put(acc.accKey, acc);
    }

    void putCode(String purpose, String mobile, String code, long expires) {
        codes.put(purpose + ":" + mobile, new Code(code, expires));
        lastCodes.put(mobile, code);
    }

    Code code(String purpose, String mobile) {
        return codes.get(purpose + ":" + mobile);
    }

    void removeCode(String purpose, String mobile) {
        codes.remove(purpose + ":" + mobile);
    }

    synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    Third third(int type, String uid) {
        for (Third t : thirds.values()) {
            if (t.type == type && t.uid.equals(uid)) {
                return t;
            }
        }
        return null;
    }

    Third thirdByKey(String key) {
        return thirds.get(key);
    }

    void addThird(Third third) {
        thirds.put(third.thirdKey, third);
    }

    // ---- per-account state ----

    LinkedHashSet<String> collects(String accKey) {
        LinkedHashSet<String> set = collects.get(accKey);
        if (set == null) {
            set = new LinkedHashSet<String>();
            collects.put(accKey, set);
        }
        return set;
    }

    LinkedHashSet<String> follows(String accKey) {
        LinkedHashSet<String> set = follows.get(accKey);
        if (set == null) {
            set = new LinkedHashSet<String>();
            follows.put(accKey, set);
        }
        return set;
    }

    LinkedHashMap<String, Long> studies(String accKey) {
        LinkedHashMap<String, Long> map = studies.get(accKey);
        if (map == null) {
            map = new LinkedHashMap<String, Long>();
            studies.put(accKey, map);
        }
        return map;
    }

    boolean isCollected(String accKey, String courKey) {
        return collects.containsKey(accKey) && collects.get(accKey).contains(courKey);
    }

    boolean isFollowed(String accKey, String teachKey) {
        return follows.containsKey(accKey) && follows.get(accKey).contains(teachKey);
    }

    boolean isStudied(String accKey, String courKey) {
        return studies.containsKey(accKey) && studies.get(accKey).containsKey(courKey);
    }

    int collectors(String courKey) {
        int n = 0;
        for (LinkedHashSet<String> set : collects.values()) {
            n += set.contains(courKey) ? 1 : 0;
        }
        return n;
    }

    int followers(String teachKey) {
        int n = 0;
        for (LinkedHashSet<String> set : follows.values()) {
            n += set.contains(teachKey) ? 1 : 0;
        }
        return n;
    }

    int students(String courKey) {
        int n = 0;
        for (LinkedHashMap<String, Long> map : studies.values()) {
            n += map.containsKey(courKey) ? 1 : 0;
        }
        return n;
    }

    Order order(String accKey, String courKey) {
        for (Order o : orders) {
            if (o.accKey.equals(accKey) && o.courKey.equals(courKey)) {
                return o;
            }
        }
        return null;
    }

    boolean isPaid(String accKey, String courKey) {
        Order o = order(accKey, courKey);
        return o != null && o.status == 1;
    }

    /** The account's order of that course, made (unpaid) when there is none yet. */
    Order orderFor(String accKey, JsonObject course) {
        String courKey = str(course, "courKey");
        Order o = order(accKey, courKey);
        if (o == null) {
            o = new Order();
            o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrderNo++);
            o.accKey = accKey;
            o.courKey = courKey;
            o.price = dbl(course, "price");
            o.status = 2;
            o.createtime = System.currentTimeMillis();
            orders.add(o);
        }
        return o;
    }

    synchronized void markOrderPaid(String accKey, String courKey) {
        Order o = order(accKey, courKey);
        if (o == null) {
            JsonObject course = find(courses, "courKey", courKey);
            if (course == null || account(accKey) == null) {
                throw new IllegalArgumentException("no account " + accKey + " or course " + courKey);
            }
            o = orderFor(accKey, course);
        }
        o.status = 1;
        BackendServer.log("[PAY] order " + o.orderNo + " of " + accKey + " for " + courKey + " marked paid");
    }
}
