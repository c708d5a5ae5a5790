/*
 * Maps the home page's guess-you-like list. data is a flat list in which each item is either a
 * course or an article, told apart by status.
 */
package com.quanovo.koudaimaster.model;

import java.util.List;

/**
 * 首页 猜你喜欢（有趣讲堂）数据模型
 */

public class InterestBean {

    private List<InterestParam> data;

    public List<InterestParam> getData() {
        return data;
    }

    /**
     * Status 0 is a course, keyed by multipleKey (the course's courKey); any other status is an
     * article opened at articleUrl.
     */
    public static class InterestParam {

        private int moduleId;//所属模块Id
        private String multipleKey;//关键字（课程时为课程key）
        /**
         * Compare it only against 0. Every non-zero value, not just 1, means an article.
         */
        private int status;//0：课程，其他：文章
        /**
         * The getter is isStudy(). A missing value reads as false.
         */
        private boolean isStudy;//是否正在学习
        private String name;//名称
        private String coverUrl;//主图
        private String articleUrl;//文章网页地址

        public int getModuleId() {
            return moduleId;
        }

        public String getMultipleKey() {
            return multipleKey;
        }

        public int getStatus() {
            return status;
        }

        public boolean isStudy() {
            return isStudy;
        }

        public String getName() {
            return name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getArticleUrl() {
            return articleUrl;
        }
    }
}
