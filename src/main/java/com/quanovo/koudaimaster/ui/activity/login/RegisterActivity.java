/*
 * Runs the sign-up form on the shared edit screen. Each time the phone field reaches 11
 * characters, its watcher checks the format and then asks the server whether the number is taken.
 * The code widget sends a registration code. The confirm button validates phone, code and
 * password, then sends them with the optional invitation code. On success it stores the returned
 * user data and the phone number, so the app is signed in as the new account. The taken-number
 * warning is only a toast and does not block the confirm button.
 */
package com.quanovo.koudaimaster.ui.activity.login;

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
import com.quanovo.koudaimaster.ui.base.BaseEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号、验证码、密码和选填的邀请码。注册成功后直接登录新账号并关闭页面。
 */
public class RegisterActivity extends BaseEditActivity {

    private PhoneEditText phoneEditText;
    private VCodeEditText vCodeEditText;
    private PhoneEditText passEditText;
    private PhoneEditText invitationEditText;

    @Override
    protected void initUI() {
        promptTxt.setText("注册");
        mConfirm.setText("注册");

        // Hidden because sign-up uses only the fields added below.
        loginLayout.setVisibility(View.GONE);

        phoneEditText = new PhoneEditText(this);
        phoneEditText.setHintText("请输入手机号");
        phoneEditText.setDrawableLeftVisible(true);
        phoneEditText.setEditMaxLength(11);
        // Attached here so the watcher sees every edit to the phone field, pasted text included.
        phoneEditText.setTextWatcher(phoneWatcher);

        vCodeEditText = new VCodeEditText(this, false);
        vCodeEditText.setSendVCodeListener(sendVCodeListener);

        passEditText = new PhoneEditText(this);
        passEditText.setHintText("设置6-12位密码");
        passEditText.setEditNameTxt("设置密码", "#3C507B", 13);
        passEditText.setEditNameVisible(true);
        passEditText.setInputTextVisible(false);
        passEditText.setEditMaxLength(12);
        passEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

        invitationEditText = new PhoneEditText(this);
        invitationEditText.setHintText("请填写邀请码(非必填)");
        invitationEditText.setEditNameTxt("邀请码", "#3C507B", 13);
        invitationEditText.setEditNameVisible(true);
        // Asks the keyboard for capital letters.
        invitationEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // Adding at indices 0 to 3 puts the four fields in this order ahead of any views the
        // container already holds.
        editContainer.addView(phoneEditText, 0);
        editContainer.addView(vCodeEditText, 1);
        editContainer.addView(passEditText, 2);
        editContainer.addView(invitationEditText, 3);
    }

    @Override
    protected void onConfirmClick() {
        registerUser();
    }

    private VCodeEditText.ISendVCodeListener sendVCodeListener = new VCodeEditText.ISendVCodeListener() {
        @Override
        public void onSendVCode() {
            sendVCodeToPhone();
        }
    };

    // 输满11位时检查手机号格式和是否已注册
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every change that leaves exactly 11 characters. Deleting one character and
            // retyping it sends a new check; shorter text sends nothing.
            if (s.length() == 11) {
                checkMobileExist(s.toString());
            }
        }
    };

    private void checkMobileExist(String phone) {
        // An invalid number gets a local toast and no request.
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
                    // optBoolean gives false when exist is missing, so only an explicit true shows
                    // the warning.
                    if (dataJson.optBoolean("exist")) {
                        ToastUtils.showToast(RegisterActivity.this, "该手机号已被注册");
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int status, String description) {
                ToastUtils.showToast(RegisterActivity.this, status, "");
            }
        });
    }

    private void sendVCodeToPhone() {
        // The phone field is sent as it is. The format check runs in checkMobileExist and
        // registerUser, not here, so any rejection arrives through onFailed.
        NetworkManager.sendRegVCode(phoneEditText.getEditContent(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showToast(RegisterActivity.this, "验证码已发送至您的手机");
            }

            @Override
            public void onFailed(int status, String description) {
                ToastUtils.showToast(RegisterActivity.this, status, "");
            }
        });
    }

    private void registerUser() {
        // phone is final because the success callback reads it after this method returns.
        final String phone = phoneEditText.getEditContent();
        final String password = passEditText.getEditContent();
        String vCode = vCodeEditText.getEditContent();
        // The invitation code is optional: no check applies to it, and whatever it holds, empty
        // included, is passed on.
        String invitationCode = invitationEditText.getEditContent();

        // Checks run in field order and return at the first failure, so each tap shows one toast.
        // Example: a 5-character password with everything else filled in shows only "密码长度为6-12位".
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, -1, "请输入手机号");
            return;
        }
        if (!RegularChecker.checkPhoneNum(phone)) {
            ToastUtils.showToast(this, -1, "请输入正确的手机号");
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
        if (password.length() < 6 || password.length() > 12) {
            ToastUtils.showToast(this, -1, "密码长度为6-12位");
            return;
        }
        // The button is disabled before the request and re-enabled at the start of both callbacks,
        // so every outcome frees it again.
        mConfirm.setEnabled(false);
        NetworkManager.registUser(phone, password, vCode, invitationCode, new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                mConfirm.setEnabled(true);
                try {
                    // 注册成功即登录新账号
                    UserInfo.getInstance().saveUserInfo(response);
                    // This runs after saveUserInfo. If that throws, neither the phone nor the
                    // saved user name is written, and the failure toast shows instead.
                    UserInfo.getInstance().setMobile(phone);
                    PreferencesUtil.commit(PreferencesUtil.USERNAME, phone);
                    ToastUtils.showToast(RegisterActivity.this, "注册成功");
                    finish();
                } catch (JSONException e) {
                    // Reached when the response cannot be read as user data. The page stays open,
                    // so the user can submit again.
                    ToastUtils.showToast(RegisterActivity.this, "注册失败");
                }
            }

            @Override
            public void onFailed(int status, String description) {
                // 已注册的手机号、错误或失效的验证码等，按错误码提示
                mConfirm.setEnabled(true);
                ToastUtils.showToast(RegisterActivity.this, status, "");
            }
        });
    }
}
