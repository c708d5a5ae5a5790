/*
 * Shows the signed-in user's portrait, nickname, profile text, age range, city and gender, and
 * opens editors for them. The views are found once in onCreate, while onStart refills them from
 * the UserInfo singleton each time the screen becomes visible. That refill is how edits saved by
 * UserModifyActivity appear on return. Nickname and profile edits go to UserModifyActivity, told
 * apart by the MODIFY_ITEM boolean. Gender is changed in place through a reused
 * ModifyGenderDialog, whose listener updates the label and the local sex field.
 */
package com.quanovo.koudaimaster.ui.activity.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.ui.widget.CCircleImageView;
import com.quanovo.koudaimaster.R;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mNickName;
    private TextView mProfile;
    private TextView mAge;
    private TextView mGender;
    private TextView mCity;
    private CCircleImageView mPortrait;
    /**
     * Created on the first gender tap and reused after that.
     */
    private ModifyGenderDialog dialog;
    /**
     * Read from UserInfo when the activity is constructed, and afterwards changed only by
     * onGenderSelectListener; it is the value handed to the dialog for pre-selection.
     */
    private int sex = UserInfo.getInstance().getSex();

    /**
     * Intent extra key: true asks UserModifyActivity to edit the nickname, false asks it to edit
     * the profile.
     */
    public static final String MODIFY_ITEM = "modify_user_info_item";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, not only the first, so values saved into UserInfo
        // elsewhere are redrawn.
        initUserData();
    }

    private void initView() {
        findViewById(R.id.activity_userinfo_back_left_btn).setOnClickListener(this);
        findViewById(R.id.activity_userinfo_nickname_contanier).setOnClickListener(this);
        findViewById(R.id.activity_userinfo_profile_contanier).setOnClickListener(this);
        findViewById(R.id.activity_userinfo_birthday_contanier).setOnClickListener(this);
        findViewById(R.id.activity_userinfo_gender_contanier).setOnClickListener(this);
        findViewById(R.id.activity_userinfo_city_contanier).setOnClickListener(this);
        mPortrait = (CCircleImageView) findViewById(R.id.activity_userinfo_portrait_img);
        mNickName = (TextView) findViewById(R.id.activity_userinfo_nickname_txt);
        mProfile = (TextView) findViewById(R.id.activity_userinfo_profile_txt);
        mAge = (TextView) findViewById(R.id.activity_userinfo_birthday_txt);
        mGender = (TextView) findViewById(R.id.activity_userinfo_gender_txt);
        mCity = (TextView) findViewById(R.id.activity_userinfo_city_txt);
        mPortrait.setOnClickListener(this);
    }

    private void initUserData() {
        int resId = R.mipmap.user_default_portrait;
        String url = UserInfo.getInstance().getPortraitUrl();
        // A null URL, an empty one, or the literal text "null" all fall back to the bundled
        // default portrait.
        if (null != url && !url.equals("null") && !TextUtils.isEmpty(url)) {
            Glide.with(this).load(UserInfo.getInstance().getPortraitUrl()).into(mPortrait);
        } else {
            mPortrait.setImageResource(resId);
        }
        mNickName.setText(UserInfo.getInstance().getUsername());
        mProfile.setText(UserInfo.getInstance().getProfile());
        mAge.setText(UserInfo.getInstance().getAgeRange());
        mCity.setText(UserInfo.getInstance().getCity());
        // Only 0 maps to the girl label; 1 and any other value show the boy label.
        if(UserInfo.getInstance().getSex() == 0){
            mGender.setText(R.string.gender_girl_txt);
        }else{
            mGender.setText(R.string.gender_boy_txt);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.activity_userinfo_back_left_btn) {
            onBackPressed();

        } else if (i == R.id.activity_userinfo_nickname_contanier) {//修改用户昵称
            Intent intentNickName = new Intent(UserInfoActivity.this, UserModifyActivity.class);
            intentNickName.putExtra(MODIFY_ITEM, true);
            startActivity(intentNickName);

        } else if (i == R.id.activity_userinfo_profile_contanier) {//修改个性签名
            Intent intentProfile = new Intent(UserInfoActivity.this, UserModifyActivity.class);
            intentProfile.putExtra(MODIFY_ITEM, false);
            startActivity(intentProfile);

        } else if (i == R.id.activity_userinfo_gender_contanier) {
            if (null == dialog) {
                dialog = new ModifyGenderDialog(this);
            }
            // The listener is set again on every tap, but because the dialog is built once, this
            // re-assigns the same object.
            dialog.setOnGenderSelectListener(onGenderSelectListener);
            // Passes the locally tracked value, so a choice made earlier on this screen is
            // pre-selected even before a request has updated UserInfo.
            dialog.show(sex);
        }
    }

    private ModifyGenderDialog.OnGenderSelectListener onGenderSelectListener = new ModifyGenderDialog.OnGenderSelectListener() {
        @Override
        public void onGenderSelect(int gender) {
            // Stored before the switch, so a value other than 0 or 1 is kept for the next dialog
            // even though the label stays unchanged. On a failed request this runs twice: first
            // with the chosen value, then with the value in UserInfo, which puts the label back.
            sex = gender;
            switch (gender) {
                case 0://女
                    mGender.setText("女");
                    break;
                case 1://男
                    mGender.setText("男");
                    break;
            }
        }
    };
}
