/*
 * Provides a shared shell for password screens. onCreate inflates activity_password_forget_base,
 * binds the title, edit container and confirm button, calls the initUI hook, and then attaches
 * listeners that route clicks to onBackPressed or onConfirmClick.
 */
package com.quanovo.koudaimaster.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.koudaimaster.R;

public abstract class BasePasswordActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backBtn;
    protected TextView titleTxt;

    protected LinearLayout mEditContainer;
    protected Button mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_forget_base);
        initView();
    }

    /**
     * Private, so subclasses customise only through initUI, which sees bound fields but runs
     * before the listeners are attached.
     */
    private void initView(){
        backBtn = (ImageView) findViewById(R.id.activity_password_forget_base_back_btn);
        titleTxt = (TextView) findViewById(R.id.activity_password_forget_base_title_txt);

        mEditContainer = (LinearLayout) findViewById(R.id.activity_password_forget_base_edit_container);
        mConfirmBtn = (Button) findViewById(R.id.activity_password_forget_base_confirm_btn);

        initUI();

        backBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches by view instance, not id, so only the two views bound here trigger anything.
        if(v == backBtn){
            onBackPressed();
        } else if(v == mConfirmBtn){
            onConfirmClick();
        }
    }

    protected abstract void initUI();
    protected abstract void onConfirmClick();
}
