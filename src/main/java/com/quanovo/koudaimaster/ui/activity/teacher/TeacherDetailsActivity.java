/*
 * Shows one teacher's profile on two pages, a description and a course list, and lets the user
 * follow the teacher. The teacher key comes from the launching intent. Each onStart fetches the
 * teacher info, fills the header views and rebuilds both page fragments from the reply, so the
 * pager stays empty until the first reply arrives. Tapping a tab or swiping moves the pager, the
 * indicator line and the tab colours together through ViewPagerUtils. The follow checkbox sends a
 * request: on success the info is fetched again, and on failure the box is reverted.
 */
package com.quanovo.koudaimaster.ui.activity.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.ui.widget.CCircleImageView;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.Utils.ViewPagerUtils;
import com.quanovo.koudaimaster.adapter.BasePagerAdapter;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.model.param.TeacherParam;
import com.quanovo.koudaimaster.model.teacher.TeacherBean;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseDetailFragment;
import com.quanovo.koudaimaster.ui.activity.main.ExpertFragment;
import com.quanovo.koudaimaster.ui.activity.my.TeacherAttentedActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:教师详情页面
 */

public class TeacherDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private CCircleImageView portraitImg;
    private TextView nameTxt;
    private ImageView genderImg;
    private TextView subjectTxt;
    private TextView provinceTxt;
    private TextView browseNumTxt;
    private TextView attentionNumTxt;
    private CheckBox attentionBtn;

    private LinearLayout moduleLayout;
    private TextView detailBtn;
    private TextView courseBtn;
    private View mLine;
    private ViewPager mModulePager;

    private BasePagerAdapter mPagerAdapter;
    /**
     * Shared with the pager adapter; initFragmentData clears and refills it after every fetch.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private String teacherKey;
    private TeacherParam mTeacherParam;
    /**
     * Filled from each reply and handed to the course fragment as a Serializable argument.
     */
    private List<CourseParam> mCourseList = new ArrayList<>();

    private ViewPagerUtils pagerUtils;
    public static final String TEACHER_KEY = "teacher_detail_teacherKey";
    public static final String DESCRIPTION_PICTURE_URL = "description_picture";
    public static final String COURSE_LIST = "course_list";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_details);
        parseIntent();
        initView();
    }

    /**
     * Each launcher stores the key under its own constant. The checks run in order and a later
     * match overwrites an earlier one, so this class's own TEACHER_KEY wins when it is present. If
     * no key matches, teacherKey stays null.
     */
    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            if (bundle.containsKey(ExpertFragment.TEACHER_KEY)) {
                teacherKey = bundle.getString(ExpertFragment.TEACHER_KEY);
            }
            if (bundle.containsKey(CourseBuyActivity.TEACHER_KEY)) {
                teacherKey = bundle.getString(CourseBuyActivity.TEACHER_KEY);
            }
            if (bundle.containsKey(TeacherAttentedActivity.TEACHER_KEY)) {
                teacherKey = bundle.getString(TeacherAttentedActivity.TEACHER_KEY);
            }
            if (bundle.containsKey(CourseDetailFragment.TEACHER_KEY)) {
                teacherKey = bundle.getString(CourseDetailFragment.TEACHER_KEY);
            }
            if (bundle.containsKey(TEACHER_KEY)) {
                teacherKey = bundle.getString(TEACHER_KEY);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart rather than onCreate so the info is loaded again each time the screen
        // becomes visible, for example after coming back from the purchase screen.
        getTeacherInfo();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_teacher_details_back_btn);
        portraitImg = (CCircleImageView) findViewById(R.id.activity_teacher_details_portrait);
        nameTxt = (TextView) findViewById(R.id.activity_teacher_details_name);
        genderImg = (ImageView) findViewById(R.id.activity_teacher_details_gender_img);
        subjectTxt = (TextView) findViewById(R.id.activity_teacher_details_subject);
        provinceTxt = (TextView) findViewById(R.id.activity_teacher_details_province);
        attentionNumTxt = (TextView) findViewById(R.id.activity_teacher_details_attention_num);
        browseNumTxt = (TextView) findViewById(R.id.activity_teacher_details_browse_num);

        attentionBtn = (CheckBox) findViewById(R.id.activity_teacher_details_attention_btn);

        moduleLayout = (LinearLayout) findViewById(R.id.activity_teacher_details_module_title_layout);
        detailBtn = (TextView) findViewById(R.id.activity_teacher_details_module_title_btn);
        courseBtn = (TextView) findViewById(R.id.activity_teacher_details_course_module_title_btn);
        mLine = findViewById(R.id.activity_teacher_details_module_line);
        mModulePager = (ViewPager) findViewById(R.id.activity_teacher_details_view_pager);

        // initData needs moduleLayout, mLine and mModulePager, so it must run after those lookups.
        initData();
        backBtn.setOnClickListener(this);
        attentionBtn.setOnClickListener(this);
        detailBtn.setOnClickListener(this);
        courseBtn.setOnClickListener(this);
    }

    private void initData() {
        pagerUtils = new ViewPagerUtils(this, moduleLayout, mLine);
        pagerUtils.initLine();
        // The first tab starts highlighted to match page 0.
        pagerUtils.setTitleBarColor(0);

        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmentList);
        // The adapter starts with the empty fragment list; pages appear only after
        // initFragmentData runs.
        mModulePager.setAdapter(mPagerAdapter);
        mModulePager.addOnPageChangeListener(onPageChangeListener);

    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            this.onBackPressed();
        } else if (v == attentionBtn) {
            attentionToTeacher();
        } else if (v == detailBtn) {
            mModulePager.setCurrentItem(0);
            // An offset of 0 puts the line fully under the chosen tab instead of partway between
            // tabs.
            pagerUtils.scrollLineMove(0, 0);
            pagerUtils.setTitleBarColor(0);
        } else if (v == courseBtn) {
            mModulePager.setCurrentItem(1);
            pagerUtils.scrollLineMove(1, 0);
            pagerUtils.setTitleBarColor(1);
        }
    }

    private void getTeacherInfo() {
        NetworkManager.getTeacherInfo(UserInfo.getInstance().getAccKey(), teacherKey, new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                parseTeacherInfoSuc(response);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }

    private void parseTeacherInfoSuc(String response) {
        ToastUtils.log("讲师信息： " + response);
        // A reply that arrives after the screen was left is dropped.
        if (response == null || isDestroyed()) {
            return;
        }

        Gson gson = new Gson();
        TeacherBean bean = gson.fromJson(response, TeacherBean.class);
        mCourseList.clear();
        // The contents are replaced rather than appended, so repeated fetches from onStart do not
        // duplicate courses.
        mCourseList.addAll(bean.getData().getCourse());

        mTeacherParam = bean.getData().getTeacher();
        Glide.with(this).load(mTeacherParam.getPortraitUrl()).into(portraitImg);
        nameTxt.setText(mTeacherParam.getName());

        // A sex of 0 shows the girl icon; any other value shows the boy icon.
        if (mTeacherParam.getSex() == 0) {
            genderImg.setImageResource(R.mipmap.icon_gender_girl);
        } else {
            genderImg.setImageResource(R.mipmap.icon_gender_boy);
        }
        subjectTxt.setText(mTeacherParam.getSubjectName());
        provinceTxt.setText(mTeacherParam.getProvinceName());
        // Appending "" turns the count into a String; passing an int to setText would be read as a
        // resource id.
        attentionNumTxt.setText(mTeacherParam.getAttentionNum()+"");
        browseNumTxt.setText(mTeacherParam.getStudentNum()+"");
        // A status of 0 checks the box; any other value leaves it unchecked.
        attentionBtn.setChecked(mTeacherParam.getStatus() == 0);

        // The fragments are built last because they need mTeacherParam and the refreshed
        // mCourseList.
        initFragmentData();
    }

    private void initFragmentData() {
        TeacherDetailsFragment fragment0 = new TeacherDetailsFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString(DESCRIPTION_PICTURE_URL, mTeacherParam.getPictureUrl());
        fragment0.setArguments(bundle0);

        TeacherCourseFragment fragment1 = new TeacherCourseFragment();
        Bundle bundle1 = new Bundle();
        // The cast holds because mCourseList is an ArrayList, which implements Serializable.
        bundle1.putSerializable(COURSE_LIST, (Serializable) mCourseList);
        bundle1.putString(TEACHER_KEY, teacherKey);
        fragment1.setArguments(bundle1);

        // Every fetch replaces both pages with new fragment instances.
        mFragmentList.clear();
        mFragmentList.add(fragment0);
        mFragmentList.add(fragment1);

        mPagerAdapter.updateList(mFragmentList);
        // Every refresh returns the pager to the description page.
        mModulePager.setCurrentItem(0);
    }

    private void attentionToTeacher() {
        NetworkManager.attentionToTeacher(teacherKey, UserInfo.getInstance().getAccKey(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                // optInt yields 0 when "data" is missing or not numeric, so such a reply marks the
                // button selected.
                int attention = 0;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    attention = jsonObject.optInt("data");
                    attentionBtn.setSelected(attention==0);
                    // Fetching again brings the follow count and the checkbox back in line with
                    // the server's status.
                    getTeacherInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // The box toggled itself on the tap; it goes back to the state the server keeps.
                attentionBtn.setChecked(!attentionBtn.isChecked());
            }
        });

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The fractional offset during a swipe is passed on so the line can follow the page
            // between tabs.
            pagerUtils.scrollLineMove(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab colour in step when the page changes by swiping, not only by tapping.
            pagerUtils.setTitleBarColor(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
