/*
 * Maps a course detail response. data holds the course, its teacher, the chapter list, a
 * description-image page address and two videos: the current lesson and the trial. Every type
 * CourseBean holds implements Serializable, CourseParam and TeacherParam included, so the whole
 * object can travel between screens. A field of a non-Serializable type would make serializing it
 * throw.
 */
package com.quanovo.koudaimaster.model.course;

import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.model.param.TeacherParam;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情数据模型：课程、讲师、章节、描述图片页、当前视频和试听视频
 */

public class CourseInfoBean {

    /**
     * The outer wrapper is not Serializable; only the CourseBean from getData() can be passed on.
     */
    private CourseBean data;

    public CourseBean getData() {
        return data;
    }

    /**
     * Passed whole to AuditionActivity and CourseDetailFragment, so it and every part it holds
     * are Serializable.
     */
    public static class CourseBean implements Serializable {

        private CourseParam course;//课程信息
        private TeacherParam teacher;//讲师信息
        private String courImgs;//课程描述图片页地址
        private List<ChapterParam> chapterList;//章节列表
        /**
         * Both videos share VideoParam, and either one stays null when the response leaves it out.
         */
        private VideoParam periodVideo;//当前课时视频
        private VideoParam audition;//试听视频

        public CourseParam getCourse() {
            return course;
        }

        public TeacherParam getTeacher() {
            return teacher;
        }

        public String getCourImgs() {
            return courImgs;
        }

        public List<ChapterParam> getChapterList() {
            return chapterList;
        }

        public VideoParam getPeriodVideo() {
            return periodVideo;
        }

        public VideoParam getAudition() {
            return audition;
        }
    }

    /**
     * 章节
     */
    public static class ChapterParam implements Serializable {

        private String name;//章节名称
        /**
         * ChapterParam and VideoParam share origUrl and snapshotUrl but name their title
         * differently: name here, perName there.
         */
        private String origUrl;//视频地址
        private String snapshotUrl;//视频封面

        public String getName() {
            return name;
        }

        public String getOrigUrl() {
            return origUrl;
        }

        public String getSnapshotUrl() {
            return snapshotUrl;
        }
    }

    /**
     * 视频（当前课时、试听）
     */
    public static class VideoParam implements Serializable {

        private String perName;//课时名称
        private String origUrl;//视频地址
        private String snapshotUrl;//视频封面

        public String getPerName() {
            return perName;
        }

        public String getOrigUrl() {
            return origUrl;
        }

        public String getSnapshotUrl() {
            return snapshotUrl;
        }
    }
}
