/*
 * init stores the application context and the app key in static fields, replacing any earlier
 * values.
 */
package com.quanovo.koudaimaster;

import android.content.Context;

/**
 * 直播聊天室客户端的入口。聊天室服务在此无法连接，这里只保存初始化时给出的上下文和 appKey。
 */
public class ChatroomKit {
    private static Context sContext;
    private static String sAppKey;

    public static void init(Context context, String appKey) {
        // Keeping the application context rather than the caller's context keeps an Activity from
        // being held by the static field.
        sContext = context.getApplicationContext();
        sAppKey = appKey;
    }
}
