/*
 * Sets up the app process. An instance initializer registers the WeChat and QQ Zone share keys
 * with PlatformConfig during construction. onCreate then stores the application as a static
 * context and starts the chat room kit, UI utilities, common plugins, Bugtags and UMeng, in that
 * order.
 */
package com.quanovo.koudaimaster;

import android.app.Application;
import android.content.Context;

import com.bugtags.library.Bugtags;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.quanovo.commonlib.CommonPlug;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.commonlib.utils.UIUtils;

public class MasterApplication extends Application {
    {

        // Instance initializer body: it runs while the Application object is built, so the share
        // keys are in place before onCreate.
        PlatformConfig.setWeixin(MasterConstants.APP_ID_PAY_WECHAT, MasterConstants.APP_SECRET_PAY_WECHAT);

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Null until onCreate runs, so a call to getAppContext before then returns null.
     */
    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        initPlatform();
    }

    private void initPlatform() {

        // 融云直播
        ChatroomKit.init(this, MasterConstants.APP_KEY_RONG_CLOUD);

        // 通用工具类
        UIUtils.init(getApplicationContext());

        // 工具类
        initPlugs();

        // Bugtags
        Bugtags.start(MasterConstants.APP_KEY_BUGTAGS, this, 2);

        // UMeng统计
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, MasterConstants.APP_KEY_UMENG);
    }

    private void initPlugs() {
        // init all plugin (初始化统一工具类)
        new CommonPlug().initPlug(this);

        // These writes come after CommonPlug.initPlug, so the stored key and secret are set once
        // the plugins are initialized.
        PreferencesUtil.commit(PreferencesUtil.APP_KEY, "YOUR_APP_KEY");
        PreferencesUtil.commit(PreferencesUtil.APP_SECRET, "YOUR_APP_SECRET");
    }

    /**
     * 获取应用上下文
     */
    public static Context getAppContext() {
        return sContext;
    }

}
