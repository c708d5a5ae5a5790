/*
 * Keeps the signed-in user's profile and tokens in one shared instance that is created on first
 * use. getInstance builds an empty instance whose accKey stays at the invalid marker, so isLogin
 * reports false until saveUserInfo parses a server reply and swaps in a filled instance. onLogOut
 * drops the shared instance, so the next getInstance starts empty again. Callers that kept an
 * earlier reference still hold the old object, because each save replaces the instance instead of
 * updating it.
 */
package com.quanovo.commonlib.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    /**
     * Marker that isLogin compares against; the accKey default equals it, so a newly built
     * instance counts as logged out.
     */
    private static final String INVALID_ID = "-1";
    //用户数据中心ID
    private String accKey = "-1";
    //用户的手机号码
    private String mobile;
    //用户昵称
    private String username;
    //用户性别
    private int sex = 0;
    //用户头像URL
    private String img;
    //年龄段
    private String ageRange;
    //简介
    private String profile;
    //城市
    private String city;
    //状态
    private int status;
    //访问用户的令牌
    private String accessToken;
    //刷新用户的令牌
    private String refreshToken = "";
    //是否绑定了qq
    private boolean isQQ;
    //是否绑定了wechat
    private boolean isWechat;

    /**
     * volatile so that the double-checked creation in getInstance and the swap in saveUserInfo
     * become visible to other threads.
     */
    private static volatile UserInfo mSelf = null;

    private UserInfo() {}

    public static UserInfo getInstance() {
        // The first check skips the lock once an instance exists; the second check, under the
        // lock, stops two threads from each building one.
        if (mSelf == null) {
            synchronized (UserInfo.class) {
                if (mSelf == null) {
                    mSelf = new UserInfo();
                }
            }
        }

        return mSelf;
    }

    /**
     * Clears the shared reference, not this object's fields; the next getInstance returns a new
     * empty user.
     */
    public void onLogOut() {
        mSelf = null;
    }

    /**
     * Reads the shared instance, not this one: true only when it exists and its accKey differs
     * from the invalid marker.
     */
    public boolean isLogin() {
        return mSelf != null && !INVALID_ID.equals(mSelf.getAccKey());
    }

    /**
     * Fills a separate instance and publishes it only after every field is set, so readers never
     * see a half-filled user; it locks on the same class object as getInstance.
     */
    public void saveUserInfo(String json) throws JSONException {
        synchronized (UserInfo.class) {
            UserInfo userInfo = new UserInfo();

            // Malformed JSON throws JSONException here, before the shared instance is touched.
            JSONObject jsonObject = new JSONObject(json);
            // The reply must carry data as a JSON object, because the reads below use dataObj
            // directly.
            JSONObject dataObj = jsonObject.optJSONObject("data");

            // optString, optInt and optBoolean give an empty string, 0 or false for missing keys,
            // so absent fields overwrite the defaults, including the -1 accKey, which then counts
            // as logged in.
            userInfo.setAccKey(dataObj.optString("accKey"));
            userInfo.setMobile(dataObj.optString("mobile"));
            userInfo.setUsername(dataObj.optString("username"));
            userInfo.setPortraitUrl(dataObj.optString("img"));
            userInfo.setProfile(dataObj.optString("profile"));
            userInfo.setAgeRange(dataObj.optString("ageRange"));
            userInfo.setSex(dataObj.optInt("sex"));
            userInfo.setCity(dataObj.optString("city"));
            userInfo.setStatus(dataObj.optInt("status"));
            userInfo.setQQ(dataObj.optBoolean("isQQ"));
            userInfo.setWechat(dataObj.optBoolean("isWechat"));
            userInfo.setAccessToken(dataObj.optString("accessToken"));
            userInfo.setRefreshToken(dataObj.optString("refreshToken"));

            mSelf = userInfo;
        }
    }

    public String getAccKey() {
        return accKey;
    }

    public void setAccKey(String accKey) {
        this.accKey = accKey;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPortraitUrl() {
        return img;
    }

    public void setPortraitUrl(String url) {
        img = url;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isQQ() {
        return isQQ;
    }

    public void setQQ(boolean qq) {
        isQQ = qq;
    }

    public boolean isWechat() {
        return isWechat;
    }

    public void setWechat(boolean wechat) {
        isWechat = wechat;
    }
}
