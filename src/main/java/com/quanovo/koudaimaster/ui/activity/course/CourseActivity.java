/*
 * Shows one course, with a video player on top and a three-page pager below for details, chapter
 * catalogue and reviews, plus buttons to collect and share. onCreate binds the views and the
 * pager, reads the course key from whichever caller's extra is present, and registers a receiver
 * that swaps the playing video when a MSG_CHANGE_VIDEO broadcast arrives. Every onStart fetches
 * the course with the user's account key. The parsed CourseBean fills the player and the collect
 * icon, then rebuilds the three fragments. Tab clicks and pager swipes both drive the same
 * ViewPagerUtils indicator, and all players are released on pause.
 */
package com.quanovo.koudaimaster.ui.activity.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.Utils.ViewPagerUtils;
import com.quanovo.koudaimaster.adapter.BasePagerAdapter;
import com.quanovo.koudaimaster.model.course.CourseInfoBean;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.main.ExpertFragment;
import com.quanovo.koudaimaster.ui.activity.main.HomeFragment;
import com.quanovo.koudaimaster.ui.activity.module.CourseOfMasterActivity;
import com.quanovo.koudaimaster.ui.activity.module.LearnPlanActivity;
import com.quanovo.koudaimaster.ui.activity.my.CourseCollectedActivity;
import com.quanovo.koudaimaster.ui.activity.search.SearchActivity;
import com.quanovo.videolib.JCVideoPlayer;
import com.quanovo.videolib.JCVideoPlayerStandard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in toRegisterReceiver and unregistered in onDestroy, so it lives exactly as long as
     * the activity.
     */
    private BroadcastReceiver receiver;
    private ImageView collectImg;
    private LinearLayout shareLayout, collectLayout;
    private LinearLayout moduleLayout;
    private TextView detailBtn;
    private TextView catelogBtn;
    private TextView evaluateBtn;
    private View mModuleLine;
    private ViewPager mViewPager;
    private BasePagerAdapter pagerAdapter;
    private JCVideoPlayerStandard mVideoPlayer;
    private ViewPagerUtils pagerUtils;
    /**
     * The same list instance is handed to BasePagerAdapter. It stays empty until the first course
     * response, so the pager has no pages before then. Index 0 is details, 1 is catalogue and 2 is
     * reviews, which matches the tab indices used in onClick.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Null until parseCourseSuc runs. The share branch checks it, so a share tap before the course
     * loads does nothing.
     */
    private CourseInfoBean.CourseBean mCourseInfo;
    /**
     * 向评价Fragment传courKey
     */
    public static final String COURSE_KEY = "course_detail_courKey";
    //向详情Fragment传对象
    public static final String COURSE_INFO = "course_detail_course_info";
    /**
     * Stays null if none of the known extras is present; getCourseInfo and collectCourse still
     * send it as it is.
     */
    private String courKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Views must be bound before the receiver is registered, because onReceive writes straight
        // to mVideoPlayer.
        initView();
        parseIntent();
        toRegisterReceiver();
    }

    private void parseIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        // These checks are independent, not else-if. If several keys are present the last match
        // wins, so SearchActivity's key overrides the others.
        if (extras.containsKey(CourseBuyActivity.COURSE_KEY)) {//课程列表传过来的Intent
            courKey = extras.getString(CourseBuyActivity.COURSE_KEY);
        }
        if (extras.containsKey(CourseOfMasterActivity.COURSE_KEY)) {//名师详情传过来的Intent
            courKey = extras.getString(CourseOfMasterActivity.COURSE_KEY);
        }
        if (extras.containsKey(LearnPlanActivity.COURSE_KEY)) {//学习计划详情传过来的CourKey
            courKey = extras.getString(LearnPlanActivity.COURSE_KEY);
        }
        if (extras.containsKey(CourseCollectedActivity.COURSE_KEY)) {//课程收藏传过来的
            courKey = extras.getString(CourseCollectedActivity.COURSE_KEY);
        }
        if (extras.containsKey(ExpertFragment.COURSE_KEY)) {//专家课程列表传过来的
            courKey = extras.getString(ExpertFragment.COURSE_KEY);
        }
        if (extras.containsKey(HomeFragment.COURSE_KEY)) {//首页传过来的
            courKey = extras.getString(HomeFragment.COURSE_KEY);
        }
        if (extras.containsKey(SearchActivity.COURSE_KEY)) {//搜索界面传过来的
            courKey = extras.getString(SearchActivity.COURSE_KEY);
        }

    }


    private void toRegisterReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The receiver is registered for this one action only. It re-sets the player with
                // the broadcast's URI and title but leaves mCourseInfo and the fragments
                // unchanged.
                if (action.equals(MasterConstants.MSG_CHANGE_VIDEO)) {
                    mVideoPlayer.setUp(intent.getStringExtra(MasterConstants.VIDEO_URI), JCVideoPlayer.SCREEN_LAYOUT_NORMAL,
                            intent.getStringExtra(MasterConstants.VIDEO_TITLE));
                    Picasso.with(CourseActivity.this).load(intent.getStringExtra(MasterConstants.VIDEO_COVER_URI)).into(mVideoPlayer.thumbImageView);

                    // The back button is shown again after setUp, the same as in initData and
                    // parseCourseSuc.
                    mVideoPlayer.backButton.setVisibility(View.VISIBLE);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(MasterConstants.MSG_CHANGE_VIDEO);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//targetSdk 34 起须声明不导出，否则注册时抛 SecurityException
            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. It is caught so that teardown continues.
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not once. Coming back to the activity refetches the course,
        // rebuilds all three fragments and refreshes the collect icon.
        getCourseInfo();
    }

    private void initView() {
        mVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.activity_course_detail_video_player);
        shareLayout = (LinearLayout) findViewById(R.id.activity_course_detail_share_layout);
        collectLayout = (LinearLayout) findViewById(R.id.activity_course_detail_collect_layout);
        collectImg = (ImageView) findViewById(R.id.activity_course_detail_collect_img);
        moduleLayout = (LinearLayout) findViewById(R.id.activity_course_detail_module_title_layout);
        detailBtn = (TextView) findViewById(R.id.activity_course_detail_module_detail_btn);
        catelogBtn = (TextView) findViewById(R.id.activity_course_detail_module_catelog_btn);
        evaluateBtn = (TextView) findViewById(R.id.activity_course_detail_module_evaluate_btn);
        mModuleLine = findViewById(R.id.activity_course_detail_module_line);
        mViewPager = (ViewPager) findViewById(R.id.activity_course_detail_module_content_viewpager);
        // initData needs moduleLayout, mModuleLine, mViewPager and mVideoPlayer to be bound
        // already, so it runs after the lookups.
        initData();

        mVideoPlayer.backButton.setOnClickListener(this);
        detailBtn.setOnClickListener(this);
        catelogBtn.setOnClickListener(this);
        evaluateBtn.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    private void initData() {
        pagerUtils = new ViewPagerUtils(this, moduleLayout, mModuleLine);
        pagerUtils.initLine();
        // Highlights the first tab to match the pager's starting page 0.
        pagerUtils.setTitleBarColor(0);
        pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        //只显示向后的箭头
        mVideoPlayer.tinyBackImageView.setVisibility(View.INVISIBLE);
        mVideoPlayer.backButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        if (v == mVideoPlayer.backButton) {
            onBackPressed();
        } else if (v == detailBtn) {
            // Each tab sets the page, snaps the indicator to that tab with zero offset, and
            // recolours the titles. These indices must follow the fragment order in initFragment.
            mViewPager.setCurrentItem(0);
            pagerUtils.scrollLineMove(0, 0);
            pagerUtils.setTitleBarColor(0);
        } else if (v == catelogBtn) {
            mViewPager.setCurrentItem(1);
            pagerUtils.scrollLineMove(1, 0);
            pagerUtils.setTitleBarColor(1);
        } else if (v == evaluateBtn) {
            mViewPager.setCurrentItem(2);
            pagerUtils.scrollLineMove(2, 0);
            pagerUtils.setTitleBarColor(2);
        } else if (v == collectLayout) {
            collectCourse();
        } else if (v == shareLayout && mCourseInfo != null) {
            UMImage image = new UMImage(CourseActivity.this, mCourseInfo.getCourse().getCoverUrl());//网络图片
            //分享图片的压缩方式和格式
            image.compressStyle = UMImage.CompressStyle.SCALE;
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            image.compressFormat = Bitmap.CompressFormat.PNG;
            UMWeb web = new UMWeb("http://203.0.113.1:8080/test");
            web.setTitle("首款为中学生量身定制的学习App");//标题
            web.setThumb(image);  //缩略图
            web.setDescription(mCourseInfo.getCourse().getProfile());//描述

            // The share panel offers four platforms, and the result is reported through
            // shareListener.
            new ShareAction(CourseActivity.this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(shareListener).open();

        }
    }


    private void getCourseInfo() {
        // A success response goes to parseCourseSuc. On failure only a log entry is written, and
        // the page keeps whatever it showed before.
        NetworkManager.getCourseInfo(UserInfo.getInstance().getAccKey(), courKey, new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                parseCourseSuc(response);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ToastUtils.log(errorCode, msg);
            }
        });
    }

    private void parseCourseSuc(String response) {
        Gson gson = new Gson();
        // getData() gives the CourseBean. Its period video supplies the player URL, the title and
        // the snapshot cover, and isCollect sets the first collect icon.
        mCourseInfo = gson.fromJson(response, CourseInfoBean.class).getData();
        mVideoPlayer.setUp(mCourseInfo.getPeriodVideo().getOrigUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL,
                mCourseInfo.getPeriodVideo().getPerName());
        Picasso.with(this).load(mCourseInfo.getPeriodVideo().getSnapshotUrl()).into(mVideoPlayer.thumbImageView);
        //只显示向后的箭头
        mVideoPlayer.tinyBackImageView.setVisibility(View.INVISIBLE);
        mVideoPlayer.backButton.setVisibility(View.VISIBLE);
        collectImg.setImageResource(mCourseInfo.getCourse().isCollect() ? R.mipmap.icon_collect_selected : R.mipmap.icon_collect_un_selected);
        // The fragments are built last because they read the mCourseInfo assigned above.
        initFragment();
    }

    private void initFragment() {
        CourseDetailFragment detailFragment = new CourseDetailFragment();
        Bundle bundle = new Bundle();
        // The COURSE_INFO key holds the whole bean here but the chapter list for the catalogue
        // fragment, so each fragment reads the same key with its own type.
        bundle.putSerializable(COURSE_INFO, mCourseInfo);
        detailFragment.setArguments(bundle);

        CourseDetailCatelogFragment catelogFragment = new CourseDetailCatelogFragment();
        Bundle bundle2 = new Bundle();
        // The cast is needed because putSerializable takes a Serializable, while getChapterList is
        // declared to return a list.
        bundle2.putSerializable(COURSE_INFO, (Serializable) mCourseInfo.getChapterList());
        catelogFragment.setArguments(bundle2);

        CourseDetailEvaluateFragment evaluateFragment = new CourseDetailEvaluateFragment();
        Bundle bundle3 = new Bundle();
        // The reviews fragment receives only the course key, and it comes from the response rather
        // than from courKey.
        bundle3.putString(COURSE_KEY, mCourseInfo.getCourse().getCourKey());
        evaluateFragment.setArguments(bundle3);

        // Clearing and then re-adding keeps the shared list at exactly three entries across
        // repeated onStart loads, instead of growing by three each time.
        fragmentList.clear();
        fragmentList.add(detailFragment);
        fragmentList.add(catelogFragment);
        fragmentList.add(evaluateFragment);
        pagerAdapter.updateList(fragmentList);
        // Every load resets the pager to the details page.
        mViewPager.setCurrentItem(0);
    }


    /**
     * The server decides the resulting state. data equal to 1 means collected; any other value, or
     * a missing field (optInt returns 0), shows the unselected icon. The icon is not flipped
     * locally, so it always follows the server's answer.
     */
    private void collectCourse() {
        NetworkManager.collectCourse(UserInfo.getInstance().getAccKey(), courKey, new CommonHttpResponser() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    //data 为1代表已收藏
                    int isCollect = obj.optInt("data");
                    collectImg.setImageResource(isCollect == 1 ? R.mipmap.icon_collect_selected : R.mipmap.icon_collect_un_selected);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is the fraction of the way toward the next page. For example, halfway
            // from details to catalogue gives position 0 and offset 0.5, which puts the line
            // between the first two tabs.
            pagerUtils.scrollLineMove(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // The title colour changes only when a page becomes selected, not during the drag.
            pagerUtils.setTitleBarColor(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each outcome gets its own toast, and the start callback is left empty.
            Toast.makeText(CourseActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // An error is both logged with the throwable's message and shown to the user.
            ToastUtils.log("分享失败的回调   " + t.getMessage());
            ToastUtils.showToast(CourseActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CourseActivity.this, "取消了分享", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the activity leaves the foreground. When it comes back,
        // onStart's refetch calls setUp again.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // JCVideoPlayer gets the back press first. If it returns true, the press is consumed and
        // the activity stays open. The player's own back button also comes through here by way of
        // onClick.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
