/*
 * Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), which is not served here:
 * only the members this app calls. Sign-in answers "not signed in" unless a test has given it an
 * account; sharing reports that no platform is installed.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
