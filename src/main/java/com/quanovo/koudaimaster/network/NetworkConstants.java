/*
 * Collects the request URLs the app uses, grouped by feature: sign-up and login, home, teachers,
 * courses, modules, payment, promotions, location, live, user centre, account and search. Every
 * constant except RONG_CLOUD_TOKEN, which is a complete absolute address, is formed by appending a
 * path to KoudaiMasterConstants.URL_BASE. Changing that one base therefore moves all of those
 * endpoints together. The class holds only public static final strings and has no methods.
 */
package com.quanovo.koudaimaster.network;

import com.quanovo.commonlib.KoudaiMasterConstants;

/**
 * 网络请求地址
 */

public class NetworkConstants {

    //融云获取token
    public static final String RONG_CLOUD_TOKEN="http://api.cn.ronghub.com/user/getToken";

    /******************注册登录模块******************/
    public static final String APPLY_URL_BASE = KoudaiMasterConstants.URL_BASE + "apply/";//申请用户模块URL地址

    /**
     * The apply paths build on APPLY_URL_BASE rather than on URL_BASE directly. APPLY_URL_BASE
     * must stay declared above them, because Java rejects a forward reference to a static field by
     * its simple name in an initializer.
     */
    public static final String APPLY_CHECK_MOBILE_URL = APPLY_URL_BASE + "mobile";//检查更新手机号 手机号是否已被注册
    /**
     * The three verification-code paths in this group each pair with an action path: regVcode with
     * reg, signVcode with sign, and resVcode with res.
     */
    public static final String APPLY_VCODE_OF_REG_URL = APPLY_URL_BASE + "regVcode";//注册 获取验证码

    public static final String APPLY_REGISTER_URL = APPLY_URL_BASE + "reg";//注册接口

    public static final String APPLY_LOGIN_URL = APPLY_URL_BASE + "sign";//用户登录接口

    public static final String APPLY_VCODE_OF_SIGN_URL = APPLY_URL_BASE + "signVcode";//用户登录 获取手机验证码
    public static final String APPLY_VCODE_OF_RESET_URL = APPLY_URL_BASE + "resVcode";//重置密码 获取手机验证码

    public static final String APPLY_RESET_PASSWORD_URL = APPLY_URL_BASE + "res";//重置密码接口

    public static final String APPLY_LOGIN_THIRD_URL = APPLY_URL_BASE + "thirdSign";//第三方登录
    public static final String APPLY_BUNDING_THIRD_URL = APPLY_URL_BASE + "thirdReg";//手机号绑定接口 （绑定一个第三方账户）

    /******************首页模块******************/
    public static final String BANNER_URL = KoudaiMasterConstants.URL_BASE + "banner/list";//轮播页数据

    public static final String REVIEW_TIME_URL = KoudaiMasterConstants.URL_BASE + "category/list";//查询栏目信息
    public static final String SUBJECT_URL = KoudaiMasterConstants.URL_BASE + "subject/list";//专题列表

    /******************讲师模块******************/
    public static final String TEACHER_INFO_URL = KoudaiMasterConstants.URL_BASE + "teacher/getInfo";//讲师信息
    /**
     * One path serves both follow and unfollow, as course/collect does for collecting and
     * cancelling. The direction therefore has to be carried by the request itself, not by the URL.
     */
    public static final String TEACHER_ATTENTION_URL = KoudaiMasterConstants.URL_BASE + "teacher/attention";//讲师 关注/取消关注

    public static final String EXPERT_LIST_URL = KoudaiMasterConstants.URL_BASE + "teacher/table";//签约专家列表
    /**
     * teacher/table and teacher/list are distinct endpoints under the same teacher prefix.
     */
    public static final String EXPERT_COURSE_URL = KoudaiMasterConstants.URL_BASE + "teacher/list";//专家课程列表

    /******************课程模块******************/
    public static final String COURSE_DETAIL_URL = KoudaiMasterConstants.URL_BASE + "course/getInfo";//课程详情信息
    public static final String COURSE_COLLECT_URL = KoudaiMasterConstants.URL_BASE + "course/collect";//课程收藏/取消
    /**
     * study/add and study/orderList share the study prefix. Neither should be confused with
     * userCourse/orderList in the user centre group, which also ends in orderList.
     */
    public static final String COURSE_STUDY_URL = KoudaiMasterConstants.URL_BASE + "study/add";//立即学习 生成订单

