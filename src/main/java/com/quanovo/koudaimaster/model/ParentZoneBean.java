/*
 * Maps the parent-zone article list, which the response nests as data.parentZone. It is read
 * through getData().getParentZone(), using the shared ArticleParam.
 */
package com.quanovo.koudaimaster.model;

import com.quanovo.koudaimaster.model.param.ArticleParam;

import java.util.List;

/**
 * 家长专区文章列表数据模型
 */

public class ParentZoneBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ArticleParam> parentZone;//文章列表

        public List<ArticleParam> getParentZone() {
            return parentZone;
        }
    }
}
