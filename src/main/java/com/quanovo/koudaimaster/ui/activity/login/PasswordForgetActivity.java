/*
 * Runs the forgot-password form on the shared password screen. initUI builds the phone, code and
 * new-password fields into the base container. The code widget's send callback asks the server for
 * a reset code. The confirm button validates all three fields and then sends the reset request.
 * Validation stops at the first failure with a toast, and the button stays disabled while the
 * request is pending, so a second tap cannot send it twice.
 */
package com.quanovo.koudaimaster.ui.activity.login;

import android.text.InputType;
import android.text.TextUtils;

import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.widget.PhoneEditText;
import com.quanovo.commonlib.ui.widget.VCodeEditText;
import com.quanovo.commonlib.utils.RegularChecker;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.base.BasePasswordActivity;

/**
 * 找回密码：手机号、验证码和新密码。修改成功后关闭页面，回到登录页用新密码登录。
 */
public class PasswordForgetActivity extends BasePasswordActivity {

    private PhoneEditText phoneEditText;
    private VCodeEditText vCodeEditText;
    private PhoneEditText passEditText;

    @Override
    protected void initUI() {
        titleTxt.setText("找回密码");
        mConfirmBtn.setText("确定");

        phoneEditText = new PhoneEditText(this);
        phoneEditText.setHintText("请输入手机号");
        phoneEditText.setDrawableLeftVisible(true);
        phoneEditText.setEditMaxLength(11);

        vCodeEditText = new VCodeEditText(this, false);
        vCodeEditText.setSendVCodeListener(sendVCodeListener);

        // A PhoneEditText is reused for the password, with its name label shown and its input type
        // set to password.
        passEditText = new PhoneEditText(this);
        passEditText.setHintText("设置6-12位新密码");
        passEditText.setEditNameTxt("新密码", "#3C507B", 13);
        passEditText.setEditNameVisible(true);
        passEditText.setInputTextVisible(false);
        // The maximum of 12 matches the upper bound checked in resetPassword; the minimum of 6 is
        // only checked on submit.
        passEditText.setEditMaxLength(12);
        passEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Adding at indices 0 to 2 puts the fields in this order ahead of any views the container
        // already holds.
        mEditContainer.addView(phoneEditText, 0);
        mEditContainer.addView(vCodeEditText, 1);
        mEditContainer.addView(passEditText, 2);
    }

    @Override
    protected void onConfirmClick() {
        resetPassword();
    }

    private VCodeEditText.ISendVCodeListener sendVCodeListener = new VCodeEditText.ISendVCodeListener() {
        @Override
        public void onSendVCode() {
            sendVCodeToPhone();
        }
    };

    private void sendVCodeToPhone() {
        // The phone field is sent as it is. The format check runs only in resetPassword, so any
        // rejection comes back through onFailed with its status.
        NetworkManager.sendResetVCode(phoneEditText.getEditContent(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showToast(PasswordForgetActivity.this, "验证码已发送至您的手机");
            }

            @Override
            public void onFailed(int status, String description) {
                // This is the same three-argument overload the local checks call with -1 and their
                // own text; here the server status goes in with empty text.
                ToastUtils.showToast(PasswordForgetActivity.this, status, "");
            }
        });
    }

    private void resetPassword() {
        String phone = phoneEditText.getEditContent();
        String password = passEditText.getEditContent();
        String vCode = vCodeEditText.getEditContent();

        // Checks run in field order and return at the first failure, so each tap shows one toast.
        // Example: a valid phone with an empty code shows "请输入验证码", and the password is never
        // looked at.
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
            ToastUtils.showToast(this, -1, "请输入新密码");
            return;
        }
        // Example: a 5-character password fails, while 6 and 12 characters pass.
        if (password.length() < 6 || password.length() > 12) {
            ToastUtils.showToast(this, -1, "密码长度为6-12位");
            return;
        }
        // The button is disabled before the request and re-enabled in both callbacks, so every
        // outcome frees it again.
        mConfirmBtn.setEnabled(false);
        NetworkManager.sendResetPassword(phone, password, vCode, new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                mConfirmBtn.setEnabled(true);
                ToastUtils.showToast(PasswordForgetActivity.this, "密码修改成功，请重新登录");
                finish();
            }

            @Override
            public void onFailed(int status, String description) {
                mConfirmBtn.setEnabled(true);
                ToastUtils.showToast(PasswordForgetActivity.this, status, "");
            }
        });
    }
}
