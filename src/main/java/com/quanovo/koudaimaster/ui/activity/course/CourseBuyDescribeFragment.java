/*
 * Shows a course's description page by loading the string passed in its arguments as a URL in a
 * WebView. The argument is read in onCreate, and the WebView is set up and loaded only once, when
 * the view is first inflated.
 */
package com.quanovo.koudaimaster.ui.activity.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.koudaimaster.R;

public class CourseBuyDescribeFragment extends BaseFragment {

    private View mView;
    private WebView descripWeb;
    private String courImg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    private void parseArguments(){
        Bundle bundle  = getArguments();
        if(bundle == null){
            return;
        }
        if(bundle.containsKey(CourseBuyActivity.COURSE_IMGS)){
            // The activity stores this value with putString; reading it back through
            // getSerializable and a String cast returns the same value, because String is
            // Serializable.
            courImg = (String) bundle.getSerializable(CourseBuyActivity.COURSE_IMGS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated and loaded only once; later calls reuse the view and detach it from any old
        // parent before returning it.
        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_course_buy_describe,container,false);
            initView();
        }
        ViewGroup group = (ViewGroup) mView.getParent();
        if(group != null){
            group.removeView(mView);
        }
        return mView;
    }

    private void initView(){
        descripWeb = (WebView) mView.findViewById(R.id.fragment_course_buy_describe_webview);

        WebSettings webSettings = descripWeb.getSettings();
        // Wide viewport together with overview mode lays the page out at its own width, then zooms
        // it out to fit the screen width.
        webSettings.setUseWideViewPort( true);
        webSettings.setLoadWithOverviewMode( true);
        descripWeb.loadUrl(courImg);
    }
}
