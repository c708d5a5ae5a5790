/*
 * Holds the volunteer and career-planning page response. data wraps three sections, and each
 * section wraps one list, so a reader goes through getData(), then the section getter, then its
 * list.
 */
package com.quanovo.koudaimaster.model;

import com.quanovo.koudaimaster.model.param.ArticleParam;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.model.param.PublicityParam;

import java.util.List;

/**
 * 志愿填报/学业生涯规划 模块数据模型：服务、课程、文章三部分
 */

public class CareerVolunteerBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * A section the response leaves out stays null, so each level needs a null check before use.
     */
    public static class DataBean {

        private PublicityInfo publicityInfo;//服务
        private CourseInfo courseInfo;//课程
        private ArticlesInfo articlesInfo;//文章

        public PublicityInfo getPublicityInfo() {
            return publicityInfo;
        }

        public CourseInfo getCourseInfo() {
            return courseInfo;
        }

        public ArticlesInfo getArticlesInfo() {
            return articlesInfo;
        }
    }

    /**
     * The wrapper types keep the response's shape, in which every list sits under its own key.
     */
    public static class PublicityInfo {

        private List<PublicityParam> publicityList;

        public List<PublicityParam> getPublicityList() {
            return publicityList;
        }
    }

    public static class CourseInfo {

        private List<CourseParam> courseList;

        public List<CourseParam> getCourseList() {
            return courseList;
        }
    }

    public static class ArticlesInfo {

        private List<ArticleParam> articleList;

        public List<ArticleParam> getArticleList() {
            return articleList;
        }
    }
}
