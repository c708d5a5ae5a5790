/*
 * Maps the live page. data holds the current broadcast and a list of recordings, both of the same
 * LiveParam type.
 */
package com.quanovo.koudaimaster.model.live;

import java.util.List;

/**
 * 直播页数据模型：当前直播和直播录播列表
 */

public class LiveBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private LiveParam liveInfo;//当前直播
        private List<LiveParam> liveRecordList;//录播列表

        public LiveParam getLiveInfo() {
            return liveInfo;
        }

        public List<LiveParam> getLiveRecordList() {
            return liveRecordList;
        }
    }
}
