/*
 * Edits either the nickname or the profile text on one screen, chosen by the MODIFY_ITEM extra
 * that parseIntent reads. Pressing send checks that the box is not empty, shows a loading
 * indicator, and sends the whole user record to NetworkManager.modifyUserInfo with only the edited
 * field taken from the box. On success the new text is written into UserInfo and the screen
 * closes. On failure the indicator is hidden and the screen stays open.
 */
package com.quanovo.koudaimaster.ui.activity.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.network.NetworkManager;

public class UserModifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText mContentEdit;
    private TextView titleTxt;
    /**
     * Set once in parseIntent; it decides both the title and which request the send button makes.
     */
    private boolean  isModifyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        initView();
        // Must run after initView, because it writes to titleTxt, which initView looks up.
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // A missing extra defaults to true, so the screen falls back to nickname editing.
        isModifyName = intent.getBooleanExtra(UserInfoActivity.MODIFY_ITEM, true);
        if(isModifyName){
            titleTxt.setText(R.string.title_modify_name_txt);
        }else{
            titleTxt.setText(R.string.title_modify_profile_txt);
        }
    }

    private void initView() {
        mContentEdit = (EditText)findViewById(R.id.activity_modify_user_info_edit_box);
        titleTxt = (TextView) findViewById(R.id.activity_modify_user_info_title_name_txt);
        findViewById(R.id.activity_modify_user_info_back_left_btn).setOnClickListener(this);
        findViewById(R.id.activity_modify_user_info_send_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.activity_modify_user_info_back_left_btn) {
            onBackPressed();

        } else if (i == R.id.activity_modify_user_info_send_btn) {
            if(isModifyName){
                modifyNickName();
            }else{
                modifyProfile();
            }
        }
    }

    private void modifyNickName(){
        // Only an empty box is refused; text made of spaces passes and is sent as it is.
        if(TextUtils.isEmpty(mContentEdit.getText().toString())){
            ToastUtils.showToast(this, -1, "请输入您要修改的用户昵称");
            return;
        }
        showLoading();
        // Sends the account key and the full user record. Only the nickname comes from the edit
        // box, and the rest comes from UserInfo.
        NetworkManager.modifyUserInfo(UserInfo.getInstance().getAccKey(),
                UserInfo.getInstance().getMobile(),
                mContentEdit.getText().toString(), UserInfo.getInstance().getProfile(),
                UserInfo.getInstance().getAgeRange(), UserInfo.getInstance().getSex(),
                new CommonHttpResponser() {
                    @Override
                    public void onSuccess(String rspJsonStr) {
                        // The loading indicator is hidden on both outcomes, so it does not stay up
                        // after a failed request.
                        dismissLoading();
                        // Written to UserInfo before finish, so UserInfoActivity's onStart shows
                        // the new nickname when that screen comes back into view.
                        UserInfo.getInstance().setUsername(mContentEdit.getText().toString());
                        finish();
                    }

                    // Failure only hides the indicator; the box keeps its text, so the user can
                    // press send again.
                    @Override
                    public void onFailed(int errorCode, String message) {
                        dismissLoading();
                    }
        });
    }

    private void modifyProfile(){
        if(TextUtils.isEmpty(mContentEdit.getText().toString())){
            ToastUtils.showToast(this, -1, "请输入您要修改的个性签名");
            return;
        }
        showLoading();
        // Same request keyed by the account key, with only the profile taken from the edit box.
        NetworkManager.modifyUserInfo(UserInfo.getInstance().getAccKey(),
                UserInfo.getInstance().getMobile(),
                UserInfo.getInstance().getUsername(), mContentEdit.getText().toString(),
                UserInfo.getInstance().getAgeRange(), UserInfo.getInstance().getSex(),
                new CommonHttpResponser() {
            @Override
            public void onSuccess(String rspJsonStr) {
                dismissLoading();
                // Same order as the nickname path: the local copy is updated first, then finish
                // runs, so the previous screen reloads the new profile text.
                UserInfo.getInstance().setProfile(mContentEdit.getText().toString());
                finish();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                dismissLoading();
            }
        });
    }
}
