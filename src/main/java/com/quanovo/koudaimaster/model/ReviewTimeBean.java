/*
 * Maps the list of review-time categories, each an id and a name.
 */
package com.quanovo.koudaimaster.model;

import java.util.List;

/**
 * 复习时间（栏目）列表数据模型
 */

public class ReviewTimeBean {

    private List<ReviewTimeParam> data;//栏目列表

    public List<ReviewTimeParam> getData() {
        return data;
    }

    public static class ReviewTimeParam {

        /**
         * A primitive, so a missing id reads as 0.
         */
        private int categoryId;//栏目Id
        private String name;//栏目名称

        public int getCategoryId() {
            return categoryId;
        }

        /**
         * Setters on both fields let an entry be built or changed in code, not only parsed.
         */
        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
