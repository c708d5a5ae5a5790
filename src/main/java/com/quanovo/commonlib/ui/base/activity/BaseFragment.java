/*
 * Base fragment giving subclasses showLoading and dissmissLoading helpers, backed by its own
 * LoadingDialog built in onCreate from the fragment's context. No dismiss listener is set, so a
 * back press while the dialog shows neither cancels requests nor closes it, since the dialog is
 * not cancelable. onDestroy closes it if it is still showing.
 */
package com.quanovo.commonlib.ui.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.quanovo.commonlib.ui.dialog.LoadingDialog;

/**
 * 项目中所有fragment的基类
 */

public class BaseFragment extends Fragment {

    private LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(getContext());
    }

    /**
     * 显示等待Dialog
     */
    protected void showLoading() {
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 隐藏等待Dialog
     */
    protected void dissmissLoading() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismissLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dissmissLoading();
    }
}
