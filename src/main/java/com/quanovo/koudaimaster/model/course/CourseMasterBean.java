/*
 * Maps one page of a paged course list: total is the count across all pages and rows is the
 * current page. Example: with total 25 and 20 rows read so far, 5 courses remain to load.
 */
package com.quanovo.koudaimaster.model.course;

import com.quanovo.koudaimaster.model.param.CourseParam;

import java.util.List;

/**
 * 分页课程列表数据模型（优思eduX、大师课堂、学习历史）
 */

public class CourseMasterBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;//课程总数
        private List<CourseParam> rows;//当前页的课程

        public int getTotal() {
            return total;
        }

        public List<CourseParam> getRows() {
            return rows;
        }
    }
}
