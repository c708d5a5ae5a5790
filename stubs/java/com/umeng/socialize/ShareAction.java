/*
 * Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which is not served here:
 * only the members this app calls. Sign-in answers "not signed in" unless a test has given it an
 * account; sharing reports that no platform is installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA[] mPlatforms;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    /**
     * The media is ignored here, while Umeng's ShareAction shares it on the chosen platform.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mPlatforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** Opens the share panel: no platform's app is installed here, so the share fails. */
    public void open() {
        // Only the first listed platform is used, and the share panel is never shown; Umeng's
        // panel lets the user pick among the listed platforms.
        final SHARE_MEDIA platform = mPlatforms[0];
        mListener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(platform, new IllegalStateException("no share platform is installed"));
            }
        });
    }
}
