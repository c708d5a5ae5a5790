/*
 * Empty subclass of Umeng's WXCallbackActivity, so all its behaviour is inherited.
 */
package com.quanovo.koudaimaster.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
