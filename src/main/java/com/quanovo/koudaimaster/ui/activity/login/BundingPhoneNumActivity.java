/*
 * Binds a phone number to a third-party account that the server reported as unbound. LoginActivity
 * passes the account key and platform code as intent extras, and this screen collects a phone
 * number, a verification code, a password and an optional invitation code. Three flags, one per
 * required field, are recomputed by text watchers and combined in setConfirmEnable, so the bind
 * button is enabled only when all three hold. The phone flag is set asynchronously, after a server
 * lookup confirms the number is not already registered. On a successful bind the returned user
 * data is stored, the phone is saved as the remembered user name, and the main screen replaces
 * this one.
 */
package com.quanovo.koudaimaster.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.widget.PhoneEditText;
import com.quanovo.commonlib.ui.widget.VCodeEditText;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.commonlib.utils.RegularChecker;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.main.MainActivity;
import com.quanovo.koudaimaster.ui.base.BaseEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BundingPhoneNumActivity extends BaseEditActivity {

    /**
     * Validity flags read only by setConfirmEnable. isPhone becomes true only after
     * checkMobileExist hears that the number is unused, isVCode is true whenever the code field is
     * non-empty, and isPassword is true at six or more characters.
     */
    private boolean isPhone;
    private boolean isVCode;
    private boolean isPassword;

    /**
     * Identify the third-party account. Both keep their defaults (null and 0) if the activity was
     * started without extras, and both are forwarded unchanged by bundingPhoneNum.
     */
    private String accKey;
    private int type;

    private PhoneEditText phoneEditText;
    private VCodeEditText vCodeEditText;
    private PhoneEditText passEditText;
    private PhoneEditText invitationEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
    }

    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        // The keys are the public constants that LoginActivity.goToBunding writes, so both sides
        // must keep using the same constants.
        accKey = bundle.getString(LoginActivity.THIRD_LOGIN_ACCKEY);
        type = bundle.getInt(LoginActivity.THIRD_LOGIN_PLATFORM);
    }

    @Override
    protected void initUI() {
        promptTxt.setText("绑定手机号");
        mConfirm.setText("绑定");

        loginLayout.setVisibility(View.GONE);
        mProtocolLayout.setVisibility(View.GONE);
        // Starts disabled because all three flags start false; only the watchers below can turn it
        // on.
        mConfirm.setEnabled(false);

        phoneEditText = new PhoneEditText(this);
        phoneEditText.setHintText("请输入手机号");
        phoneEditText.setDrawableLeftVisible(true);
        // Eleven characters, the same length at which phoneWatcher starts the existence check.
        phoneEditText.setEditMaxLength(11);
        phoneEditText.setTextWatcher(phoneWatcher);

        vCodeEditText = new VCodeEditText(this, false);
        vCodeEditText.setSendVCodeListener(sendVCodeListener);
        vCodeEditText.setTextWatcher(vcodeWatcher);

        passEditText = new PhoneEditText(this);
        passEditText.setHintText("设置6-12位密码");
        passEditText.setEditNameTxt("设置密码", "#3C507B", 13);
        passEditText.setEditNameVisible(true);
        passEditText.setInputTextVisible(false);
        // Caps the password at 12. The minimum of 6 is enforced by passWatcher and again in
        // bundingPhoneNum.
        passEditText.setEditMaxLength(12);
        passEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passEditText.setTextWatcher(passWatcher);

        invitationEditText = new PhoneEditText(this);
        invitationEditText.setHintText("请填写邀请码(非必填)");
        invitationEditText.setEditNameTxt("邀请码", "#3C507B", 13);
        invitationEditText.setEditNameVisible(true);
        // Has no watcher: the invitation code is optional, never affects the button, and is sent
        // as-is, possibly empty.
        invitationEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // The fixed indexes place the fields at the top of the container in the order phone, code,
        // password, invitation.
        editContainer.addView(phoneEditText, 0);
        editContainer.addView(vCodeEditText, 1);
        editContainer.addView(passEditText, 2);
        editContainer.addView(invitationEditText, 3);

    }

    @Override
    protected void onConfirmClick() {
        bundingPhoneNum();
    }

    private void setConfirmEnable() {
        if (isPhone && isVCode && isPassword) {
            mConfirm.setEnabled(true);
        } else {
            mConfirm.setEnabled(false);
        }
    }

    private VCodeEditText.ISendVCodeListener sendVCodeListener = new VCodeEditText.ISendVCodeListener() {
        @Override
        public void onSendVCode() {
            sendVCodeToPhone();
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Below 11 characters the phone is treated as invalid at once. At 11, the field's
            // maximum, the server reply decides, so the button waits for the network. Example:
            // deleting one digit from a checked number sets isPhone to false immediately.
            if (s.length() < 11) {
                isPhone = false;
                setConfirmEnable();
            } else {
                // Runs on every edit that leaves 11 characters, so replacing a digit sends a new
                // lookup.
                checkMobileExist(s.toString());
            }
        }
    };

    private TextWatcher passWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any length from 6 to 12 counts as valid. The upper bound of 12 comes from
            // setEditMaxLength, not from this check.
            if (s.length() < 6) {
                isPassword = false;
            } else {
                isPassword = true;
            }
            setConfirmEnable();
        }
    };

    private TextWatcher vcodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty code counts; whether it is correct is only decided by the server
            // during binding.
            if (s.length() == 0) {
                isVCode = false;
            } else {
                isVCode = true;
            }
            setConfirmEnable();
        }
    };

    private void checkMobileExist(String phone) {
        // A malformed number only shows a toast and returns without a request.
        if (!RegularChecker.checkPhoneNum(phone)) {
            ToastUtils.showToast(this, "请输入正确的手机号");
            return;
        }
        NetworkManager.checkMoblie(phone, new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject dataJson = json.optJSONObject("data");
                    // The server reports existence under data.exist. An existing number cannot be
                    // bound, so the flag stays false and a toast explains why.
                    if (dataJson.optBoolean("exist")) {
                        isPhone = false;
                        ToastUtils.showToast(BundingPhoneNumActivity.this, "手机号已存在");
                    } else {
                        isPhone = true;
                    }
                    setConfirmEnable();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON goes down the same failure path as a network
                    // error.
                    onFailed(-1, "");
                }
            }

            @Override
            public void onFailed(int status, String description) {
                ToastUtils.showToast(BundingPhoneNumActivity.this, status, "");
            }
        });
    }

    private void sendVCodeToPhone() {
        // Sends to whatever is in the phone field at that moment, without waiting for isPhone; the
        // server decides whether to send.
        NetworkManager.sendRegVCode(phoneEditText.getEditContent(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showToast(BundingPhoneNumActivity.this, "验证码已发送至您的手机");
            }

            @Override
            public void onFailed(int status, String description) {
                ToastUtils.showToast(BundingPhoneNumActivity.this, "业务限流");
            }
        });
    }

    private void bundingPhoneNum() {
        final String phone = phoneEditText.getEditContent();
        final String password = passEditText.getEditContent();
        String vCode = vCodeEditText.getEditContent();
        String invitationCode = invitationEditText.getEditContent();

        // These checks repeat the watchers' conditions so the request is never sent with an empty
        // or out-of-range field. The first failing check shows its toast and stops.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, -1, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(vCode)) {
            ToastUtils.showToast(this, -1, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, -1, "请输入密码");
            return;
        }
        // Example: a 5-character password fails here. More than 12 characters cannot be typed
        // because of the field's maximum length.
        if (password.length() < 6 || password.length() > 12) {
            ToastUtils.showToast(this, -1, "密码长度为6-12位");
            return;
        }
        // The invitation code is sent even when it is empty.
        NetworkManager.bundingMobileThird(accKey, type, phone, password, vCode,
                invitationCode, new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                try {
                    // saveUserInfo parses the response. Any exception from it or the following
                    // steps is reported as a bind failure, so the main screen opens only after all
                    // user data is stored.
                    UserInfo.getInstance().saveUserInfo(response);
                    UserInfo.getInstance().setMobile(phone);
                    // Stores the bound phone as the remembered user name.
                    PreferencesUtil.commit(PreferencesUtil.USERNAME, phone);
                    goToMain();
                } catch (Exception e) {
                    onFailed(-1, "异常处理失败");
                }
            }

            @Override
            public void onFailed(int status, String description) {
                ToastUtils.showToast(BundingPhoneNumActivity.this, "绑定手机号失败");
            }
        });
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so Back from the main screen does not return to binding.
        finish();
    }
}
