/*
 * Plays a course's trial video and shows the course and teacher details from a
 * CourseInfoBean.CourseBean passed in the intent extras. parseIntent must run before initView,
 * because initData reads the bean for every field, the images, the description page and the video
 * source. Leaving the screen releases all players. The back key is offered first to the video
 * player, and only then closes the activity.
 */
package com.quanovo.koudaimaster.ui.activity.course;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.course.CourseInfoBean;
import com.quanovo.videolib.JCVideoPlayer;
import com.quanovo.videolib.JCVideoPlayerStandard;

/**
 * 试听
 */
public class AuditionActivity extends BaseActivity implements View.OnClickListener {

    private JCVideoPlayerStandard mVideoPlayer;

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
    private ImageView nextStepImg;
    private TextView briefDescribeTxt;

    private WebView mWebView;

    /**
     * Set only when the intent carries the COURSE_AUDITION extra; initData reads it without a null
     * check, so callers must supply it.
     */
    private CourseInfoBean.CourseBean mCourseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audition);

        parseIntent();
        initView();
    }

    private void parseIntent() {
        // Assumes the intent has extras; getExtras is used without a null check.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(CourseBuyActivity.COURSE_AUDITION)) {
            mCourseBean = (CourseInfoBean.CourseBean) bundle.getSerializable(CourseBuyActivity.COURSE_AUDITION);
        }
    }

    private void initView() {
        mVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.activity_audition_video_player);

        coverImg = (ImageView) findViewById(R.id.fragment_course_detail_cover_img);
        nameTxt = (TextView) findViewById(R.id.fragment_course_detail_name_txt);
        subjectTxt = (TextView) findViewById(R.id.fragment_course_detail_subject_txt);
        uploadTimeTxt = (TextView) findViewById(R.id.fragment_course_detail_upload_time_txt);
        gradeTxt = (TextView) findViewById(R.id.fragment_course_detail_grade_txt);
        reviewTxt = (TextView) findViewById(R.id.fragment_course_detail_review_time_txt);

        teacherLayout = (LinearLayout) findViewById(R.id.fragment_course_detail_teacher_layout);
        portraitImg = (ImageView) findViewById(R.id.fragment_course_detail_teacher_portrait_img);
        teacherNameTxt = (TextView) findViewById(R.id.fragment_course_detail_teacher_name_txt);
        teacherSubjectTxt = (TextView) findViewById(R.id.fragment_course_detail_teacher_subject_txt);
        provinceTxt = (TextView) findViewById(R.id.fragment_course_detail_teacher_province_txt);
        nextStepImg = (ImageView) findViewById(R.id.fragment_course_detail_teacher_next_step_img);
        briefDescribeTxt = (TextView) findViewById(R.id.fragment_course_detail_short_describe);
        mWebView = (WebView) findViewById(R.id.fragment_course_detail_describe_img_web);

        // The arrow on the teacher row is hidden, and no click listener is set on that row in this
        // screen.
        nextStepImg.setVisibility(View.GONE);

        initData();
    }

    private void initData() {
        WebSettings webSettings = mWebView.getSettings();
        // A wide viewport with overview mode loads the description page zoomed out to fit the
        // view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.loadUrl(mCourseBean.getCourImgs());
        Glide.with(this).load(mCourseBean.getCourse().getCoverUrl())
                .error(R.mipmap.icon_loading_img).placeholder(R.mipmap.icon_loading_img).into(coverImg);
        nameTxt.setText(mCourseBean.getCourse().getName());
        subjectTxt.setText(mCourseBean.getCourse().getSubjectName());
        uploadTimeTxt.setText(mCourseBean.getCourse().getCreatetime());
        setGradeText(mCourseBean.getCourse().getGradeId());
        reviewTxt.setText(mCourseBean.getCourse().getCategoryName());

        Glide.with(this).load(mCourseBean.getTeacher().getPortraitUrl())
                .error(R.mipmap.icon_loading_img).placeholder(R.mipmap.icon_loading_img).into(portraitImg);
        teacherNameTxt.setText(mCourseBean.getTeacher().getName());
        teacherSubjectTxt.setText(mCourseBean.getTeacher().getSubjectName());
        provinceTxt.setText(mCourseBean.getTeacher().getProvinceName());
        briefDescribeTxt.setText(mCourseBean.getCourse().getProfile());

        // The player gets the trial's original URL, the normal in-page layout and the trial name
        // as its title.
        mVideoPlayer.setUp(mCourseBean.getAudition().getOrigUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, mCourseBean.getAudition().getPerName());
        // Picasso loads the snapshot into the player's thumbnail, while the other images use
        // Glide.
        Picasso.with(this).load(mCourseBean.getAudition().getSnapshotUrl()).into(mVideoPlayer.thumbImageView);
        mVideoPlayer.tinyBackImageView.setVisibility(View.INVISIBLE);
        // The player's own back button is shown and routed to onClick, which treats it like the
        // system back key.
        mVideoPlayer.backButton.setVisibility(View.VISIBLE);
        mVideoPlayer.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mVideoPlayer.backButton) {
            onBackPressed();
        }
    }

    /**
     * 1：高一，2：高二，3：高三文，4：高三理
     *
     * @param grade
     */
    private void setGradeText(int grade) {
        // Any grade outside 1–4 leaves the text as set by the layout.
        switch (grade) {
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
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the screen is paused, so playback does not continue
        // in the background.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player reports it handled the back press itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
