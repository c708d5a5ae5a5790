/*
 * Holds one live entry as plain properties with getters and setters. Its own fields are a key,
 * name, profile, start and end values, snapshot and source URLs, and a creation time. It also
 * carries the teacher's key, name, profile and portrait URL, plus a subject name. Implementing
 * Serializable lets whole instances be written by Java serialization, for example as Intent or
 * Bundle extras.
 */
package com.quanovo.koudaimaster.model.live;

import java.io.Serializable;

/**
 * 课程详情页 ——精彩直播模块 直播列表参数模型
 */

public class LiveParam implements Serializable {

    /**
     * Every field stays null or 0 until its setter runs; nothing here checks, converts or derives
     * values.
     */
    private String liveKey;
    private String name;
    private String teachKey;
    private String profile;
    private long start;
    private long end;
    private String snapshotUrl;
    private String origUrl;
    private String createtime;
    /**
     * teachName, teachProfile and teachPortraiturl are stored alongside teachKey, so one entry
     * carries both the key and these display fields.
     */
    private String teachName;
    private String subjectName;
    private String teachProfile;
    private String teachPortraiturl;

    public String getLiveKey() {
        return liveKey;
    }

    public void setLiveKey(String liveKey) {
        this.liveKey = liveKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeachKey() {
        return teachKey;
    }

    public void setTeachKey(String teachKey) {
        this.teachKey = teachKey;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * getStart and getEnd return the raw long values exactly as set; no unit or range is enforced.
     */
    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public String getOrigUrl() {
        return origUrl;
    }

    public void setOrigUrl(String origUrl) {
        this.origUrl = origUrl;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTeachName() {
        return teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTeachProfile() {
        return teachProfile;
    }

    public void setTeachProfile(String teachProfile) {
        this.teachProfile = teachProfile;
    }

    public String getTeachPortraiturl() {
        return teachPortraiturl;
    }

    public void setTeachPortraiturl(String teachPortraiturl) {
        this.teachPortraiturl = teachPortraiturl;
    }
}
