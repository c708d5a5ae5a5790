package com.quanovo.koudaimaster;

import android.content.Context;

/**
 * 直播聊天室客户端的入口。聊天室服务在此无法连接，初始化不做任何事；留言走 HTTP 接口。
 */
public class ChatroomKit {

    public static void init(Context context, String appKey) {
    }
}
