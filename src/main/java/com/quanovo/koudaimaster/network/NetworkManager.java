/*
 * Static request helpers for the app's server calls. Each method builds a map of string form
 * fields from its arguments and passes it, with an HTTP method and a URL constant from
 * NetworkConstants, to the BaseNetworkManager singleton together with the caller's
 * CommonHttpResponser. Every method returns void, so a request's result can only reach the caller
 * through that responser. The class keeps no state of its own, but a few methods fill fields from
 * stored preferences or the UserInfo singleton instead of taking them as arguments. Numbers become
 * fields by string concatenation, so an int 5 is sent as "5".
 */
package com.quanovo.koudaimaster.network;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.BaseNetworkManager;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import static com.quanovo.koudaimaster.network.NetworkConstants.*;

/**
 * 网络管理
 */
public class NetworkManager {

    /**
     * 检测手机号
     */
    public static void checkMoblie(String mobile, CommonHttpResponser responser) {
        // A new map is built on every call, so concurrent calls never share field maps. HashMap
        // does not keep insertion order, so the order of the put calls below has no effect on the
        // request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // The phone number is the only field sent. Any check result arrives through responser,
        // because this method returns nothing.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, APPLY_CHECK_MOBILE_URL, params, responser);
    }

    /**
     * 注册获取验证码
     */
    public static void sendRegVCode(String mobile, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // Uses the same single "mobile" field as checkMoblie but a different URL constant, so only
        // the endpoint tells the two requests apart.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, APPLY_VCODE_OF_REG_URL, params, responser);
    }

