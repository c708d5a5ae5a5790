/*
 * Shows short toasts and writes info-level log lines under the tag commonlib. The coded showToast
 * overload uses the caller's message when it has text. Otherwise it maps a numeric result code to
 * a fixed Chinese message.
 */
package com.quanovo.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, int code, String msg){
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the lookup by code. A
        // non-empty msg is shown whatever the code is.
        if (TextUtils.isEmpty(msg)) {
            switch (code) {
                case 30001:
                    msg = "验证码失效，请重新获取";
                    break;
                case 30002:
                    msg = "验证码错误";
                    break;
                case 30003:
                    msg = "手机号格式错误";
                    break;
                case 30004:
                    msg = "业务停机";
                    break;
                case 30005:
                    msg = "手机号码不存在";
                    break;
                case 30006:
                    msg = "该手机号已被注册";
                    break;
                case 30007:
                    msg = "业务限流";
                    break;
                case 30008:
                    msg = "密码错误";
                    break;

                case 31001:
                    msg = "AppKey错误";
                    break;
                case 31002:
                    msg = "CheckSum错误";
                    break;
                case 31003:
                    msg = "应用被禁用";
                    break;
                case 31004:
                    msg = "RefershToken过期";
                    break;
                case 31005:
                    msg = "AccessToken过期或错误";
                    break;
                case -3:
                    msg = "服务器无响应";
                    break;
                // Any code not listed above, including 0, shows the generic network-exception
                // message.
                default:
                    msg = "网络异常";
                    break;
            }
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Shows msg exactly as given, with no fallback when it is empty.
     */
    public static void showToast(Context context, String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    public static void log(String str){
        Log.i("commonlib", "result:" + str);
    }
    /**
     * The error code and description share one log entry, split across two lines by the newline.
     */
    public static void log(int error, String des){
        Log.i("commonlib", "error=" + error + "\ndescription:" + des);
    }

    public static void log(String str1, String str2, String str3){
        Log.i("commonlib", "str1:" + str1 + "\nstr2:" + str2 + "\nstr3:" + str3);
    }
}
