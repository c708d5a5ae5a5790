/*
 * Maps a course's comment list. @SerializedName reads the data array into evaluationList.
 */
package com.quanovo.koudaimaster.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 课程评论列表数据模型
 */

public class EvaluationBean {

    @SerializedName("data")
    private List<EvaluationParam> evaluationList;//评论列表

    public List<EvaluationParam> getEvaluationList() {
        return evaluationList;
    }

    public static class EvaluationParam {

        private String name;//评论人昵称
        private String portraitUrl;//评论人头像，null 时显示默认头像
        private String comment;//评论内容
        /**
         * This is a primitive long, so a missing time reads as 0, the epoch in milliseconds.
         */
        private long createtime;//评论时间（毫秒）

        public String getName() {
            return name;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getComment() {
            return comment;
        }

        public long getCreatetime() {
            return createtime;
        }
    }
}
