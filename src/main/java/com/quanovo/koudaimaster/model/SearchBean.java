/*
 * Maps a course search result. @SerializedName reads data into searchData, which holds a total
 * count and the returned course rows.
 */
package com.quanovo.koudaimaster.model;

import com.google.gson.annotations.SerializedName;
import com.quanovo.koudaimaster.model.param.CourseParam;

import java.util.List;

/**
 * 课程搜索结果数据模型
 */

public class SearchBean {

    @SerializedName("data")
    private SearchData searchData;

    public SearchData getSearchData() {
        return searchData;
    }

    public static class SearchData {

        /**
         * total comes separately from rows, so it need not equal rows.size().
         */
        private int total;//相关内容总数
        private List<CourseParam> rows;//课程列表

        public int getTotal() {
            return total;
        }

        public List<CourseParam> getRows() {
            return rows;
        }
    }
}
