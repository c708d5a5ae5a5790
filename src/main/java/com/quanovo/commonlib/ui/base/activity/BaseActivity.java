/*
 * Base activity that hides the support action bar, asks for runtime permissions and owns one
 * LoadingDialog per screen, acting as its dismiss listener. setContentView wraps each screen's
 * layout in a white vertical LinearLayout, with a spacer as tall as the status bar on API 19 and
 * up. Subclasses call showLoading and dismissLoading, and a back press while the dialog shows
 * cancels every pending request on BaseNetworkManager. Resume, pause and touch events are also
 * passed to Bugtags.
 */
package com.quanovo.commonlib.ui.base.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bugtags.library.Bugtags;
import com.quanovo.commonlib.network.BaseNetworkManager;
import com.quanovo.commonlib.ui.dialog.LoadingDialog;
import com.quanovo.commonlib.utils.UIUtils;

/**
 * 项目中所有activity的基类
 */

public class BaseActivity extends AppCompatActivity implements LoadingDialog.DialogDismissListener{
    /**
     * Created in onCreate, so showLoading and dismissLoading must not be called before onCreate
     * has run.
     */
    private LoadingDialog mLoadingDialog = null;
    private LinearLayout mRootView;
    /**
     * Spacer as tall as the status bar; stays null below API 19.
     */
    private View mStatusBarOccupyView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();


        // request the needed runtime permissions
        checkPermision();

        // Registering this activity as listener lets onDismiss hear both back presses and normal
        // closes.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setDismissListener(this);

    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call builds a fresh root, so the screen is the spacer, when present, stacked above
        // the inflated layout.
        mRootView = new LinearLayout(this);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setBackgroundColor(Color.WHITE);

        // 为了适配4.4的沉浸式状态栏 添加的占位view
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBarOccupyView = new View(this);
            mRootView.addView(mStatusBarOccupyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getStatusBarHeight()));
        }
        // Inflating against mRootView without attaching lets the layout's root attributes be read
        // as LinearLayout params, but the MATCH_PARENT params passed to addView below replace
        // them.
        View view = LayoutInflater.from(this).inflate(layoutResID, mRootView, false);
        mRootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        super.setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void checkPermision() {
        // Asks for all three permissions in one system request on every onCreate; 123 is the
        // request code the framework hands back to onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_CALL_LOG
                },
                123);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDismiss(int reason) {
        // Normal closes come from dismissLoadingDialog, so the dialog is already gone and nothing
        // more is needed.
        switch (reason) {
            case LoadingDialog.DISMISS_REASON_NORMAL:
                break;
            case LoadingDialog.DISMISS_REASON_BACK:
                // Back pressed while loading cancels every pending network request and closes the
                // dialog, which does not close itself on back. A normal dismiss leaves them running.
                BaseNetworkManager.getInstance().cancelAll();
                mLoadingDialog.dismiss();
                break;
        }
    }

    /**
     * 显示等待Dialog
     */
    protected void showLoading() {
        // Guarded so a second call while visible neither shows the dialog twice nor restarts the
        // spin; the plain show clears any earlier text.
        if(!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 显示带文字的等待Dialog
     * @param msg 等待时的提示文字
     */
    protected void showLoading(String msg) {
        // If the dialog is already showing, msg is ignored and the old text stays.
        if(!mLoadingDialog.isShowing()){
            mLoadingDialog.show(msg);
        }
    }

    /**
     * 隐藏等待Dialog
     */
    protected void dismissLoading() {
       // Goes through dismissLoadingDialog, so onDismiss then runs with DISMISS_REASON_NORMAL.
       if(mLoadingDialog.isShowing()) {
           mLoadingDialog.dismissLoadingDialog();
       }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with Bugtags.onPause below, so each resume Bugtags sees is matched by a pause.
        Bugtags.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still on screen, so its window does not outlive the destroyed activity.
        dismissLoading();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to Bugtags first; the return value is always the framework's
        // own.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
