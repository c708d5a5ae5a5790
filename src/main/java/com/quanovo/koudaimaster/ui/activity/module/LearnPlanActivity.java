/*
 * Shows the user's course history in a two-column grid, ten per page, with pull-to-refresh and
 * load-more. onStart and pull-to-refresh set page to 0 and refetch. Load-more raises page while
 * fewer than total rows are loaded, and switches itself off at the end; refresh switches it back
 * on. getCourseInfo remembers which page it asked for and drops replies for any other page.
 * parseCourseInfoSuc clears the list on page 0 and appends otherwise. Tapping a course opens
 * playback when logged in, or login when not.
 */
package com.quanovo.koudaimaster.ui.activity.module;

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
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.course.CourseMasterRecyAdapter;
import com.quanovo.koudaimaster.model.course.CourseMasterBean;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;
import com.quanovo.koudaimaster.ui.base.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LearnPlanActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backBtn;
    private PullToRefreshRecyclerView mCourseContainer;

    private List<CourseParam> mCourseList = new ArrayList<>();
    private CourseMasterRecyAdapter mCourseAdapter;

    /**
     * Zero-based page index shared by the listeners and the request callbacks; 0 means the reply
     * replaces the list.
     */
    private int page = 0;

    /**
     * Row count from the last accepted reply; 0 until then.
     */
    private int total;
    private String accKey;

    /**
     * Bundle key under which the tapped course's key is passed to CourseActivity.
     */
    public static final String COURSE_KEY = "learn_plan_courkey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_plan);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // page is reset before the fetch so the reply replaces whatever was shown before.
        page = 0;
        getCourseInfo();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_learn_plan_back_btn);
        mCourseContainer = (PullToRefreshRecyclerView) findViewById(R.id.activity_learn_plan_course_list_container);

        mCourseAdapter = new CourseMasterRecyAdapter(this,mCourseList);
        mCourseContainer.setAdapter(mCourseAdapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mCourseContainer.setLayoutManager(staggeredGridLayoutManager);
        mCourseContainer.addItemDecoration(new SpacesItemDecoration(15));
        mCourseContainer.setPullRefreshEnabled(true);
        mCourseContainer.setLoadingMoreEnabled(true);
        mCourseContainer.displayLastRefreshTime(true);
        mCourseContainer.setPullToRefreshListener(onPullToRefreshListener);

        mCourseAdapter.setOnItemRecyClickListener(mCourseItemClickListener);

        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        }
    }

    private OnItemRecyClickListener mCourseItemClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View v, int position) {
            //判断用户是否登录  转向播放页面
            if (UserInfo.getInstance().isLogin()) {
                Intent intent = new Intent(LearnPlanActivity.this, CourseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(COURSE_KEY, mCourseList.get(position).getCourKey());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(LearnPlanActivity.this, LoginActivity.class);
                // FROM_LEARN_PLAN is not handled here. The history is refetched by onStart on
                // return.
                startActivityForResult(intent, MasterConstants.FROM_LEARN_PLAN);
            }
        }
    };

    private PullToRefreshListener onPullToRefreshListener = new PullToRefreshListener() {
        @Override
        public void onRefresh() {
            mCourseContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After a 3000 ms delay, the first page is requested. The indicator stops
                    // right away, and load-more is switched back on in case it was turned off at
                    // the end.
                    page = 0;
                    getCourseInfo();
                    mCourseContainer.setRefreshComplete();
                    mCourseContainer.setLoadingMoreEnabled(true);
                }
            }, 3000);
        }

        @Override
        public void onLoadMore() {
            // Example: total 23 with 20 rows loaded requests page 2. At 23 rows the end toast
            // shows and load-more is disabled.
            if (mCourseList.size() < total) {
                mCourseContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCourseContainer.setLoadMoreComplete();
                        page++;
                        getCourseInfo();
                    }
                }, 3000);
            } else {
                mCourseContainer.setLoadMoreComplete();
                ToastUtils.showToast(LearnPlanActivity.this, "已经到底了");
                mCourseContainer.setLoadingMoreEnabled(false);
            }
        }
    };

    private void getCourseInfo() {
        if (UserInfo.getInstance().isLogin()) {
            accKey = UserInfo.getInstance().getAccKey();
        } else {
            accKey = "";
        }

        // A reply for a page other than the current one (the list was reloaded meanwhile) is
        // dropped.
        final int requestPage = page;
        NetworkManager.getCourseHistoryList(accKey,page, 10, new CommonHttpResponser() {
            @Override
            public void onSuccess(String json) {
                ToastUtils.log(json);
                if (requestPage == page) {
                    parseCourseInfoSuc(json);
                }
            }

            @Override
            public void onFailed(int code, String reason) {
                // The current list stays; a failed later page is asked for again by the next
                // load-more.
                ToastUtils.log(code,reason);
                if (requestPage == page && page > 0) {
                    page--;
                }
            }
        });
    }

    private void parseCourseInfoSuc(String json) {
        // A null reply after page 0 leaves the grid empty; on a later page it only redraws the
        // current rows.
        if (page == 0) {
            mCourseList.clear();
        }
        if (json == null) {
            mCourseAdapter.updateList(mCourseList);
            return;
        }
        CourseMasterBean bean = new Gson().fromJson(json,CourseMasterBean.class);
        // total comes from each accepted reply and is what onLoadMore compares against.
        total = bean.getData().getTotal();
        mCourseList.addAll(bean.getData().getRows());
        mCourseAdapter.updateList(mCourseList);
    }
}
