/*
 * Shows one course's detail page and the actions for buying, sharing, collecting and starting it.
 * onCreate reads the course key from whichever caller's extra is present and wires the views and
 * pager. onStart then requests the course every time the activity becomes visible. The response
 * fills the header, teacher card and price bar, and rebuilds the two pager pages (description and
 * chapters). Share, audition, buy and start-study read mCourseInfo or mCourseBean, which stay null
 * until that first response arrives. Scrolling fades the title bar from transparent to opaque
 * white, and pager movement drives a tab indicator line through ViewPagerUtils.
 */
package com.quanovo.koudaimaster.ui.activity.course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.ui.widget.BaseScrollView;
import com.quanovo.commonlib.ui.widget.BaseViewPager;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.Utils.ViewPagerUtils;
import com.quanovo.koudaimaster.adapter.BasePagerAdapter;
import com.quanovo.koudaimaster.model.course.CourseInfoBean;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.main.ExcellentFragment;
import com.quanovo.koudaimaster.ui.activity.main.ExpertFragment;
import com.quanovo.koudaimaster.ui.activity.main.HomeFragment;
import com.quanovo.koudaimaster.ui.activity.module.CourseOfMasterActivity;
import com.quanovo.koudaimaster.ui.activity.module.LearnPlanActivity;
import com.quanovo.koudaimaster.ui.activity.module.StudyCareerActivity;
import com.quanovo.koudaimaster.ui.activity.my.CourseCollectedActivity;
import com.quanovo.koudaimaster.ui.activity.pay.PayActivity;
import com.quanovo.koudaimaster.ui.activity.search.SearchActivity;
import com.quanovo.koudaimaster.ui.activity.teacher.TeacherCourseFragment;
import com.quanovo.koudaimaster.ui.activity.teacher.TeacherDetailsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseBuyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys this activity writes into the bundles it hands out; COURSE_IMGS and
     * COURSE_CHAPTER are read back by the two pager fragments it creates.
     */
    public static final String COURSE_KEY = "course_course_key";
    public static final String COURSE_INFO = "course_info";
    public static final String COURSE_CHAPTER = "course_chapter";
    public static final String COURSE_IMGS = "course_imgs";
    public static final String COURSE_AUDITION = "course_audition";
    public static final String TEACHER_KEY = "course_teacher_key";

    private ImageView backBtn;
    private RelativeLayout titleLayout;
    private BaseScrollView mScrollView;
    private LinearLayout teacherLayout;
    private ImageView coverImg;
    private TextView nameTxt;
    private TextView subjectTxt;
    private TextView uploadTimeTxt;
    private TextView gradeTxt;
    private TextView reviewTxt;
    private ImageView portraitImg;
    private TextView teacherNameTxt;
    private TextView teacherSubjectTxt;
    private TextView provinceTxt;
    private TextView briefDescribeTxt;
    private LinearLayout moduleLayout;
    private LinearLayout shareLayout;
    private LinearLayout collectlayout;
    private ImageView collectImg;
    private TextView courseInfoTxt;
    private TextView chapterTxt;
    private View mModuleLine;
    private BaseViewPager mViewPager;
    private Button startStudyBtn;
    private LinearLayout buy2AuditionLayout;
    private TextView auditionBtn;
    private LinearLayout buyLayout;
    private TextView priceTxt;

    /**
     * Title bar height, used as the scroll distance over which the bar fades in; it stays 0 until
     * the first layout pass sets it.
     */
    private int maxHeight;
    /**
     * Key of the shown course, sent with the course-info, collect and study-status requests; it
     * stays null if no known caller extra was present.
     */
    private String courKey;
    private ViewPagerUtils pagerUtils;

    /**
     * The same list is given to mPagerAdapter, and initFragment clears and refills it on each
     * course response.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private BasePagerAdapter mPagerAdapter;
    private CourseInfoBean.CourseBean mCourseBean;
    private CourseParam mCourseInfo;
    private String mCourImg;

    /**
     * Refilled from each course response and handed to the chapter fragment's arguments.
     */
    private List<CourseInfoBean.ChapterParam> mChapterList = new ArrayList<>();

    private String teacherKey;

    /**
     * 1 only when opened with TeacherCourseFragment's key, and 0 otherwise; in that case the back
     * button reopens the teacher's details.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_buy);
        parseIntent();
        initView();
    }

    /**
     * Checks each known caller key in turn; if several are present the last matching block wins,
     * so the order of these checks decides courKey. With no extras at all, courKey stays null and
     * getCourseInfo runs with a null key.
     */
    private void parseIntent(){
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        if(bundle.containsKey(ExcellentFragment.COURSE_KEY)){
            courKey = bundle.getString(ExcellentFragment.COURSE_KEY);
        }
        if(bundle.containsKey(TeacherCourseFragment.COURSE_KEY)){
            courKey = bundle.getString(TeacherCourseFragment.COURSE_KEY);
            // The teacher key is read under TeacherDetailsActivity's key name, not under this
            // class's TEACHER_KEY.
            teacherKey = bundle.getString(TeacherDetailsActivity.TEACHER_KEY);
            from = 1;
        }
        if(bundle.containsKey(CourseOfMasterActivity.COURSE_KEY)){
            courKey = bundle.getString(CourseOfMasterActivity.COURSE_KEY);
        }
        if(bundle.containsKey(StudyCareerActivity.COURSE_KEY)){
            courKey = bundle.getString(StudyCareerActivity.COURSE_KEY);
        }
        if(bundle.containsKey(LearnPlanActivity.COURSE_KEY)){
            courKey = bundle.getString(LearnPlanActivity.COURSE_KEY);
        }
        if(bundle.containsKey(CourseCollectedActivity.COURSE_KEY)){
            courKey = bundle.getString(CourseCollectedActivity.COURSE_KEY);
        }
        if(bundle.containsKey(ExpertFragment.COURSE_KEY)){
            courKey = bundle.getString(ExpertFragment.COURSE_KEY);
        }
        if(bundle.containsKey(HomeFragment.COURSE_KEY)){
            courKey = bundle.getString(HomeFragment.COURSE_KEY);
        }
        if (bundle.containsKey(PayActivity.COURSE_KEY)){
            courKey = bundle.getString(PayActivity.COURSE_KEY);
        }
        if(bundle.containsKey(SearchActivity.COURSE_KEY)){
            courKey = bundle.getString(SearchActivity.COURSE_KEY);
        }
    }

    /**
     * Requesting here rather than in onCreate re-fetches the course each time the screen comes
     * back into view, for example after returning from PayActivity. That refreshes the paid and
     * collected state and rebuilds both pager pages.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getCourseInfo();
    }

    private void initView(){
        backBtn = (ImageView) findViewById(R.id.activity_course_buy_back_btn);
        mScrollView = (BaseScrollView) findViewById(R.id.activity_course_buy_scrollview);
        titleLayout = (RelativeLayout) findViewById(R.id.activity_course_buy_title_contanier);
        teacherLayout = (LinearLayout) findViewById(R.id.activity_course_buy_teacher_layout);
        coverImg = (ImageView) findViewById(R.id.activity_course_buy_cover);
        nameTxt = (TextView) findViewById(R.id.activity_course_buy_name_txt);
        subjectTxt = (TextView) findViewById(R.id.activity_course_buy_subject_txt);
        uploadTimeTxt = (TextView) findViewById(R.id.activity_course_buy_upload_time_txt);
        gradeTxt = (TextView) findViewById(R.id.activity_course_buy_grade_txt);
        reviewTxt = (TextView) findViewById(R.id.activity_course_buy_review_time_txt);
        portraitImg = (ImageView) findViewById(R.id.activity_course_buy_teacher_portrait_img);
        teacherNameTxt = (TextView) findViewById(R.id.activity_course_buy_teacher_name_txt);
        teacherSubjectTxt = (TextView) findViewById(R.id.activity_course_buy_teacher_subject_txt);
        provinceTxt = (TextView) findViewById(R.id.activity_course_buy_teacher_province_txt);
        briefDescribeTxt = (TextView) findViewById(R.id.activity_course_buy_short_describe);
        moduleLayout = (LinearLayout) findViewById(R.id.activity_course_buy_viewpager_title_layout);
        shareLayout = (LinearLayout) findViewById(R.id.activity_course_buy_share_layout);
        collectlayout = (LinearLayout) findViewById(R.id.activity_course_buy_collect_layout);
        collectImg = (ImageView) findViewById(R.id.activity_course_buy_collect_img);
        courseInfoTxt = (TextView) findViewById(R.id.activity_course_buy_module_info_btn);
        chapterTxt = (TextView) findViewById(R.id.activity_course_buy_module_chapter_btn);
        mModuleLine = findViewById(R.id.activity_course_buy_module_line);
        mViewPager = (BaseViewPager) findViewById(R.id.activity_course_buy_module_content_viewpager);
        startStudyBtn = (Button) findViewById(R.id.activity_course_buy_start_study_btn);
        buy2AuditionLayout = (LinearLayout) findViewById(R.id.activity_course_buy_and_audition_layout);
        auditionBtn = (TextView) findViewById(R.id.activity_course_buy_audition_btn);
        buyLayout = (LinearLayout) findViewById(R.id.activity_course_buy_layout);
        priceTxt = (TextView) findViewById(R.id.activity_course_buy_price_txt);

        // initData runs before any response can arrive, so mPagerAdapter and pagerUtils already
        // exist when parseCourseInfoSuc and initFragment use them.
        initData();

        backBtn.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        collectlayout.setOnClickListener(this);
        courseInfoTxt.setOnClickListener(this);
        chapterTxt.setOnClickListener(this);
        startStudyBtn.setOnClickListener(this);
        auditionBtn.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
    }

    private void initData(){
        // A white background is set first so the bar has a drawable whose alpha can change; alpha
        // 0 leaves the bar fully transparent while the page is at its top.
        titleLayout.setBackgroundColor(Color.WHITE);
        setViewBackgroundAlpha(titleLayout,0);
        initScrollListener();
        pagerUtils = new ViewPagerUtils(this,moduleLayout,mModuleLine);
        pagerUtils.initLine();
        // Highlights tab 0 to match the pager's first page.
        pagerUtils.setTitleBarColor(0);

        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager(),mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * One handler serves every clickable view and dispatches by identity against the bound fields.
     */
    @Override
    public void onClick(View v) {
        if(v == backBtn){
            // When opened from a teacher's course list, back first launches a fresh
            // TeacherDetailsActivity with the saved teacher key, then leaves this screen through
            // onBackPressed.
            if (from == 1){
                Intent intent = new Intent(this, TeacherDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(TeacherDetailsActivity.TEACHER_KEY,teacherKey);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            onBackPressed();
        }else if(v == teacherLayout){
            // teacherKey comes from the intent when from is 1, or from the response's teacher,
            // which overwrites it; it is null if neither supplied it.
            Intent intent = new Intent(this,TeacherDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(TEACHER_KEY,teacherKey);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(v == shareLayout && mCourseInfo != null){
            // mCourseInfo is set only in parseCourseInfoSuc, after the course request succeeds;
            // until then a tap shares nothing.
            UMImage image = new UMImage(this,mCourseInfo.getCoverUrl());
            image.compressStyle = UMImage.CompressStyle.SCALE;
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            image.compressFormat = Bitmap.CompressFormat.PNG;
            UMWeb umWeb = new UMWeb("http://203.0.113.10:8080/test");
            umWeb.setTitle("首款为中学生量身定制的学习App");
            umWeb.setThumb(image);
            umWeb.setDescription(mCourseInfo.getProfile());
            // Opens the share board limited to four platforms; the outcome is reported only
            // through shareListener.
            new ShareAction(this)
                    .withMedia(umWeb)
                    .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                    .setCallback(shareListener)
                    .open();
        }else if(v == collectlayout){
            collectCourse();
        }else if(v == courseInfoTxt){
            // A tab tap moves the pager and places the indicator directly at that tab with offset
            // 0, then recolours the tab titles.
            mViewPager.setCurrentItem(0);
            pagerUtils.scrollLineMove(0,0);
            pagerUtils.setTitleBarColor(0);
        }else if(v == chapterTxt){
            mViewPager.setCurrentItem(1);
            pagerUtils.scrollLineMove(1,0);
            pagerUtils.setTitleBarColor(1);
        }else if(v == startStudyBtn){
            sendStudyStatus();
        }else if(v == auditionBtn){
            // Passes the whole data object (course, teacher, chapters, images) to the audition
            // screen; it is null if the course response has not arrived.
            Intent intent = new Intent(this,AuditionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(COURSE_AUDITION,mCourseBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(v == buyLayout){
            // PayActivity receives only the course part, which is null before the first response.
            Intent intent = new Intent(this,PayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(COURSE_INFO,mCourseInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Asynchronous request; a failure is only logged, so the screen keeps whatever it showed
     * before, or its empty layout.
     */
    private void getCourseInfo(){
        NetworkManager.getCourseInfo(UserInfo.getInstance().getAccKey(), courKey, new CommonHttpResponser() {
            @Override
            public void onSuccess(String rspContent) {
                parseCourseInfoSuc(rspContent);
            }

            @Override
            public void onFailed(int rspCode, String errorMsg) {
                ToastUtils.log(rspCode,errorMsg);
            }
        });
    }

    /**
     * Parses the reply with Gson and caches the data, course, image string and chapters in fields
     * that the click handlers and initFragment read later. It then fills the visible views from
     * the same bean.
     */
    private void parseCourseInfoSuc(String rspContent){
        ToastUtils.log("课程详情 ： "  +rspContent);
        CourseInfoBean bean = new Gson().fromJson(rspContent,CourseInfoBean.class);
        mCourseBean = bean.getData();
        mCourseInfo = bean.getData().getCourse();
        mCourImg = bean.getData().getCourImgs();
        // Clearing before addAll makes a repeated onStart fetch replace the chapters instead of
        // appending duplicates.
        mChapterList.clear();
        mChapterList.addAll(bean.getData().getChapterList());

        Glide.with(this).load(bean.getData().getCourse().getCoverUrl())
                .error(R.mipmap.icon_loading_img)
                .placeholder(R.mipmap.icon_loading_img)
                .into(coverImg);
        nameTxt.setText(bean.getData().getCourse().getName());
        subjectTxt.setText(bean.getData().getCourse().getSubjectName());
        uploadTimeTxt.setText(bean.getData().getCourse().getCreatetime());
        setGradeText(bean.getData().getCourse().getGradeId());
        reviewTxt.setText(bean.getData().getCourse().getCategoryName());

        // The teacher card is filled only when the reply has a teacher; otherwise the earlier
        // teacher views and key are left as they were.
        if(bean.getData().getTeacher() != null){
            teacherKey = bean.getData().getTeacher().getTeachKey();
            Glide.with(this).load(bean.getData().getTeacher().getPortraitUrl()).into(portraitImg);
            teacherNameTxt.setText(bean.getData().getTeacher().getName());
            teacherSubjectTxt.setText(bean.getData().getTeacher().getSubjectName());
            provinceTxt.setText(bean.getData().getTeacher().getProvinceName());
        }
        briefDescribeTxt.setText(bean.getData().getCourse().getProfile());
        // The collect icon follows the server's flag on every fetch; collectCourse later sets it
        // from its own reply.
        collectImg.setImageResource(bean.getData().getCourse().isCollect()? R.mipmap.icon_collect_selected:R.mipmap.icon_collect_un_selected);
        priceTxt.setText("¥" + bean.getData().getCourse().getPrice());

        // Chooses the bottom bar: a price of 0, or a course already paid, shows the start-study
        // button; otherwise the buy and audition bar shows. For example, price 30 with isPay false
        // hides start-study and shows the buy bar.
        if(bean.getData().getCourse().getPrice() == 0){
            startStudyBtn.setVisibility(View.VISIBLE);
            buy2AuditionLayout.setVisibility(View.GONE);
        }else {
            if(bean.getData().getCourse().isPay()){
                startStudyBtn.setVisibility(View.VISIBLE);
                buy2AuditionLayout.setVisibility(View.GONE);
            }else {
                startStudyBtn.setVisibility(View.GONE);
                buy2AuditionLayout.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the fields are set, because the new fragments take their images and chapters
        // from arguments built here.
        initFragment();
    }

    /**
     * Creates fresh fragments on every response, replaces both pages in the shared list and
     * adapter, and resets the pager to the description page.
     */
    private void initFragment(){
        CourseBuyDescribeFragment describeFragment = new CourseBuyDescribeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COURSE_IMGS,mCourImg);
        describeFragment.setArguments(bundle);
        CourseBuyChapterFragment chapterFragment = new CourseBuyChapterFragment();
        Bundle b = new Bundle();
        // mChapterList is an ArrayList, which satisfies the Serializable cast that putSerializable
        // needs.
        b.putSerializable(COURSE_CHAPTER, (Serializable) mChapterList);
        chapterFragment.setArguments(b);
        mFragmentList.clear();
        mFragmentList.add(describeFragment);
        mFragmentList.add(chapterFragment);
        mPagerAdapter.updateList(mFragmentList);
        mViewPager.setCurrentItem(0);
    }

    /**
     * The icon follows the reply's "data" field. A value of 1 shows it as selected; any other
     * value, including a missing field (for which optInt returns 0), shows it as unselected. A
     * failed request leaves the icon unchanged.
     */
    private void collectCourse(){
        NetworkManager.collectCourse(UserInfo.getInstance().getAccKey(), courKey, new CommonHttpResponser() {
            @Override
            public void onSuccess(String rspContent) {
                try {
                    JSONObject object = new JSONObject(rspContent);
                    int isCollect = object.optInt("data");
                    collectImg.setImageResource(isCollect == 1? R.mipmap.icon_collect_selected:R.mipmap.icon_collect_un_selected);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int rspCode, String errorMsg) {

            }
        });
    }

    /**
     * 开始学习
     */
    private void sendStudyStatus(){
        // CourseActivity opens, and this screen finishes, only after the server accepts the study
        // status; the course key comes from the loaded course. A failure does nothing visible.
        NetworkManager.sendStudyStatus(UserInfo.getInstance().getAccKey(), courKey, new CommonHttpResponser() {
            @Override
            public void onSuccess(String rspContent) {
                Intent intent = new Intent(CourseBuyActivity.this,CourseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(COURSE_KEY,mCourseInfo.getCourKey());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
            @Override
            public void onFailed(int rspCode, String errorMsg) {

            }
        });
    }

    /**
     * Maps grade ids 1 to 4 to their labels; any other id leaves gradeTxt's previous text in
     * place.
     */
    private void setGradeText(int grade){
        switch (grade){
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

    /**
     * The layout listener is never removed, so every layout pass re-reads the title height and
     * reinstalls the scroll listener. Scroll handling therefore begins only after the first
     * layout, once maxHeight holds a real height.
     */
    private void initScrollListener(){
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                maxHeight = titleLayout.getHeight();
                mScrollView.setOnScrollChangedListener(onScrollChangedListener);
            }
        });

    }

    private BaseScrollView.OnScrollChangedListener onScrollChangedListener = new BaseScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
            // Alpha rises linearly over maxHeight pixels. With maxHeight 200 and y 50, scale is
            // 0.25 and alpha is (int) 63.75 = 63; at y 200 or more it is fully opaque at 255.
            if(y <= 0){
                setViewBackgroundAlpha(titleLayout, 0);
            }else if (y > 0 && y < maxHeight) {
                float scale = (float) y / maxHeight;
                setViewBackgroundAlpha(titleLayout, (int) (255 * scale));
            }else {
                setViewBackgroundAlpha(titleLayout, 255);
            }
        }
    };

    /**
     * Only the background drawable's alpha changes, so the title's child views keep their own
     * opacity; a null view or a view with no background is ignored.
     */
    private void setViewBackgroundAlpha(View view, int alpha){
        if(view == null){
            return;
        }
        Drawable drawable = view.getBackground();
        if(drawable != null){
            drawable.setAlpha(alpha);
        }
    }

    /**
     * Keeps the indicator line following the finger during swipes and recolours the tabs when a
     * page settles, matching what a tab tap does.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            pagerUtils.scrollLineMove(position,positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            pagerUtils.setTitleBarColor(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The share callbacks only show toasts or log; the start of a share is ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CourseBuyActivity.this,"分享成功",Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.log("分享失败的回调" + "   " + t.getMessage());
            ToastUtils.showToast(CourseBuyActivity.this,"分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CourseBuyActivity.this,"取消了分享",Toast.LENGTH_LONG).show();
        }
    };
}
