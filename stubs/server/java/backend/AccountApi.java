package backend;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

/**
 * The backend stand-in's account endpoints (apply/..., account/update): phone numbers with
 * verification codes written to the server's log, registration, password sign-in and reset,
 * QQ/WeChat sign-in and binding, profile update.
 */
class AccountApi {

    private static final String REG = "reg";
    private static final String SIGN = "sign";
    private static final String RES = "res";
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final Random RANDOM = new Random();

    static void register() {
        BackendServer.route("apply/mobile", AccountApi::checkMobile);
        BackendServer.route("apply/regVcode", req -> sendCode(req, REG));
        BackendServer.route("apply/signVcode", req -> sendCode(req, SIGN));
        BackendServer.route("apply/resVcode", req -> sendCode(req, RES));
        BackendServer.route("apply/reg", AccountApi::reg);
        BackendServer.route("apply/sign", AccountApi::sign);
        BackendServer.route("apply/res", AccountApi::res);
        BackendServer.route("apply/thirdSign", AccountApi::thirdSign);
        BackendServer.route("apply/thirdReg", AccountApi::thirdReg);
        BackendServer.route("account/update", AccountApi::update);
    }

    private static String mobileOf(String mobile) throws BackendServer.ApiError {
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new BackendServer.ApiError(30003, "手机号格式错误");
        }
        return mobile;
    }

    /** The number's account, or 30005 when it has none. */
    private static Store.Account registered(String mobile) throws BackendServer.ApiError {
        Store.Account acc = Store.get().accountByMobile(mobile);
        if (acc == null) {
            throw new BackendServer.ApiError(30005, "手机号码不存在");
        }
        return acc;
    }

    /** 30006 when the number has an account already. */
    private static void unregistered(String mobile) throws BackendServer.ApiError {
        if (Store.get().accountByMobile(mobile) != null) {
            throw new BackendServer.ApiError(30006, "该手机号已被注册");
        }
    }

    private static Object checkMobile(BackendServer.Request req) throws BackendServer.ApiError {
        JsonObject data = new JsonObject();
        data.addProperty("exist", Store.get().accountByMobile(mobileOf(req.str("mobile"))) != null);
        return data;
    }

    private static Object sendCode(BackendServer.Request req, String purpose) throws BackendServer.ApiError {
        String mobile = mobileOf(req.str("mobile"));
        if (REG.equals(purpose)) {
            unregistered(mobile);
        } else {
            registered(mobile);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Store.get().putCode(purpose, mobile, code, System.currentTimeMillis() + CODE_LIFE_MS);
        BackendServer.log("[SMS] to " + mobile + ": 您的验证码是 " + code + "，10分钟内有效。");
        return new BackendServer.Reply("验证码已发送", null);
    }

    /** Checks and uses up the number's code of that purpose. */
    private static void useCode(String purpose, String mobile, String vcode) throws BackendServer.ApiError {
        Store.Code code = Store.get().code(purpose, mobile);
        if (code == null || code.expires < System.currentTimeMillis()) {
            throw new BackendServer.ApiError(30001, "验证码失效，请重新获取");
        }
        if (!code.code.equals(vcode)) {
            throw new BackendServer.ApiError(30002, "验证码错误");
        }
        Store.get().removeCode(purpose, mobile);
    }

    private static String passwordOf(BackendServer.Request req) throws BackendServer.ApiError {
        String password = req.str("password");
        if (password.length() < 6 || password.length() > 12) {
            throw new BackendServer.ApiError(30009, "密码长度为6-12位");
        }
        return password;
    }

    private static Object reg(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = newAccount(req);
        Store.get().addAccount(acc);
        return new BackendServer.Reply("注册成功", signedIn(acc));
    }

    /** A new account of the request's number and password, once the number's registration code matches. */
    private static Store.Account newAccount(BackendServer.Request req) throws BackendServer.ApiError {
        String mobile = mobileOf(req.str("mobile"));
        unregistered(mobile);
        String password = passwordOf(req);
        useCode(REG, mobile, req.str("vcode"));
        Store.Account acc = new Store.Account();
        acc.accKey = Store.get().newKey("acc");
        acc.mobile = mobile;
        acc.password = password;
        acc.username = "用户" + mobile.substring(7);
        return acc;
    }

    /** The account after a sign-in: fresh tokens. */
    private static JsonObject signedIn(Store.Account acc) {
        acc.accessToken = UUID.randomUUID().toString().replace("-", "");
        acc.refreshToken = UUID.randomUUID().toString().replace("-", "");
        return acc.toJson();
    }

    private static Object sign(BackendServer.Request req) throws BackendServer.ApiError {
        String mobile = mobileOf(req.str("mobile"));
        Store.Account acc = registered(mobile);
        String password = req.str("password");
        if (password.isEmpty() && !req.str("vcode").isEmpty()) {
            useCode(SIGN, mobile, req.str("vcode"));
        } else if (!acc.password.equals(password)) {
            throw new BackendServer.ApiError(30008, "密码错误");
        }
        return new BackendServer.Reply("登录成功", signedIn(acc));
    }

    private static Object res(BackendServer.Request req) throws BackendServer.ApiError {
        String mobile = mobileOf(req.str("mobile"));
        Store.Account acc = registered(mobile);
        String password = passwordOf(req);
        useCode(RES, mobile, req.str("vcode"));
        acc.password = password;
        return new BackendServer.Reply("密码已重置", null);
    }

    private static int thirdType(BackendServer.Request req) throws BackendServer.ApiError {
        int type = req.num("type", -1);
        if (type != 1 && type != 2) {
            throw new BackendServer.ApiError(31007, "不支持的第三方平台");
        }
        return type;
    }

    private static Object thirdSign(BackendServer.Request req) throws BackendServer.ApiError {
        int type = thirdType(req);
        String uid = req.str("uid");
        if (uid.isEmpty()) {
            throw new BackendServer.ApiError(31007, "第三方账号为空");
        }
        Store.Third third = Store.get().third(type, uid);
        if (third == null) {
            third = new Store.Third();
            third.thirdKey = Store.get().newKey(type == 1 ? "qq" : "wx");
            third.type = type;
            third.uid = uid;
            Store.get().addThird(third);
        }
        third.name = req.str("name");
        third.gender = req.str("gender");
        third.iconurl = req.str("iconurl");
        Store.Account acc = Store.get().account(third.boundAccKey);
        if (acc == null) {
            JsonObject data = new JsonObject();
            data.addProperty("accKey", third.thirdKey);
            data.addProperty("isReg", 1);
            throw new BackendServer.ApiError(31006, "该账号未绑定手机号", data);
        }
        return new BackendServer.Reply("登录成功", signedIn(acc));
    }

    private static Object thirdReg(BackendServer.Request req) throws BackendServer.ApiError {
        int type = thirdType(req);
        Store.Third third = Store.get().thirdByKey(req.str("accKey"));
        if (third == null || third.type != type) {
            throw new BackendServer.ApiError(31007, "第三方账号不存在");
        }
        if (third.boundAccKey != null) {
            throw new BackendServer.ApiError(31008, "该第三方账号已绑定手机号");
        }
        Store.Account acc = newAccount(req);
        if (!third.name.isEmpty()) {
            acc.username = third.name;
        }
        acc.img = third.iconurl;
        acc.sex = "男".equals(third.gender) || "1".equals(third.gender) || "m".equalsIgnoreCase(third.gender) ? 1 : 0;
        acc.isQQ = type == 1;
        acc.isWechat = type == 2;
        Store.get().addAccount(acc);
        third.boundAccKey = acc.accKey;
        return new BackendServer.Reply("绑定成功", signedIn(acc));
    }

    private static Object update(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = Store.get().requireAccount(req.str("accKey"));
        String mobile = req.str("mobile");
        if (!mobile.isEmpty() && !mobile.equals(acc.mobile)) {
            unregistered(mobileOf(mobile));
            acc.mobile = mobile;
        }
        if (req.has("username")) {
            acc.username = req.str("username");
        }
        if (req.has("profile")) {
            acc.profile = req.str("profile");
        }
        if (req.has("ageRange")) {
            acc.ageRange = req.str("ageRange");
        }
        if (req.has("sex")) {
            acc.sex = req.num("sex", acc.sex);
        }
        return new BackendServer.Reply("修改成功", null);
    }
}
