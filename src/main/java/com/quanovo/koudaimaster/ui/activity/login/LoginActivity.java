/*
 * Logs a user in either with phone and password or through QQ or WeChat authorization in the Umeng
 * social SDK, and requests a set of runtime permissions when created. Password login and a
 * successful third-party login both store the server's user data, remember the phone field's
 * content as the user name, and finish with a result. A third-party failure with one specific
 * error code is parsed as JSON to get an account key and a registration flag, which can lead to
 * BundingPhoneNumActivity. That screen receives the key and the platform code through the two
 * public extra names.
 */
package com.quanovo.koudaimaster.ui.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.widget.PhoneEditText;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.model.third.ThirdLoginErrorParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.base.BaseEditActivity;

import java.util.Map;

import org.json.JSONException;

public class LoginActivity extends BaseEditActivity {

    /**
     * Extra names written by goToBunding and read by BundingPhoneNumActivity. The constant names
     * and their string values differ, so always refer to them through the constants.
     */
    public static final String THIRD_LOGIN_PLATFORM = "third_login_platform";
    public static final String THIRD_LOGIN_ACCKEY = "third_login_uid";

    /**
     * Held so the SDK callbacks in mAuthListener can show toasts without qualifying the outer
     * instance.
     */
    private Context mContext;

    private PhoneEditText phoneEditText;
    private PhoneEditText passEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        checkPermission();
    }

    @Override
    protected void initUI() {
        promptTxt.setText("登录");

        phoneEditText = new PhoneEditText(this);
        phoneEditText.setHintText("请输入手机号");
        phoneEditText.setDrawableLeftVisible(true);

        passEditText = new PhoneEditText(this);
        passEditText.setHintText("请输入密码");
        passEditText.setEditNameTxt("密码", "#3C507B", 13);
        passEditText.setEditNameVisible(true);
        passEditText.setInputTextVisible(false);
        passEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passEditText.setEditMaxLength(12);

        editContainer.addView(phoneEditText, 0);
        editContainer.addView(passEditText, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // registerBtn, passForgetBtn, qqBtn and wechatBtn come from BaseEditActivity, and
        // super.onClick runs first for any shared handling.
        if (v == registerBtn) {//去注册
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (v == passForgetBtn) {
            startActivity(new Intent(this, PasswordForgetActivity.class));
        } else if (v == qqBtn) {
            // QQ login needs the QQ client installed; if it is missing, only a toast is shown and
            // no SDK call is made.
            if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                ToastUtils.showToast(this, -1, "您还未安装QQ");
                return;
            }
            UMShareConfig config = new UMShareConfig();
            // Asks for authorization before user info is fetched, so onComplete receives the
            // account data (uid, name, gender, icon).
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(this).setShareConfig(config);
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, mAuthListener);
        } else if (v == wechatBtn) {
            if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ToastUtils.showToast(this, -1, "您还未安装微信");
                return;
            }
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(this).setShareConfig(config);
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, mAuthListener);
        }
    }

    @Override
    protected void onConfirmClick() {
        loginUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the SDK can handle the authorization that comes back from the
        // platform app and report it to mAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener mAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        //获取第三方信息，登录
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String uid = data.get("uid");
            String name = data.get("name");
            String gender = data.get("gender");
            String iconUrl = data.get("iconurl");

            // Platform codes sent to the server and later to the bind screen: QQ is 1, WeChat is
            // 2, and any other platform stays -1.
            int type = -1;
            if (platform == SHARE_MEDIA.QQ) {
                type = 1;
            }
            if (platform == SHARE_MEDIA.WEIXIN) {
                type = 2;
            }
            toLoginThird(uid, name, gender, iconUrl, type);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "登录取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private void toLoginThird(final String uid, String name, String gender,
                              String iconUrl, final int type) {
        NetworkManager.loginUserForThird(uid, name, gender, iconUrl, type, new
                CommonHttpResponser() {
                    @Override
                    public void onSuccess(String info) {
                        ToastUtils.log("第三方登录成功");
                        try {
                            UserInfo.getInstance().saveUserInfo(info);
                            UserInfo.getInstance().setMobile(phoneEditText.getEditContent());
                            PreferencesUtil.commit(PreferencesUtil.USERNAME,
                                    phoneEditText.getEditContent());
                            goToMain();
                        } catch (Exception e) {
                            onFailed(-1, "异常处理失败");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDiscription) {
                        // Every failure is logged, but only the error code below leads anywhere.
                        ToastUtils.log("第三方登录失败 errorCode: " + errorCode +
                                "   errorDiscription" + errorDiscription);
                        // account not yet bound to a phone number
                        if (errorCode == 31006) {
                            // Here the error description carries a JSON body, which
                            // loginThirdError parses.
                            loginThirdError(type, errorDiscription);
                        }
                    }
                });
    }

    private void loginThirdError(int type, String resultInfo) {
        Gson gson = new Gson();
        // Expects data.accKey and data.isReg. Only isReg equal to 1 opens the bind screen; any
        // other value ends silently.
        ThirdLoginErrorParam errorParam = gson.fromJson(resultInfo, ThirdLoginErrorParam.class);
        String accKey = errorParam.getData().getAccKey();
        if (errorParam.getData().getIsReg() == 1) {
            goToBunding(type, accKey);
        }
    }

    private void checkPermission() {
        int currentApiVersion = Build.VERSION.SDK_INT;

        // Runtime permission requests exist only from API 23 (M); on older versions permissions
        // are granted at install.
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            }, 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only passes the results to the superclass; no grant result is inspected here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void loginUser() {
        // The button is disabled and the loading indicator shown for the whole request to block
        // repeat taps. Both callbacks undo this.
        mConfirm.setEnabled(false);
        showLoading();
        NetworkManager.loginUser(phoneEditText.getEditContent(), passEditText.getEditContent()
                , "", new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                mConfirm.setEnabled(true);
                try {
                    UserInfo.getInstance().saveUserInfo(response);
                    UserInfo.getInstance().setMobile(phoneEditText.getEditContent());
                    PreferencesUtil.commit(PreferencesUtil.USERNAME,
                            phoneEditText.getEditContent());
                    goToMain();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure reuses onFailed, so the user sees the same login-failed
                    // toast as for a network error.
                    onFailed(-1, "异常处理失败");
                }
            }

            @Override
            public void onFailed(int status, String description) {
                dismissLoading();
                mConfirm.setEnabled(true);
                ToastUtils.showToast(LoginActivity.this, "登录失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK resources held for this activity.
        UMShareAPI.get(this).release();
    }

    private void goToMain() {
        // Finishes with result code 0 and an empty intent, returning to the caller instead of
        // starting the main screen here.
        setResult(0, new Intent());
        finish();
    }

    private void goToBunding(int type, String accKey) {
        Intent intent = new Intent(this, BundingPhoneNumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(THIRD_LOGIN_ACCKEY, accKey);
        bundle.putInt(THIRD_LOGIN_PLATFORM, type);
        intent.putExtras(bundle);
        // Unlike goToMain this does not finish, so the login screen stays beneath the bind screen.
        startActivity(intent);
    }
}
