/*
 * Carries one promoted service's name, cover image and introduction page address; the class
 * exposes getters only and never assigns its fields itself.
 */
package com.quanovo.koudaimaster.model.param;

/**
 * 志愿填报/学业生涯规划 服务宣传信息模型
 */

public class PublicityParam {

    private String name;//服务名称
    private String coverUrl;//主图
    private String content;//服务介绍网页地址

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getContent() {
        return content;
    }
}
