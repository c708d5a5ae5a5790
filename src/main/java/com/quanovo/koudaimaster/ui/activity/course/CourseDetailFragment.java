/*
 * Shows one course's details: cover, name, subject, upload time, grade, category, teacher card,
 * short profile and a web page of course images. The CourseBean arrives in the arguments during
 * onCreate. onCreateView inflates and caches the view once; initView looks up every widget and
 * then calls initData to fill them from that bean. Tapping the teacher card opens the teacher's
 * detail screen with the teacher key in the intent extras.
 */
package com.quanovo.koudaimaster.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.course.CourseInfoBean;
import com.quanovo.koudaimaster.ui.activity.teacher.TeacherDetailsActivity;

public class CourseDetailFragment extends BaseFragment implements View.OnClickListener {

    private View mView;

    private ImageView coverImg;
    private TextView nameTxt;
    private TextView subjectTxt;
    private TextView uploadTimeTxt;
    private TextView gradeTxt;
    private TextView reviewTxt;
    private LinearLayout teacherLayout;
    private ImageView portraitImg;
    private TextView teacherNameTxt;
    private TextView teacherSubjectTxt;
    private TextView provinceTxt;
    private TextView briefDescribeTxt;
    private WebView mWebView;

    /**
     * Extras key under which onClick stores the teacher key for TeacherDetailsActivity.
     */
    public final static String TEACHER_KEY = "course_detail_fragment_teacherKey";

    /**
     * initData and onClick read this directly, so the COURSE_INFO argument has to be present
     * before the view is created.
     */
    private CourseInfoBean.CourseBean mCourseInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(CourseActivity.COURSE_INFO)) {
                mCourseInfo = (CourseInfoBean.CourseBean) bundle.getSerializable(CourseActivity.COURSE_INFO);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Built once and cached, so initView and initData run only on the first call; later calls
        // return the same filled view.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_detail_describe, container, false);
            initView();
        }
        // A cached view may still sit in its old container and cannot be added to a new parent
        // until it is removed.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    private void initView() {
        coverImg = (ImageView) mView.findViewById(R.id.fragment_course_detail_cover_img);
        nameTxt = (TextView) mView.findViewById(R.id.fragment_course_detail_name_txt);
        subjectTxt = (TextView) mView.findViewById(R.id.fragment_course_detail_subject_txt);
        uploadTimeTxt = (TextView) mView.findViewById(R.id.fragment_course_detail_upload_time_txt);
        gradeTxt = (TextView) mView.findViewById(R.id.fragment_course_detail_grade_txt);
        reviewTxt = (TextView) mView.findViewById(R.id.fragment_course_detail_review_time_txt);
        teacherLayout = (LinearLayout) mView.findViewById(R.id.fragment_course_detail_teacher_layout);
        portraitImg = (ImageView) mView.findViewById(R.id.fragment_course_detail_teacher_portrait_img);
        teacherNameTxt = (TextView) mView.findViewById(R.id.fragment_course_detail_teacher_name_txt);
        teacherSubjectTxt = (TextView) mView.findViewById(R.id.fragment_course_detail_teacher_subject_txt);
        provinceTxt = (TextView) mView.findViewById(R.id.fragment_course_detail_teacher_province_txt);
        briefDescribeTxt = (TextView) mView.findViewById(R.id.fragment_course_detail_short_describe);
        mWebView = (WebView) mView.findViewById(R.id.fragment_course_detail_describe_img_web);

        // Called only after every findViewById above, so each widget field is set by the time
        // initData writes to it.
        initData();

        teacherLayout.setOnClickListener(this);
    }

    private void initData() {

        WebSettings settings = mWebView.getSettings();
        // A wide viewport with overview mode lays the page out at its own width and then zooms out
        // to fit the WebView, so wide course images are shown whole.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        mWebView.loadUrl(mCourseInfo.getCourImgs());
        // Glide shows the loading icon while the cover is fetched and keeps the same icon if the
        // load fails.
        Glide.with(getContext()).load(mCourseInfo.getCourse().getCoverUrl()).error(R.mipmap.icon_loading_img).placeholder(R.mipmap.icon_loading_img).into(coverImg);
        nameTxt.setText(mCourseInfo.getCourse().getName());
        subjectTxt.setText(mCourseInfo.getCourse().getSubjectName());
        uploadTimeTxt.setText(mCourseInfo.getCourse().getCreatetime());
        setGradeText(mCourseInfo.getCourse().getGradeId());
        // This text view gets the course's category name.
        reviewTxt.setText(mCourseInfo.getCourse().getCategoryName());
        Glide.with(getContext()).load(mCourseInfo.getTeacher().getPortraitUrl()).error(R.mipmap.icon_loading_img).placeholder(R.mipmap.icon_loading_img).into(portraitImg);
        teacherNameTxt.setText(mCourseInfo.getTeacher().getName());
        teacherSubjectTxt.setText(mCourseInfo.getTeacher().getSubjectName());
        provinceTxt.setText(mCourseInfo.getTeacher().getProvinceName());
        briefDescribeTxt.setText(mCourseInfo.getCourse().getProfile());
    }

    @Override
    public void onClick(View v) {
        if (v == teacherLayout) {
            Intent intent = new Intent(getContext(), TeacherDetailsActivity.class);
            Bundle bundle = new Bundle();
            // Only the teacher key is put into the extras.
            bundle.putString(TEACHER_KEY, mCourseInfo.getTeacher().getTeachKey());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Maps grade ids 1 to 4 onto fixed labels; for example, 2 sets "高二" and 4 sets "高三（理）". Any
     * other id, such as 0 or 5, falls to default and sets nothing, so gradeTxt keeps the text it
     * had from the layout.
     */
    private void setGradeText(int gradeId) {
        switch (gradeId) {
            case 1:
                gradeTxt.setText("高一");
                break;
            case 2:
                gradeTxt.setText("高二");
                break;
            case 3:
                gradeTxt.setText("高三（文）");
                break;
            case 4:
                gradeTxt.setText("高三（理）");
                break;
            default:
                break;
        }
    }
}
