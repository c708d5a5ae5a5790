/*
 * Maps one recording's details. @SerializedName reads data straight into a LiveParam.
 */
package com.quanovo.koudaimaster.model.live;

import com.google.gson.annotations.SerializedName;

/**
 * 直播录播详情数据模型
 */

public class LiveRecordBean {

    @SerializedName("data")
    private LiveParam liveRecordInfo;//录播信息

    public LiveParam getLiveRecordInfo() {
        return liveRecordInfo;
    }
}
