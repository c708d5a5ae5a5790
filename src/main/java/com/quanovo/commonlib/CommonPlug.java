/*
 * Holds one application Context in a static field: initPlug stores it and getAppContext returns
 * it, so the value is null until initPlug runs.
 */
package com.quanovo.commonlib;

import android.content.Context;

/**
 * 各个模块插件化执行的
 */

public class CommonPlug {
    private static Context sContext;


    //获取全局context
    public static Context getAppContext() {
        return sContext;
    }

    private static void setAppContext(Context context) {
        sContext = context;
    }


    public void initPlug(Context context) {
        setAppContext(context);
    }

}
