/*
 * Holds one article in the form shared by the parent-zone and planning lists.
 */
package com.quanovo.koudaimaster.model.param;

/**
 * 文章信息模型（家长专区、志愿填报/学业生涯规划的文章列表）
 */

public class ArticleParam {

    private String name;//文章标题
    private String coverUrl;//主图
    private String articleUrl;//文章网页地址
    private int viewCount;//阅读量
    /**
     * A string, unlike EvaluationParam's millisecond createtime, so it is shown as sent rather
     * than parsed as a time.
     */
    private String createtime;//发布时间（原样显示）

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

    public String getCreatetime() {
        return createtime;
    }
}
