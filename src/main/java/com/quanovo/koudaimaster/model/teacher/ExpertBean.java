/*
 * Maps a list of teachers, used both for signed experts and for followed teachers. @SerializedName
 * reads the data array into expertList.
 */
package com.quanovo.koudaimaster.model.teacher;

import com.google.gson.annotations.SerializedName;
import com.quanovo.koudaimaster.model.param.TeacherParam;

import java.util.List;

/**
 * 讲师列表数据模型（签约专家、关注的老师）
 */

public class ExpertBean {

    @SerializedName("data")
    private List<TeacherParam> expertList;//讲师列表

    public List<TeacherParam> getExpertList() {
        return expertList;
    }
}
