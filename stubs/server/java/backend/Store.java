/*
 * Holds all state in one lazily built instance. get parses seed.json, from the classpath or else
 * from the source tree, into the fields of the same names through Gson. It then re-times the
 * current live session to the load moment. Accounts, thirds and per-account sets are found by
 * linear scan or by map key. orderFor keeps at most one order per account and course, numbering
 * each order by the time plus a four-digit counter. Only get, newKey, lastCode and markOrderPaid
 * are synchronized; the other methods take no lock themselves.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's data: the seed records of backend/seed.json (read once into the fields of
 * the same names) and what the requests change (accounts, verification codes, third-party
 * accounts, collections, follows, studies, orders, comments, live chat messages). Everything lives
 * in memory for the life of the JVM; the server handles one request at a time under this object's
 * lock.
 */
class Store {

    private static Store instance;

    List<JsonObject> subjects, categories, modules, teachers, courses, articles, publicity, banners, promotions,
            cities, lives;
    /** Course comments {accKey, courKey, comment, createtime} and live chat messages {accKey, liveKey, comment}, in the order sent. */
    List<JsonObject> comments, liveMessages;
    private List<Account> accounts;

    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Third> thirds = new HashMap<>();
    /** accKey -> the courKeys collected, teachKeys followed, courKeys studied; each in the order last added. */
    final Map<String, LinkedHashSet<String>> collects = new HashMap<>(), follows = new HashMap<>(), studies = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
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
        boolean isQQ;
        boolean isWechat;
        String accessToken = "";
        String refreshToken = "";

        /** The account as UserInfo.saveUserInfo reads it: every field but the password. */
        JsonObject toJson() {
            JsonObject o = BackendServer.GSON.toJsonTree(this).getAsJsonObject();
            o.remove("password");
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
        int status = 2;
        /** 1 WeChat, 2 Alipay, 0 none (a free course). */
        int type;
        String remark = "";
    }

    static synchronized Store get() {
        if (instance == null) {
            InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
            try (Reader reader = new InputStreamReader(in != null ? in
                    : new FileInputStream("stubs/server/resources/backend/seed.json"), StandardCharsets.UTF_8)) {
                instance = BackendServer.GSON.fromJson(reader, Store.class);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in: cannot read backend/seed.json", e);
            }
            // the current live session runs now: from ten minutes ago for an hour
            long start = System.currentTimeMillis() - 10 * 60 * 1000L;
            for (JsonObject live : instance.lives) {
                if (live.get("current").getAsBoolean()) {
                    live.addProperty("start", start);
                    live.addProperty("end", start + 60 * 60 * 1000L);
                    live.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)));
                }
            }
        }
        return instance;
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
        } while (account(key) != null || thirds.containsKey(key));
        return key;
    }

    // ---- accounts ----

    Account account(String accKey) {
        for (Account acc : accounts) {
            if (acc.accKey.equals(accKey)) {
                return acc;
            }
        }
        return null;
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
        for (Account acc : accounts) {
            if (acc.mobile.equals(mobile)) {
                return acc;
            }
        }
        return null;
    }

    void addAccount(Account acc) {
        accounts.add(acc);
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

    // ---- per-account sets (collects, follows, studies) ----

    static LinkedHashSet<String> of(Map<String, LinkedHashSet<String>> sets, String accKey) {
        return sets.computeIfAbsent(accKey, k -> new LinkedHashSet<>());
    }

    static boolean has(Map<String, LinkedHashSet<String>> sets, String accKey, String key) {
        return sets.containsKey(accKey) && sets.get(accKey).contains(key);
    }

    /** How many accounts' sets hold the key. */
    static int count(Map<String, LinkedHashSet<String>> sets, String key) {
        int n = 0;
        for (LinkedHashSet<String> set : sets.values()) {
            n += set.contains(key) ? 1 : 0;
        }
        return n;
    }

    /** Adds the key to the account's set, or takes it out when it is there; true when it is in now. */
    static boolean toggle(Map<String, LinkedHashSet<String>> sets, String accKey, String key) {
        LinkedHashSet<String> set = of(sets, accKey);
        return !set.remove(key) && set.add(key);
    }

    /** The records of the account's set, the last added first. */
    static List<JsonObject> latestFirst(Map<String, LinkedHashSet<String>> sets, String accKey,
                                        List<JsonObject> records, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (String key : of(sets, accKey)) {
            out.add(find(records, field, key));
        }
        Collections.reverse(out);
        return out;
    }

    // ---- orders ----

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
        Order o = order(accKey, str(course, "courKey"));
        if (o == null) {
            o = new Order();
            o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrderNo++);
            o.accKey = accKey;
            o.courKey = str(course, "courKey");
            o.price = dbl(course, "price");
            orders.add(o);
        }
        return o;
    }

    synchronized void markOrderPaid(String accKey, String courKey) {
        JsonObject course = find(courses, "courKey", courKey);
        if (course == null || account(accKey) == null) {
            throw new IllegalArgumentException("no account " + accKey + " or course " + courKey);
        }
        Order o = orderFor(accKey, course);
        o.status = 1;
        BackendServer.log("[PAY] order " + o.orderNo + " of " + accKey + " for " + courKey + " marked paid");
    }
}
