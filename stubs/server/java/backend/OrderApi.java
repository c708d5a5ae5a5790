/*
 * Both pay routes go through unpaidOrder. It rejects free or already paid courses, reuses or makes
 * the account's single order of the course through Store.orderFor, and stamps the payment type.
 * Each route then builds a TreeMap of params, so join emits them in name order for signing. The
 * WeChat reply renames package to packages. It signs with MD5 over the joined params plus &key=
 * and the key, upper-cased.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import static backend.Records.store;
import static backend.Store.dbl;
import static backend.Store.str;

/**
 * The backend stand-in's order endpoints: alipay/pay and weiXinPay/pay make the account's unpaid
 * order of a course and answer the order info each payment SDK takes; userCourse/orderList lists
 * the account's orders by status (1 paid, 2 unpaid). No payment provider can reach this server, so
 * an order is paid only when its course is free (study/add) or a test calls
 * BackendServer.markOrderPaid.
 */
class OrderApi {

    /** The app's WeChat app id (MasterConstants.APP_ID_PAY_WECHAT). */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_PARTNER_ID = "1900000109";
    private static final String ALIPAY_APP_ID = "2016000000000000";
    /** The key the stand-in signs its order info with (no SDK checks it here). */
    private static final String SIGN_KEY = "backend-stand-in-sign-key";
    private static final Random RANDOM = new Random();

    static void register() {
        BackendServer.route("alipay/pay", OrderApi::alipay);
        BackendServer.route("weiXinPay/pay", OrderApi::wechat);
        BackendServer.route("userCourse/orderList", OrderApi::orderList);
    }

    /** The account's unpaid order of the course, for that payment type (1 WeChat, 2 Alipay). */
    private static Store.Order unpaidOrder(BackendServer.Request req, int type, String remark) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        JsonObject course = CourseApi.requireCourse(req.str("courKey"));
        if (dbl(course, "price") == 0) {
            throw new BackendServer.ApiError(32004, "免费课程无需支付");
        }
        Store.Order order = store().orderFor(acc.accKey, course);
        if (order.status == 1) {
            throw new BackendServer.ApiError(32001, "该课程已购买");
        }
        order.type = type;
        if (!remark.isEmpty()) {
            order.remark = remark;
        }
        BackendServer.log("[PAY] unpaid order " + order.orderNo + " of " + acc.accKey + " for " + order.courKey
                + " (" + (type == 1 ? "WeChat" : "Alipay") + ", " + money(order.price) + ")");
        return order;
    }

    private static String money(double price) {
        return String.format("%.2f", price);
    }

    /** DataParam: data is the Alipay order string handed to PayTask.payV2. */
    private static Object alipay(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Order order = unpaidOrder(req, 2, req.str("remark"));
        JsonObject course = CourseApi.requireCourse(order.courKey);
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", order.orderNo);
        biz.addProperty("total_amount", money(order.price));
        biz.addProperty("subject", str(course, "name"));
        biz.addProperty("body", order.remark.isEmpty() ? str(course, "name") : order.remark);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        biz.addProperty("timeout_express", "30m");

        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_id", ALIPAY_APP_ID);
        params.put("biz_content", BackendServer.GSON.toJson(biz));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("version", "1.0");

        // The sign is a Base64 SHA-256 digest of the unencoded params with SIGN_KEY appended. That
        // differs from Alipay, where sign_type RSA2 means an SHA256withRSA signature made with the
        // merchant's private key.
        String sign = Base64.getEncoder().encodeToString(BackendServer.digest("SHA-256", join(params, false) + SIGN_KEY));
        return new BackendServer.Reply("下单成功", join(params, true) + "&sign=" + urlEncode(sign));
    }

    /** The params as name=value&..., in name order; the values URL-encoded or as they are. */
    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            out.append(out.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(encode ? urlEncode(e.getValue()) : e.getValue());
        }
        return out.toString();
    }

    /** WechatOrderInfo: appid, partnerid, prepayid, packages, noncestr, timestamp, sign. */
    private static Object wechat(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Order order = unpaidOrder(req, 1, req.str("description"));
        Map<String, String> params = new TreeMap<String, String>();
        params.put("appid", WECHAT_APP_ID);
        params.put("noncestr", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
        params.put("package", "Sign=WXPay");
        params.put("partnerid", WECHAT_PARTNER_ID);
        params.put("prepayid", "wx" + order.orderNo);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            data.addProperty("package".equals(e.getKey()) ? "packages" : e.getKey(), e.getValue());
        }
        data.addProperty("sign", BackendServer.hex(BackendServer.digest("MD5", join(params, false) + "&key=" + SIGN_KEY)).toUpperCase());
        return new BackendServer.Reply("下单成功", data);
    }

    /** OrderBean: the account's orders of that status (1 paid, 2 unpaid; 0 = all), latest first. */
    private static JsonArray orderList(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        int status = req.num("status", 0);
        JsonArray out = new JsonArray();
        for (int i = store().orders.size() - 1; i >= 0; i--) {
            Store.Order o = store().orders.get(i);
            if (!o.accKey.equals(acc.accKey) || (status > 0 && o.status != status)) {
                continue;
            }
            JsonObject course = CourseApi.requireCourse(o.courKey);
            JsonObject row = Records.copy(course, "coverUrl");
            row.add("courName", course.get("name"));
            row.addProperty("orderNo", o.orderNo);
            row.addProperty("courKey", o.courKey);
            row.addProperty("price", o.price);
            row.addProperty("type", o.type);
            row.addProperty("remark", o.remark);
            out.add(row);
        }
        return out;
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
