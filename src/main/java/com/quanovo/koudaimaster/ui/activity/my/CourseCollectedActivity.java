/*
 * Shows the signed-in user's collected courses in a two-column staggered grid with
 * pull-to-refresh. onCreate builds the grid once through initView, and every onStart fetches the
 * collection again. getCourseInfo asks NetworkManager for the list under the current account key.
 * On success, parseCourseInfoSuc replaces the contents of mCourseList, the same list the adapter
 * was built with, and pushes it to the adapter. Tapping a course opens either the study screen or
 * the purchase screen, passing the course key under COURSE_KEY.
 */
package com.quanovo.koudaimaster.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.ui.widget.list.recy.PullToRefreshRecyclerView;
import com.quanovo.commonlib.ui.widget.list.recy.callback.PullToRefreshListener;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.course.CourseMasterRecyAdapter;
import com.quanovo.koudaimaster.model.course.CourseCollectBean;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;
import com.quanovo.koudaimaster.ui.base.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 我的课程收藏页
 **/

public class CourseCollectedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle key under which the tapped course's key is handed to CourseActivity or
     * CourseBuyActivity; those screens must read the same string.
     */
    public static final String COURSE_KEY = "course_collect_courkey";
    private ImageView backBtn;
    private PullToRefreshRecyclerView mCourseContainer;
    private CourseMasterRecyAdapter mCourseAdapter;
    /**
     * Shared with mCourseAdapter from construction and refilled in place, never reassigned, so the
     * positions the click listener gets index the same data the grid shows.
     */
    private List<CourseParam> mCourseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_collected);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate reloads the collection each time the screen
        // comes back to the foreground, e.g. after returning from a course page.
        getCourseInfo();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_course_collected_back_btn);
        mCourseContainer = (PullToRefreshRecyclerView) findViewById(R.id.activity_course_collected_list_container);

        mCourseAdapter = new CourseMasterRecyAdapter(this, mCourseList);
        mCourseContainer.setAdapter(mCourseAdapter);
        // Two spans laid out vertically give the two-column grid, and items may differ in height.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mCourseContainer.setLayoutManager(manager);
        mCourseContainer.addItemDecoration(new SpacesItemDecoration(15));
        mCourseContainer.setPullRefreshEnabled(true);
        // Loading more stays off because the whole collection arrives in one response; onLoadMore
        // switches it off again if it ever fires.
        mCourseContainer.setLoadingMoreEnabled(false);
        mCourseContainer.displayLastRefreshTime(true);
        mCourseContainer.setPullToRefreshListener(onPullToRefreshListener);

        mCourseAdapter.setOnItemRecyClickListener(mCourseItemClickListener);

        backBtn.setOnClickListener(this);
    }

    private OnItemRecyClickListener mCourseItemClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View view, int pos) {
            // isStudy picks the destination: true opens CourseActivity, false opens
            // CourseBuyActivity, and both receive only the course key.
            if (mCourseList.get(pos).isStudy()) {
                Intent it = new Intent(CourseCollectedActivity.this, CourseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(COURSE_KEY, mCourseList.get(pos).getCourKey());
                it.putExtras(bundle);
                startActivity(it);
            }else {
                Intent it = new Intent(CourseCollectedActivity.this, CourseBuyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(COURSE_KEY, mCourseList.get(pos).getCourKey());
                it.putExtras(bundle);
                startActivity(it);
            }
        }
    };

    private PullToRefreshListener onPullToRefreshListener = new PullToRefreshListener() {
        @Override
        public void onRefresh() {
            // After a 3000 ms delay the task starts a new fetch and ends the refresh indicator in
            // the same run; the grid itself changes only later, when the asynchronous reply
            // reaches parseCourseInfoSuc.
            mCourseContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCourseInfo();
                    mCourseContainer.setRefreshComplete();
                }
            }, 3000);
        }

        @Override
        public void onLoadMore() {
            mCourseContainer.setLoadingMoreEnabled(false);
        }
    };

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            onBackPressed();
        }
    }

    private void getCourseInfo() {
        // On failure the status and message are only logged through ToastUtils.log, and the grid
        // keeps its previous contents.
        NetworkManager.getCollectCourseList(UserInfo.getInstance().getAccKey(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String dataStr) {
                parseCourseInfoSuc(dataStr);
            }

            @Override
            public void onFailed(int status, String errorMsg) {
                ToastUtils.log(status, errorMsg);
            }
        });
    }

    private void parseCourseInfoSuc(String dataStr) {
        ToastUtils.log("课程收藏 = " + dataStr);
        if (dataStr == null){
            return;
        }
        // Gson maps the whole reply onto CourseCollectBean, and getData supplies the courses. A
        // null reply returns before this point, leaving the old list shown.
        CourseCollectBean dataBean = new Gson().fromJson(dataStr, CourseCollectBean.class);
        mCourseList.clear();
        mCourseList.addAll(dataBean.getData());
        mCourseAdapter.updateList(mCourseList);
    }
}
