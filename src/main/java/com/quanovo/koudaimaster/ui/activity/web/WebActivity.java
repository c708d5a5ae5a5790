/*
 * Shows one web page under a title bar. onCreate inflates the layout, then initView wires the back
 * button, sets the title from the intent, enables JavaScript, keeps navigation inside the WebView
 * and loads the URL extra. The back button goes through onBackPressed, so it acts like the system
 * back key.
 */
package com.quanovo.koudaimaster.ui.activity.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;

/**
 * 文章网页：显示 extra {@link MasterConstants#WEB_URL} 的页面，标题为 {@link MasterConstants#WEB_TITLE}。
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView titleTxt;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // initView must run after setContentView, because each of its findViewById lookups
        // searches that layout.
        initView();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_web_back_btn);
        titleTxt = (TextView) findViewById(R.id.activity_web_title_txt);
        mWebView = (WebView) findViewById(R.id.activity_web_webview);

        backBtn.setOnClickListener(this);

        titleTxt.setText(getIntent().getStringExtra(MasterConstants.WEB_TITLE));

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(MasterConstants.WEB_URL);
        // A missing or empty URL extra loads nothing and leaves the WebView empty under the title.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        }
    }
}
