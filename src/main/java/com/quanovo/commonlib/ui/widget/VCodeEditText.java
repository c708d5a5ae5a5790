/*
 * Verification code input with a send button that starts a 30-second countdown. A click notifies
 * the ISendVCodeListener and then starts the timer. The timer disables the button, shows the
 * remaining seconds on each tick, and when it finishes re-enables the button with a resend label.
 * The isCountDown field mirrors whether a countdown was started. The constructor builds the UI
 * first, then the timer, and can start a countdown at once.
 */
package com.quanovo.commonlib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanovo.commonlib.R;

/**
 * 自定义验证码输入框
 */
public class VCodeEditText extends RelativeLayout implements View.OnClickListener{

    private TextView vcodeNameTxt; //验证码左侧TextView
    private EditText vcodeEdit; //验证码编辑框
    private Button sendBtn; //获取验证码按钮

    /**
     * Created once in the constructor and reused for every countdown.
     */
    private CountDownTimer mDownTimer;
    private boolean isCountDown;
    private static final int COUNTDOWN = 30;

    private ISendVCodeListener mListener;

    /**
     * The order is required: startCountDown uses sendBtn from initUI and the timer from
     * initCountDownTime. Passing true starts counting as soon as the view is built.
     */
    public VCodeEditText(Context context, boolean isCountDown) {
        super(context);
        initUI();
        initCountDownTime();
        startCountDown(isCountDown);
    }

    private void initUI(){
        LayoutInflater.from(getContext()).inflate(R.layout.vcode_edit,this,true);
        vcodeNameTxt = (TextView) findViewById(R.id.vcode_edit_name_txt);
        vcodeEdit = (EditText) findViewById(R.id.vcode_edit_box);
        sendBtn = (Button) findViewById(R.id.vcode_edit_get_btn);
        sendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called before the countdown starts. The button is then disabled, so
        // further clicks are ignored until the timer finishes.
        if(v == sendBtn){
            if(mListener != null){
                mListener.onSendVCode();
            }
            startCountDown(true); //启动计时
        }
    }

    private void initCountDownTime(){
        // 30 × 1000 = 30000 ms in total, ticking every 1000 ms.
        mDownTimer = new CountDownTimer(COUNTDOWN * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, e.g. 29600 ms left gives 29 and the label "29s".
                int second = (int)(millisUntilFinished / 1000);
                sendBtn.setText(second + "s");
            }
            @Override
            public void onFinish() {
                // Re-enables the button and clears the flag once the full 30 seconds have passed.
                stopCountDown();
            }
        };
    }

    //计时
    private void startCountDown(boolean isCountDown){
        // False only records the flag; the button text and enabled state are left as they are.
        if(!isCountDown){
            this.isCountDown = false;
            return;
        }
        // The text is set right away so "30s" shows before the first tick arrives.
        sendBtn.setText(COUNTDOWN + "s");
        setSendEnabled(false);
        mDownTimer.start();
        this.isCountDown = true;
    }

    //关闭计时
    private void stopCountDown(){
        sendBtn.setText("重新发送");
        setSendEnabled(true);
        mDownTimer.cancel();
        this.isCountDown = false;
    }

    public boolean isCountDown() {
        return isCountDown;
    }

    //设置验证码左侧TextView样式
    public void setEditNameStyle(String nameTxt, int textSize, String colorStr){
        vcodeNameTxt.setText(nameTxt);
        vcodeNameTxt.setTextSize(textSize);
        vcodeNameTxt.setTextColor(Color.parseColor(colorStr));
    }

    //设置获取验证码是否可点击
    public void setSendEnabled(boolean isEnabled){
        sendBtn.setEnabled(isEnabled);
        // The enabled and disabled colours are fixed here, independent of the name styling.
        sendBtn.setTextColor(Color.parseColor(isEnabled ? "#50E3C2" : "#8492A6"));
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        vcodeEdit.addTextChangedListener(textWatcher);
    }

    //获取验证码编辑框的值
    public String getEditContent(){
        return vcodeEdit.getText().toString();
    }

    public void setSendVCodeListener(ISendVCodeListener listener){
        // Replaces any earlier listener; with null, a click only starts the countdown.
        mListener = listener;
    }

    //发送验证码回调
    public interface ISendVCodeListener{
        public void onSendVCode();
    }

}
