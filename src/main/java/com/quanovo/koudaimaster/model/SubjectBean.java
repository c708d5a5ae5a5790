/*
 * Maps the list of subjects, each an id and a name. Setters let entries be built or renamed in
 * code.
 */
package com.quanovo.koudaimaster.model;

import java.util.List;

/**
 * 学科列表数据模型
 */

public class SubjectBean {

    private List<SubjectParam> data;//学科列表

    public List<SubjectParam> getData() {
        return data;
    }

    public static class SubjectParam {

        /**
         * A primitive, so a missing id reads as 0.
         */
        private int subjectId;//学科Id
        private String name;//学科名称

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
