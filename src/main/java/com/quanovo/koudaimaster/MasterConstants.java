package com.quanovo.koudaimaster;

/**
 * The FROM_* codes tell which page opened a screen: each page uses its own code as the request code
 * when it starts a screen for a result, and KEY_FROM is the extra key for them. They must stay
 * distinct from each other. Values 10 to 15 are not used.
 */
public class MasterConstants {

    public static final String APP_ID_PAY_WECHAT = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET_PAY_WECHAT = "YOUR_WECHAT_APP_SECRET";

    public static final String APP_KEY_BUGTAGS = "YOUR_BUGTAGS_APP_KEY";// Bugtags

    public static final String APP_KEY_RONG_CLOUD = "YOUR_RONG_CLOUD_APP_KEY";// 融云直播key

    public static final String APP_KEY_UMENG = "YOUR_UMENG_APP_KEY";// 友盟统计Key

    public static String MSG_LOG_OUT = "MSG_LOG_OUT";
    public static final String MSG_CHANGE_VIDEO = "message_change_videl";
    public static final int FROM_FRAGMENT_HOME = 1;
    public static final int FROM_FRAGMENT_EXCELLENT = 2;
    public static final int FROM_FRAGMENT_EXPERT = 3;
    public static final int FROM_FRAGMENT_MY = 4;

    /**
     * 老师(大师)详情界面的FROM
     */
    public static final int FROM_TEACHER_DETAIL = 5;
    //大师课详情
    public static final int FROM_COURSE_OF_MASTER = 6;
    //学区详情
    public static final int FROM_STUDY_CAREER = 7;
    //志愿详情
    public static final int FROM_VOLUNTEER = 8;
    //规划详情
    public static final int FROM_LEARN_PLAN = 9;
    //搜索条目详情
    public static final int FROM_SEARCH = 16;

    //直播间来源
    public static final int FROM_LIVE = 17;


    /**
     * Intent extra key whose value is one of the FROM_* codes.
     */
    public static final String KEY_FROM = "from";

    /**
     * Extra keys are paired by screen: WEB_* for article pages and VIDEO_* for video playback.
     */
    public static final String WEB_URL = "article_web_url";
    public static final String WEB_TITLE = "article_web_title";

    public static final String VIDEO_COVER_URI = "video_cover_url";
    public static final String VIDEO_URI = "video_uri";
    public static final String VIDEO_TITLE = "video_title";
}
