/*
 * Holds one course as used by every course list, the detail page and payment. It is read-only,
 * with all values coming from the response. It is Serializable because CourseInfoBean.CourseBean
 * holds it and is passed between screens.
 */
package com.quanovo.koudaimaster.model.param;

import java.io.Serializable;

/**
 * 课程信息模型，各课程列表、课程详情、支付页共用
 */

public class CourseParam implements Serializable {

    /**
     * The course's identity. Other models carry the same key as courKey or, for course items,
     * multipleKey.
     */
    private String courKey;//课程key
    private String name;//课程名称
    private String coverUrl;//课程主图
    /**
     * 0 means free. The lists show "免费" for 0 and "¥" + price otherwise.
     */
    private double price;//价格
    private String subjectName;//学科名称
    private String createtime;//上传时间（原样显示）
    /**
     * Any value outside 1 to 4, including 0 when absent, matches no grade.
     */
    private int gradeId;//年级 1：高一，2：高二，3：高三文，4：高三理
    private String categoryName;//栏目（复习时间）名称
    private String profile;//简介
    /**
     * Both counts are primitives, so missing values read as 0.
     */
    private int collectNum;//收藏次数
    private int studyCount;//在学人数
    /**
     * The three flags are for the account that asked (accKey of the request).
     */
    private boolean isCollect;//是否已收藏
    private boolean isPay;//是否已购买
    private boolean isStudy;//是否正在学习

    public String getCourKey() {
        return courKey;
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

    public String getSubjectName() {
        return subjectName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getProfile() {
        return profile;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isPay() {
        return isPay;
    }

    public boolean isStudy() {
        return isStudy;
    }
}
