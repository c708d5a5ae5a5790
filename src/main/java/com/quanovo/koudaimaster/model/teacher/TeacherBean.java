/*
 * Maps the teacher page: data holds the teacher and that teacher's courses. The courses arrive in
 * DataBean.course, a list separate from TeacherParam.courseList.
 */
package com.quanovo.koudaimaster.model.teacher;

import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.model.param.TeacherParam;

import java.util.List;

/**
 * 讲师详情数据模型：讲师信息和讲师的课程
 */

public class TeacherBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private TeacherParam teacher;//讲师信息
        private List<CourseParam> course;//讲师的课程

        public TeacherParam getTeacher() {
            return teacher;
        }

        public List<CourseParam> getCourse() {
            return course;
        }
    }
}
