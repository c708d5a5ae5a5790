/*
 * Maps the user's bookmarked courses as a flat data list of the shared CourseParam.
 */
package com.quanovo.koudaimaster.model.course;

import com.quanovo.koudaimaster.model.param.CourseParam;

import java.util.List;

/**
 * 用户收藏的课程列表数据模型
 */

public class CourseCollectBean {

    private List<CourseParam> data;//收藏的课程

    public List<CourseParam> getData() {
        return data;
    }
}
