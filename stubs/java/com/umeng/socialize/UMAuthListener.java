/*
 * Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which is not served here:
 * only the members this app calls. Sign-in answers "not signed in" unless a test has given it an
 * account; sharing reports that no platform is installed.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    int ACTION_DELETE = 1;
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
