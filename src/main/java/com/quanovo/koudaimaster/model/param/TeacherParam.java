/*
 * Holds one teacher, shared by the expert list, the followed-teachers list, the teacher page and
 * the course detail. courseList serves the expert list. The class is Serializable because
 * CourseBean carries it between screens.
 */
package com.quanovo.koudaimaster.model.param;

import java.io.Serializable;
import java.util.List;

/**
 * 讲师信息模型，专家列表、关注的老师、讲师详情、课程详情共用
 */

public class TeacherParam implements Serializable {

    private String teachKey;//讲师key
    private String name;//讲师姓名
    private String portraitUrl;//头像
    private String subjectName;//学科名称
    private String provinceName;//省份
    private String profile;//简介
    /**
     * Only 0 means female; every other value reads as male.
     */
    private int sex;//性别 0：女，其他：男
    /**
     * Both counts are primitives, so missing values read as 0.
     */
    private int attentionNum;//关注人数
    private int studentNum;//学生人数
    /**
     * 0 means the asking account follows this teacher; any other value means it does not.
     */
    private int status;//关注状态
    /**
     * The address of an image page, not of a single image.
     */
    private String pictureUrl;//讲师详情图片页地址
    private List<CourseParam> courseList;//讲师的课程（专家列表用）

    public String getTeachKey() {
        return teachKey;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProfile() {
        return profile;
    }

    public int getSex() {
        return sex;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public int getStatus() {
        return status;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public List<CourseParam> getCourseList() {
        return courseList;
    }
}
