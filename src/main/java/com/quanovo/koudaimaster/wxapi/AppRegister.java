/*
 * On every broadcast it receives, creates a WeChat API instance with a null app id and registers
 * the WeChat pay app id from MasterConstants.
 */
package com.quanovo.koudaimaster.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanovo.koudaimaster.MasterConstants;

public class AppRegister extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // 将该app注册到微信
    IWXAPI api = WXAPIFactory.createWXAPI(context, null);
    api.registerApp(MasterConstants.APP_ID_PAY_WECHAT);
  }
}
