/*
 * Non-cancelable, transparent, centred dialog showing a spinning image and an optional line of
 * text. show(msg) sets the text, starts an endless linear rotation and shows the window, and
 * dismiss stops the rotation. One DialogDismissListener receives a reason code:
 * DISMISS_REASON_BACK when back is released while the dialog shows, which leaves it open, and
 * DISMISS_REASON_NORMAL after dismissLoadingDialog has closed it. A plain dismiss() call notifies
 * nobody.
 */
package com.quanovo.commonlib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovo.commonlib.R;

/**
 *
 * 项目中所有的等待Dialog基类，所有中途需要等待的loading Dialog必须使用该Dialog及该Dialog的子类
 */

public class LoadingDialog extends Dialog{

    /**
     * Reason codes passed to DialogDismissListener.onDismiss.
     */
    public static final int DISMISS_REASON_NORMAL = 0;
    public static final int DISMISS_REASON_BACK = 1;

    private ImageView mScanning;
    private TextView mLoadingTxt;
    private RotateAnimation mAnimation;
    /**
     * Single listener, replaced by each setDismissListener call; while null, back presses and
     * normal closes go unreported.
     */
    private DialogDismissListener mListener;

    public LoadingDialog(@NonNull Context context) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_scanning, null);
        mScanning = (ImageView) contentView.findViewById(R.id.dialog_loading_img);
        mLoadingTxt = (TextView) contentView.findViewById(R.id.dialog_loading_txt);
        setContentView(contentView);
        // With cancel turned off, back does not close the dialog; only the key listener below
        // learns of it.
        setCancelable(false);
        Window w = getWindow();
        // A transparent window background, so only the inflated layout is visible.
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setGravity(Gravity.CENTER);
        w.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // hide the title divider where the platform shows one
        try {
            Resources res = context.getResources();
            // Looked up by name at run time; if the id or view is absent, the resulting exception
            // is swallowed and nothing changes.
            int dividerId = res.getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerId);
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_UP is checked, so one press and release reports once rather than
                // twice.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if(mListener != null) {
                        mListener.onDismiss(DISMISS_REASON_BACK);
                    }
                }
                // Returning false leaves the key to default handling, which does not close the
                // dialog because it is not cancelable.
                return false;
            }
        });
    }

    @Override
    public void show() {
        // Passing an empty string clears any text left by an earlier show(msg).
        show("");
    }

    public void show(String msg) {
        mLoadingTxt.setText(msg);
        // Built once and reused: one full turn around the image centre every 800 ms, repeating
        // forever.
        if(mAnimation == null) {
            mAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setInterpolator(new LinearInterpolator());
            mAnimation.setRepeatCount(RotateAnimation.INFINITE);
            mAnimation.setDuration(800);
        }
        // Restarted on every show, because dismiss clears the animation from the image.
        mScanning.startAnimation(mAnimation);
        super.show();
    }

    public void dismissLoadingDialog() {
        // The listener is told only after the window is gone.
        dismiss();
        if(mListener != null) {
            mListener.onDismiss(DISMISS_REASON_NORMAL);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the spin whichever path closes the dialog, including BaseActivity's back handling,
        // which calls dismiss directly and so sends no NORMAL event.
        mScanning.clearAnimation();
    }

    public interface DialogDismissListener {
        /**
         * @param reason 取消原因：{@link #DISMISS_REASON_NORMAL} 正常关闭，{@link #DISMISS_REASON_BACK} 点击back键
         */
        void onDismiss(int reason);
    }

    public void setDismissListener(DialogDismissListener listener) {
        mListener = listener;
    }
}
