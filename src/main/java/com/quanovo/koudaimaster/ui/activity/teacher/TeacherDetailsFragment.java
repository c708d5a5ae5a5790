/*
 * Shows a teacher's description page in a WebView. The URL comes from the fragment arguments read
 * in onCreate. The view is inflated and loaded once, then reused on later onCreateView calls.
 */
package com.quanovo.koudaimaster.ui.activity.teacher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.koudaimaster.R;

public class TeacherDetailsFragment extends BaseFragment {

    private View mView;
    private WebView descripWeb;

    /**
     * Stays null if the arguments lack DESCRIPTION_PICTURE_URL.
     */
    private String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(TeacherDetailsActivity.DESCRIPTION_PICTURE_URL)) {
            url = bundle.getString(TeacherDetailsActivity.DESCRIPTION_PICTURE_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and loadUrl happen only once; a reused view is not reloaded.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_teacher_details, container, false);
            initView();
        }

        // A reused view may still sit in its old container, so it is detached before being
        // returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        return mView;
    }

    private void initView() {
        descripWeb = (WebView) mView.findViewById(R.id.fragment_teacher_details_description_web);
        WebSettings webSettings = descripWeb.getSettings();
        // A wide viewport together with overview mode zooms the page out so its content fits the
        // WebView's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        descripWeb.loadUrl(url);
    }
}
