/*
 * Wraps one banner response as an integer code, a message and a list of BannerParam entries, each
 * carrying a module id, a keyword and a cover image URL.
 */
package com.quanovo.koudaimaster.model;

import java.util.List;

/**
 * 搜索页 页面推荐banner数据模型
 */

public class BannerBean {

    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so code reading getData must allow for a null list.
     */
    private List<BannerParam> data;//banner列表

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<BannerParam> getData() {
        return data;
    }

    public void setData(List<BannerParam> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing BannerBean instance.
     */
    public static class BannerParam {

        private int moduleId;//模块Id
        private String multipleKey;//关键字（根据模块到用户端搜索）
        private String coverUrl;//主图

        public int getModuleId() {
            return moduleId;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public String getMultipleKey() {
            return multipleKey;
        }

        public void setMultipleKey(String multipleKey) {
            this.multipleKey = multipleKey;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }
    }


}