    public static final String COURSE_COMMENTS_GET_URL = KoudaiMasterConstants.URL_BASE + "message/list";//课程评论查询
    public static final String COURSE_COMMENTS_ADD_URL = KoudaiMasterConstants.URL_BASE + "message/add";//课程评论 评论点赞
    public static final String COURSE_STUDY_HISTORY_URL = KoudaiMasterConstants.URL_BASE + "study/orderList";//历史学习记录

    /******************模块聚合******************/
    public static final String MODULE_URL = KoudaiMasterConstants.URL_BASE + "module/list";//翻页查询模块列表
    public static final String MODULE_CONTENT_URL = KoudaiMasterConstants.URL_BASE + "module/table";//模块 内容信息

    public static final String INTERESTING_URL = KoudaiMasterConstants.URL_BASE + "interesting/list";//有趣讲堂
    public static final String RECOMMEND_URL = KoudaiMasterConstants.URL_BASE + "recommend/list";//推荐课程

    /******************优思教育模块******************/
    public static final String USEE_URL = KoudaiMasterConstants.URL_BASE + "usee/table";//优思eduX
    public static final String USEE_MODULE_URL = KoudaiMasterConstants.URL_BASE + "usee/moduleList";//优思eduX内部 模块列表

    /******************付款模块******************/
    public static final String PAY_ALIPAY_ORDER_INFO_URL = KoudaiMasterConstants.URL_BASE + "alipay/pay";//支付宝支付 订单信息获取
    public static final String PAY_WECHAT_ORDER_INFO_URL = KoudaiMasterConstants.URL_BASE + "weiXinPay/pay";//微信支付 订单信息获取

    /******************推荐模块******************/
    public static final String PROMOTION_LIST_URL = KoudaiMasterConstants.URL_BASE + "promote/table";//活动列表 翻页查询
    /**
     * Promotions follow the same split as other groups here: one paged table path for the list and
     * a separate detail path for a single item.
     */
    public static final String PROMOTION_DETAIL_URL = KoudaiMasterConstants.URL_BASE + "promote/detail";//活动详情 信息

    /******************定位模块*******************/
    public static final String CITY_URL = KoudaiMasterConstants.URL_BASE + "district/citiyList";//城市列表 获取

    /******************直播模块*******************/
    public static final String LIVE_INFO_URL = KoudaiMasterConstants.URL_BASE + "live/detail";//直播 列表和直播详情
    public static final String LIVE_RECORD_INFO_URL = KoudaiMasterConstants.URL_BASE + "live/oldDetail";//直播录播 列表和录播详情

    /**
     * Posting and reading chat messages both go through URL_BASE, like every other constant here.
     */
    public static final String LIVE_MSG_ADD = KoudaiMasterConstants.URL_BASE + "liveMessage/add";//聊天室 留言
    /**
     * This list path and the add path above are separate endpoints under liveMessage, so posting
     * and reading messages use different URLs.
     */
    public static final String LIVE_MSG_LIST_GET = KoudaiMasterConstants.URL_BASE + "liveMessage/list";//帆板录播 留言

    /******************用户 个人中心模块*******************/
    public static final String USER_ATTENTE_TEACHER_URL = KoudaiMasterConstants.URL_BASE + "userCourse/findTeacher";//用户个人中心 我关注的老师
    public static final String USER_COLLECTE_COURSE_URL = KoudaiMasterConstants.URL_BASE + "userCourse/findCour";//收藏的课程
    public static final String USER_SHOP_ORDER_URL = KoudaiMasterConstants.URL_BASE + "userCourse/orderList";//购买的课程

    /******************用户账号设置*******************/
    public static final String USERINFO_MODIFY_URL = KoudaiMasterConstants.URL_BASE + "account/update";//修改用户信息接口

    /******************搜索页面模块*******************/
    public static final String SEARCH_URL = KoudaiMasterConstants.URL_BASE + "course/findCourName";//课程搜索
}
