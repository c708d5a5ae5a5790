/*
 * Builds a shared shell for edit screens. onCreate inflates activity_edit_base and calls initView,
 * which binds the views into protected fields, underlines three text links, runs the subclass hook
 * initUI, and then attaches click listeners. onClick sends the back and confirm buttons to
 * onBackPressed and onConfirmClick. Subclasses supply initUI and onConfirmClick, and reach the
 * views through the protected fields.
 */
package com.quanovo.koudaimaster.ui.base;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.koudaimaster.R;

/**
 * Acts as the single click listener for every view wired in initView.
 */
public abstract class BaseEditActivity extends BaseActivity implements View.OnClickListener{
    protected TextView promptTxt;
    protected TextView phoneTxt;

    protected LinearLayout editContainer;

    protected Button mConfirm;

    protected LinearLayout mProtocolLayout;
    protected CheckBox protocolCheck;
    protected TextView protocolName;

    protected LinearLayout loginLayout;
    protected TextView registerBtn;
    protected TextView passForgetBtn;
    protected ImageView qqBtn;
    protected ImageView wechatBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain each id looked up in initView. A missing one makes findViewById
        // return null, and the later calls on it throw.
        setContentView(R.layout.activity_edit_base);

        initView();
    }

    /**
     * Protected so subclasses may extend it. An override that skips super leaves every field null.
     */
    protected void initView(){
        // This listener is set before initUI, so a subclass can replace it there, unlike the
        // listeners set after the hook.
        findViewById(R.id.activity_edit_base_back_btn).setOnClickListener(this);
        ((ImageView)findViewById(R.id.activity_edit_base_prompt_logo)).setImageResource(R.mipmap.icon_app_logo);
        promptTxt = (TextView) findViewById(R.id.activity_edit_base_prompt_txt);
        phoneTxt = (TextView) findViewById(R.id.activity_edit_base_phone_txt);
        editContainer = (LinearLayout) findViewById(R.id.activity_edit_edit_box_container);

        mConfirm = (Button) findViewById(R.id.activity_edit_base_confirm_btn);

        mProtocolLayout = (LinearLayout) findViewById(R.id.activity_edit_base_protocol_read_layout);

        protocolCheck = (CheckBox) findViewById(R.id.activity_edit_base_protocol_read_check_box);
        protocolName = (TextView) findViewById(R.id.activity_edit_base_protocol_name_txt);

        loginLayout = (LinearLayout) findViewById(R.id.activity_edit_base_login_layout);
        registerBtn = (TextView) findViewById(R.id.activity_edit_base_login_register_btn);
        passForgetBtn = (TextView) findViewById(R.id.activity_edit_base_login_forget_password_btn);
        qqBtn = (ImageView) findViewById(R.id.activity_edit_base_login_qq_btn);
        wechatBtn = (ImageView) findViewById(R.id.activity_edit_base_login_wechat_btn);

        // setFlags replaces the whole flag set rather than adding one flag, which clears
        // anti-aliasing, so anti-aliasing is switched back on right after.
        protocolName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolName.getPaint().setAntiAlias(true);

        registerBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerBtn.getPaint().setAntiAlias(true);
        passForgetBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        passForgetBtn.getPaint().setAntiAlias(true);

        // Runs after the views are bound but before the six listeners below, so any click listener
        // initUI sets on those views is overwritten by this activity.
        initUI();
        mConfirm.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        passForgetBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        wechatBtn.setOnClickListener(this);
        protocolName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back and confirm are handled. Other ids, such as register or the protocol name,
        // reach default and do nothing unless a subclass overrides onClick.
        switch (v.getId()){
            case R.id.activity_edit_base_back_btn:{
                onBackPressed();
                break;
            }
            case R.id.activity_edit_base_confirm_btn:{
                onConfirmClick();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Called from initView once all fields are bound.
     */
    protected abstract void initUI();
    /**
     * Called directly from onClick for each confirm-button click.
     */
    protected abstract void onConfirmClick();
}
