/*
 * Abstract dialog base whose onCreate, run by the framework the first time the dialog is created
 * or shown, turns off cancel on outside touch and sets as content the view that subclasses return
 * from loadContentView. loadContentView is therefore called once per dialog instance, not in the
 * constructor.
 */
package com.quanovo.commonlib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * dialog基类 create方法中自动调用loadContentView方法加载view实例
 */

public abstract class BaseDialog extends Dialog {
    private Context mContext;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        setContentView(loadContentView());
    }

    protected abstract View loadContentView();

}
