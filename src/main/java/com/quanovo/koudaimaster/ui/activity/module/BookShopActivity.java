/*
 * Shows the book shop layout and makes its back image act like the system back key by calling
 * onBackPressed; the screen loads no data and keeps no state beyond that one view.
 */
package com.quanovo.koudaimaster.ui.activity.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.koudaimaster.R;

public class BookShopActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_shop);

        initView();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_book_shop_back_btn);

        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        }
    }
}