    /**
     * 注册
     */
    public static void registUser(String mobile, String password, String vcode, String invCode, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("vcode", vcode);
        // The map key is the lowercase "invcode" while the Java parameter is invCode. Renaming the
        // key string would change the field name that is sent. HashMap accepts null values, so a
        // null invCode is stored and passed on as it is.
        params.put("invcode", invCode);
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, APPLY_REGISTER_URL, params, responser);
    }

    /**
     * 登陆
     */
    public static void loginUser(String mobile, String password, String vcode, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("vcode", vcode);
        // Password and verification code are both placed in the map for the same request, and
        // neither is checked here for being empty.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, APPLY_LOGIN_URL, params, responser);
    }

    /**
     * 签到前的短信验证接口
     */
    public static void getSignVCode(String mobile, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // This is the only helper in the class that sends a GET. Every other method uses POST, so
        // the mobile field here goes through whatever GET handling BaseNetworkManager applies to
        // the map.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.GET, APPLY_VCODE_OF_SIGN_URL, params, responser);
    }

    /**
     * 修改密码验证码接口
     */
    public static void sendResetVCode(String mobile, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // Sends the same single field as sendRegVCode and getSignVCode. Only the URL constant and
        // the HTTP method separate the three code requests.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, APPLY_VCODE_OF_RESET_URL, params, responser);
    }

    /**
     * 修改密码接口
     */
    public static void sendResetPassword(String mobile, String password, String vcode, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("password", password);
        params.put("mobile", mobile);
        params.put("vcode", vcode);
        // The password is put before the mobile number, unlike in loginUser, but the map has no
        // order, so both requests carry the same kind of field set.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, APPLY_RESET_PASSWORD_URL, params, responser);
    }

    /**
     * 第三方登陆
     */
    public static void loginUserForThird(String uid, String name, String gender, String iconUrl, int type, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("name", name);
        params.put("gender", gender);
        params.put("iconurl", iconUrl);
        // The int type is turned into text by concatenation, so type 2 is sent as "2". The icon
        // address goes under the key "iconurl", not "iconUrl".
        params.put("type", type + "");
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, APPLY_LOGIN_THIRD_URL, params, responser);
    }

    /**
     * 第三方绑定
     */
    public static void bundingMobileThird(String accKey, int type, String mobile, String password, String vcode,
                                          String invCode, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accKey", accKey);
        // Converts type in the same way as loginUserForThird. accKey, password, vcode and invcode
        // are passed in unchanged from the caller.
        params.put("type", type + "");
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("vcode", vcode);
        params.put("invcode", invCode);
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, APPLY_BUNDING_THIRD_URL, params, responser);
    }

    /**
     * 获取Banner数据接口
     */
    public static void getBannerList(CommonHttpResponser responser) {
        // No fields are needed, so null is passed in place of a parameter map. How
        // BaseNetworkManager handles a null map is decided there, not here.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, BANNER_URL, null, responser);
    }

    /**
     * 获取复习时间列表
     */
    public static void getReviewTimeList(CommonHttpResponser responser) {
        // Same pattern as getBannerList: a POST with a null parameter map to a different URL
        // constant.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, REVIEW_TIME_URL, null, responser);
    }

    /**
     * 获取科目列表
     */
    public static void getSubjectList(CommonHttpResponser responser) {
        // Same as getBannerList and getReviewTimeList, with only the URL constant differing.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, SUBJECT_URL, null, responser);

    }

    /**
     * 获取专家列表
     */
    public static void getExpertList(int subjectId, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        // The province comes from preferences, not from the caller. If IS_LOCATE is true, or was
        // never stored (the default is true), the located province PROVINCE_LOCATE is used;
        // otherwise the chosen PROVINCE is used. Either one falls back to "" when missing. For
        // example, a fresh install with nothing stored sends PROVINCE_LOCATE, or "" if that is
        // absent too.
        String prov = PreferencesUtil.getBoolean(PreferencesUtil.IS_LOCATE, true) ? PreferencesUtil.getString(PreferencesUtil.PROVINCE_LOCATE, "") : PreferencesUtil.getString(PreferencesUtil.PROVINCE, "");
        // Logged-out users send an empty accKey rather than leaving the field out, so the request
        // always has the same set of keys.
        String accKey = UserInfo.getInstance().isLogin() ? UserInfo.getInstance().getAccKey() : "";
        // subjectId is sent as its decimal text, for example 0 becomes "0".
        params.put("subjectId", subjectId + "");
        params.put("provinceName", prov);
        params.put("accKey", accKey);
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, EXPERT_LIST_URL, params, responser);
    }

    /**
     * 获取专家信息
     */
    public static void getTeacherInfo(String accKey, String teachKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        // Both keys come from the caller. Unlike getExpertList, this method does not look up
        // UserInfo itself, so the caller decides which accKey is sent.
        params.put("accKey", accKey);
        params.put("teachKey", teachKey);
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, TEACHER_INFO_URL, params, responser);
    }

    /**
     * 专家关注
     */
    public static void attentionToTeacher(String teachKey, String accKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("teachKey", teachKey);
        params.put("accKey", accKey);
        // Takes the same two keys as getTeacherInfo, but the parameters come in the reverse order,
        // teachKey first. Callers must pass them in this order, because both are Strings and the
        // compiler will not catch a swap.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, TEACHER_ATTENTION_URL, params, responser);

    }

    /**
     * 获取专家的课程列表
     */
    public static void getExpertCourseList(String teachKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("teachKey", teachKey);
        // Only the teacher key is sent. No account key or paging fields are included, unlike
        // getCourseHistoryList.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, EXPERT_COURSE_URL, params, responser);

    }

    /**
     * 获取课程的详细信息
     */
    public static void getCourseInfo(String accKey, String courKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accKey", accKey);
        params.put("courKey", courKey);
        // accKey and courKey are passed through unchanged.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, COURSE_DETAIL_URL, params, responser);
    }

    /**
     * 课程收藏、取消收藏
     */
    public static void collectCourse(String accKey, String courKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accKey", accKey);
        params.put("courKey", courKey);
        // Sends the same two fields as getCourseInfo and sendStudyStatus. Only COURSE_COLLECT_URL
        // marks this as the collect request, and the same call is used both to collect and to
        // uncollect.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, COURSE_COLLECT_URL, params, responser);
    }

    /**
     * 记录课程学习状况
     */
    public static void sendStudyStatus(String accKey, String courKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accKey", accKey);
        params.put("courKey", courKey);
        // Same fields as collectCourse but a different URL constant, so nothing in this method
        // records anything beyond sending the request.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, COURSE_STUDY_URL, params, responser);
    }

    /**
     * 课程评论列表获取
     */
    public static void getCourseCommentList(String courKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("courKey", courKey);
        // Only the course key is sent. Paging fields are not included for this list.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, COURSE_COMMENTS_GET_URL, params, responser);
    }

    /**
     * 课程学习历史列表
     */
    public static void getCourseHistoryList(String accKey, int page, int size, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accKey", accKey);
        // page and size are converted to text as given, for example page 1 and size 20 become "1"
        // and "20". No range check is made here, so zero or negative values are sent as they are.
        params.put("page", page + "");
        params.put("size", size + "");
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, COURSE_STUDY_HISTORY_URL, params, responser);

    }

    /**
     * 发表课程评论
     */
    public static void sendCourseComment(String accKey, String courKey, String comment, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accKey", accKey);
        params.put("courKey", courKey);
        params.put("comment", comment);
        // The comment text is put in the map raw. Any encoding or length limit is left to
        // BaseNetworkManager and the server.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, COURSE_COMMENTS_ADD_URL, params, responser);
    }

    /**
     * 获取模块数据
     */
    public static void getModuleList(int gradeId, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        // gradeId is the only field and is sent as text.
        params.put("gradeId", gradeId + "");
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, MODULE_URL, params, responser);

    }

    /**
     * 获取模块1的课程数据
     */
    public static void getMasterCourseList(String accKey, int gradeId, String name, int subjectId, int categoryId,
                                           String provinceName, int page, int size, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accKey", accKey);
        // moduleId is fixed to "1" here instead of being taken from the caller. The general form
        // of this same MODULE_CONTENT_URL request is getModuleInfo.
        params.put("moduleId", 1 + "");
        params.put("gradeId", gradeId + "");
        params.put("name", name);
        params.put("subjectId", subjectId + "");
        params.put("categoryId", categoryId + "");
        // provinceName is taken from the caller here, while getSeeCourseList and search read it
        // from preferences.
        params.put("provinceName", provinceName);
        params.put("page", page + "");
        params.put("size", size + "");
        // Shares MODULE_CONTENT_URL with getModuleInfo and getParentZoneList. The endpoint is the
        // same; only the field sets differ.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, MODULE_CONTENT_URL, params, responser);

    }

    /**
     * 获取模块的信息
     */
    public static void getModuleInfo(String accKey, int moduleId, int gradeId, String name, String provinceName, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accKey", accKey);
        // Unlike getMasterCourseList, the module id comes from the caller, and no subjectId,
        // categoryId, page or size fields are sent.
        params.put("moduleId", moduleId + "");
        params.put("gradeId", gradeId + "");
        params.put("name", name);
        params.put("provinceName", provinceName);
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, MODULE_CONTENT_URL, params, responser);
    }

    /**
     * 获取家长专区模块数据
     */
    public static void getParentZoneList(int page, int size, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        // moduleId is fixed to "6" and name is forced to an empty string. No accKey, gradeId or
        // province is sent, only the paging values.
        params.put("moduleId", 6 + "");
        params.put("name", "");
        params.put("page", page + "");
        params.put("size", size + "");
        // Uses the same MODULE_CONTENT_URL as the two methods above. Changing that constant
        // affects all three requests.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, MODULE_CONTENT_URL, params, responser);
    }

    /**
     * 有趣模块数据
     */
    public static void getInterestingList(String accKey, String provinceName, int gradeId, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accKey", accKey);
        params.put("provinceName", provinceName);
        params.put("gradeId", gradeId + "");
        // All three values come from the caller and are put in unchanged, apart from gradeId being
        // converted to text.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, INTERESTING_URL, params, responser);

    }

    /**
     * 推荐
     */
    public static void getRecommendList(String accKey, int gradeId, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accKey", accKey);
        params.put("gradeId", gradeId + "");
        // Like getInterestingList but without provinceName.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, RECOMMEND_URL, params, responser);

    }

    /**
     * 获取所有的有视频的课程列表
     */
    public static void getSeeCourseList(int page, int size, String accKey, String name, int subjectId, int categoryId, int moduleId, int gradeId, CommonHttpResponser responser) {
        // Uses the same preference rule as getExpertList: IS_LOCATE defaults to true, which picks
        // PROVINCE_LOCATE, and any missing value falls back to "". Callers cannot choose the
        // province for this request.
        String prov = PreferencesUtil.getBoolean(PreferencesUtil.IS_LOCATE, true) ? PreferencesUtil.getString(PreferencesUtil.PROVINCE_LOCATE, "") :
                PreferencesUtil.getString(PreferencesUtil.PROVINCE, "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("size", size + "");
        params.put("accKey", accKey);
        params.put("name", name);
        params.put("subjectId", subjectId + "");
        params.put("categoryId", categoryId + "");
        // moduleId is taken from the caller here, unlike the fixed values in getMasterCourseList
        // and getParentZoneList.
        params.put("moduleId", moduleId + "");
        params.put("gradeId", gradeId + "");
        params.put("provinceName", prov);
        // Nine fields go to USEE_URL. The five int arguments are each sent as decimal text.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, USEE_URL, params, responser);

    }

    /**
     * 获取所有的视频课程模块
     */
    public static void getSeeModuleList(int gradeId, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gradeId", gradeId + "");
        // Sends only gradeId, matching getModuleList but going to USEE_MODULE_URL.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, USEE_MODULE_URL, params, responser);
    }

    /**
     * 获取支付宝支付的orderinfo字符串
     */
    public static void getAlipayOrderInfo(String accKey, String courKey, String tradeMoney,
                                          String remark, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<>();
        params.put("accKey", accKey);
        params.put("courKey", courKey);
        params.put("tradeMoney", tradeMoney);
        params.put("remark", remark);
        // tradeMoney is already a String and is sent exactly as the caller formatted it, so "9.90"
        // stays "9.90".
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, PAY_ALIPAY_ORDER_INFO_URL, params, responser);
    }

    /**
     * 获取微信支付的orderinfo字符串
     */
    public static void getWechatOrderInfo(String accKey, String courKey, Double totalAmount,
                                          String description, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<>();
        params.put("accKey", accKey);
        params.put("courKey", courKey);
        // The Double is turned into text with Java's default formatting, so 10.0 is sent as "10.0"
        // and 12.5 as "12.5". A null totalAmount becomes the text "null" through string
        // concatenation.
        params.put("totalAmount", totalAmount + "");
        params.put("description", description);
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, PAY_WECHAT_ORDER_INFO_URL, params, responser);
    }

    /**
     * 获取特卖列表
     */
    public static void getPromotionList(int cityId, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityId + "");
        // name is always sent as an empty string, and cityId as decimal text.
        params.put("name", "");
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, PROMOTION_LIST_URL, params, responser);
    }

    /**
     * 获取特卖详情
     */
    public static void getPromotionDetail(String proKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<>();
        params.put("proKey", proKey);
        // Only the promotion key is sent.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, PROMOTION_DETAIL_URL, params, responser);
    }

    /**
     * 获取开通城市列表
     */
    public static void getCityList(CommonHttpResponser responser) {
        // No fields are sent, so a null map is passed, as in getBannerList.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, CITY_URL, null, responser);
    }

    /**
     * 直播信息接口
     */
    public static void getLiveInfo(CommonHttpResponser responser) {
        // No fields are sent. Unlike getLiveRecordInfo, no liveKey is included.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, LIVE_INFO_URL, null, responser);
    }

    /**
     * 直播回放信息接口
     */
    public static void getLiveRecordInfo(String liveKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<>();
        params.put("liveKey", liveKey);
        // Only liveKey is sent.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, LIVE_RECORD_INFO_URL, params, responser);
    }

    /**
     * 普通用户的关注老师列表
     */
    public static void getAttenteTeacherList(String accKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<>();
        params.put("accKey", accKey);
        // The account key is the only field, so the list is chosen on the server side using that
        // key alone.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, USER_ATTENTE_TEACHER_URL, params, responser);
    }

    /**
     * 用户收藏课程
     */
    public static void getCollectCourseList(String accKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<>();
        params.put("accKey", accKey);
        // Same single-field form as getAttenteTeacherList, going to a different URL constant.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, USER_COLLECTE_COURSE_URL, params, responser);
    }

    /**
     * 用户订单列表
     */
    public static void getMyOrderList(String accKey, int status, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<>();
        params.put("accKey", accKey);
        // status is sent as its decimal text. Its allowed values are not checked here.
        params.put("status", status + "");
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, USER_SHOP_ORDER_URL, params, responser);
    }

    /**
     * 用户信息修改
     */
    public static void modifyUserInfo(String accKey, String mobile, String username, String profile, String ageRange,
                                      int sex, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<>();
        params.put("accKey", accKey);
        params.put("mobile", mobile);
        params.put("username", username);
        params.put("profile", profile);
        params.put("ageRange", ageRange);
        // sex is an int sent as text. The other profile fields are Strings passed unchanged, and a
        // null one is stored as a null map value.
        params.put("sex", sex + "");
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, USERINFO_MODIFY_URL, params, responser);
    }

    /**
     * 搜索
     */
    public static void search(String name, CommonHttpResponser responser) {
        // gradeId comes from preferences and falls back to 3 when GRADE_ID was never stored. For
        // example, on a first run the request carries gradeId "3".
        int gradeId = PreferencesUtil.getInt(PreferencesUtil.GRADE_ID, 3);
        // Uses the same login check as getExpertList, so a logged-out search sends accKey "".
        String accKey = UserInfo.getInstance().isLogin() ? UserInfo.getInstance().getAccKey() : "";
        // Uses the same province rule as getExpertList and getSeeCourseList. Of the four search
        // fields, only name comes from the caller.
        String prov = PreferencesUtil.getBoolean(PreferencesUtil.IS_LOCATE, true) ? PreferencesUtil.getString(PreferencesUtil.PROVINCE_LOCATE, "") :
                PreferencesUtil.getString(PreferencesUtil.PROVINCE, "");
        Map<String, String> params = new HashMap<>();
        params.put("accKey", accKey);
        params.put("name", name);
        params.put("gradeId", gradeId + "");
        params.put("provinceName", prov);
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, SEARCH_URL, params, responser);
    }

    /**
     * 添加直播评论信息
     */
    public static void addLiveNews(String liveKey, String comment, CommonHttpResponser responser) {
        // Unlike search and getExpertList, this method does not check isLogin first, so whatever
        // getAccKey returns is sent even when the user is not logged in.
        String accKey = UserInfo.getInstance().getAccKey();
        Map<String, String> params = new HashMap<>();
        params.put("accKey", accKey);
        params.put("liveKey", liveKey);
        params.put("comment", comment);
        // Sends accKey, liveKey and comment to LIVE_MSG_ADD. The list is read back through
        // getLiveNewsList, which uses a separate constant.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, LIVE_MSG_ADD, params, responser);
    }

    /**
     * 获取直播评论信息列表
     */
    public static void getLiveNewsList(String liveKey, CommonHttpResponser responser) {
        Map<String, String> params = new HashMap<>();
        params.put("liveKey", liveKey);
        // Only liveKey is sent. No account key or paging fields are included, so every caller asks
        // for the list in the same way.
        BaseNetworkManager.getInstance().sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, LIVE_MSG_LIST_GET, params, responser);

    }


}
