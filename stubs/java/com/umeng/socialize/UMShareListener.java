/*
 * Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which is not served here:
 * only the members this app calls. Sign-in answers "not signed in" unless a test has given it an
 * account; sharing reports that no platform is installed.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
