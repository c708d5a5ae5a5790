/*
 * Maps the home page recommendations: data holds three lists, one per section, each with its own
 * item type. Master-class items are always courses. Plan items mix courses and articles, told
 * apart by status. Parent-zone items are always articles. A section missing from the response
 * leaves its list null.
 */
package com.quanovo.koudaimaster.model;

import java.util.List;

/**
 * 首页 推荐数据模型：大师课堂、志愿填报/学业生涯规划、家长专区三个列表
 */

public class RecommendBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecomMaster> masterCourse;//大师课堂推荐
        private List<RecomPlanParam> studyPlan;//志愿填报/学业生涯规划推荐
        private List<RecomParentParam> parentRecom;//家长专区推荐

        public List<RecomMaster> getMasterCourse() {
            return masterCourse;
        }

        public List<RecomPlanParam> getStudyPlan() {
            return studyPlan;
        }

        public List<RecomParentParam> getParentRecom() {
            return parentRecom;
        }

        /**
         * 大师课堂推荐课程，multipleKey 为课程key
         */
        public static class RecomMaster {

            /**
             * This list has no status field, so multipleKey here is always a course key.
             */
            private String multipleKey;//课程key
            /**
             * Read through isStudy(). A missing value reads as false.
             */
            private boolean isStudy;//是否正在学习
            private String name;//课程名称
            private String coverUrl;//主图
            private double price;//价格 0：免费

            public String getMultipleKey() {
                return multipleKey;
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

            public double getPrice() {
                return price;
            }
        }

        /**
         * 志愿填报/学业生涯规划推荐：status 0 为课程（multipleKey 为课程key），其他为文章
         */
        public static class RecomPlanParam {

            private String multipleKey;//关键字（课程时为课程key）
            /**
             * Same rule as InterestParam.status: only 0 is a course, and any other value is an
             * article.
             */
            private int status;//0：课程，其他：文章
            private boolean isStudy;//是否正在学习
            private String name;//名称
            private String coverUrl;//主图
            /**
             * Used by article items; course items are found by multipleKey instead.
             */
            private String articleUrl;//文章网页地址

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

        /**
         * 家长专区推荐文章
         */
        public static class RecomParentParam {

            /**
             * Same fields as ArticleParam except createtime, but this is a separate type, so the
             * two are not interchangeable.
             */
            private String name;//文章标题
            private String coverUrl;//主图
            private String articleUrl;//文章网页地址
            /**
             * A primitive, so a missing count reads as 0.
             */
            private int viewCount;//阅读量

            public String getName() {
                return name;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getArticleUrl() {
                return articleUrl;
            }

            public int getViewCount() {
                return viewCount;
            }
        }
    }
}
