/*
 * Lists courses in a two-column grid, ten per page, filtered by exam-time category, subject and
 * search text. onStart fetches the category and subject lists and the first course page. A filter
 * change, search or pull-to-refresh sets page to 0 and calls getCourseInfo, and load-more raises
 * page by one. Each request reads categoryId, subjectID, page and the search box at send time, so
 * these fields must be set before the call. Tapping a course opens playback, purchase or login,
 * depending on login and study state.
 */
package com.quanovo.koudaimaster.ui.activity.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.ui.widget.ClearEditText;
import com.quanovo.commonlib.ui.widget.list.recy.PullToRefreshRecyclerView;
import com.quanovo.commonlib.ui.widget.list.recy.callback.PullToRefreshListener;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.commonlib.utils.UIUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.ReviewTimeAdapter;
import com.quanovo.koudaimaster.adapter.SubjectRecyAdapter;
import com.quanovo.koudaimaster.adapter.course.CourseMasterRecyAdapter;
import com.quanovo.koudaimaster.model.ReviewTimeBean;
import com.quanovo.koudaimaster.model.SubjectBean;
import com.quanovo.koudaimaster.model.course.CourseMasterBean;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;
import com.quanovo.koudaimaster.ui.base.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CourseOfMasterActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created on the first tap of reviewBtn and then reused, so its adapter stays bound to
     * mReviewList.
     */
    private ReViewPopupWindow mReviewPopupWindow;  //考试时间选择

    private ImageView backBtn;
    private ClearEditText searchEdit;
    private TextView reviewBtn;
    private RecyclerView mSubjectContainer;
    private PullToRefreshRecyclerView mCourseContainer;

    /**
     * Category sent with each course request; 0 matches the "全部" entry that parseReviewTimeSuc
     * puts first.
     */
    private int categoryId;
    /**
     * Starts at 0, the id of the prepended "全部" subject, and changes only when a subject is
     * tapped; onStart does not reset it.
     */
    private int subjectID;

    /**
     * These lists are handed to the adapters and are changed in place, never replaced.
     */
    private List<ReviewTimeBean.ReviewTimeParam> mReviewList = new ArrayList<>();
    private List<SubjectBean.SubjectParam> mSubjectList = new ArrayList<>();
    private List<CourseParam> mCourseList = new ArrayList<>();
    private SubjectRecyAdapter mSubjectAdapter;
    private CourseMasterRecyAdapter mCourseAdapter;

    /**
     * Zero-based page index sent with a page size of 10; page 0 makes the reply replace the list,
     * higher pages append.
     */
    private int page = 0;

    private String accKey;
    private String searchContent;

    /**
     * Row count from the last course reply. Before any reply it is 0, so load-more shows the end
     * toast.
     */
    private int total;

    /**
     * Bundle key under which the tapped course's key goes to CourseActivity or CourseBuyActivity.
     */
    public static final String COURSE_KEY = "course_master_courKey";
    public static final String COURSE_ISPAY = "course_master_ispay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_of_master);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getReviewTimeInfo();
        getSubjectInfo();
        // Reset before fetching because parseCourseInfoSuc clears the list only when page is 0.
        // The category reply resets the filter to "全部", so the list is fetched for it too.
        page = 0;
        categoryId = 0;
        reviewBtn.setText("全部");
        getCourseInfo();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_course_master_back_btn);
        searchEdit = (ClearEditText) findViewById(R.id.activity_course_master_search_edit_box);
        reviewBtn = (TextView) findViewById(R.id.activity_course_master_review_time_txt);
        mSubjectContainer = (RecyclerView) findViewById(R.id.activity_course_master_subject_list_container);
        mCourseContainer = (PullToRefreshRecyclerView) findViewById(R.id.activity_course_master_course_list_container);

        // Adapters and layout managers are built before the listeners are attached.
        initData();

        searchEdit.setOnEditorActionListener(actionListener);
        backBtn.setOnClickListener(this);
        reviewBtn.setOnClickListener(this);
    }

    private void initData() {
        mSubjectAdapter = new SubjectRecyAdapter(this,mSubjectList);
        mSubjectContainer.setAdapter(mSubjectAdapter);

        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        // Subjects scroll as one horizontal strip.
        linearlayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSubjectContainer.setLayoutManager(linearlayoutmanager);
        mSubjectAdapter.setOnItemRecyClickListener(mSubjectItemClickListener);
        // Index 0 is highlighted from the start; once subjects arrive, index 0 is the "全部" entry,
        // which matches the initial subjectID of 0.
        mSubjectAdapter.setSelectItem(0);

        mCourseAdapter = new CourseMasterRecyAdapter(this,mCourseList);
        mCourseContainer.setAdapter(mCourseAdapter);

        // Two vertical columns of uneven height, with a spacing of 15 passed to
        // SpacesItemDecoration.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mCourseContainer.setLayoutManager(staggeredGridLayoutManager);
        mCourseContainer.addItemDecoration(new SpacesItemDecoration(15));

        mCourseContainer.setPullRefreshEnabled(true);
        mCourseContainer.setLoadingMoreEnabled(true);
        mCourseContainer.displayLastRefreshTime(true);
        mCourseContainer.setPullToRefreshListener(onPullToRefreshListener);

        mCourseAdapter.setOnItemRecyClickListener(mCourseItemClickListener);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        } else if (v == reviewBtn) {  //考试时间
            // A tap on the button opens the popup if it is closed and closes it if it is open.
            if(mReviewPopupWindow == null){
                mReviewPopupWindow = new ReViewPopupWindow();
            }
            if(!mReviewPopupWindow.isShowing()) {
                mReviewPopupWindow.show(reviewBtn);
            }else{
                mReviewPopupWindow.dismiss();
            }
        }
    }

    class ReViewPopupWindow extends PopupWindow{
        private View mView;
        private ReviewTimeAdapter mTimeAdapter;
        private ListView mReViewLayout;
        /**
         * Holds this popup so the anonymous item listener can dismiss it.
         */
        private ReViewPopupWindow mInstance;

        public ReViewPopupWindow(){
            initUI();
            mInstance = this;
        }

        private void initUI(){
            mView = LayoutInflater.from(CourseOfMasterActivity.this).inflate(R.layout.dialog_review_time,null);
            mReViewLayout = (ListView) mView.findViewById(R.id.dialog_review_time_list);
            mTimeAdapter = new ReviewTimeAdapter(CourseOfMasterActivity.this, mReviewList);
            mReViewLayout.setAdapter(mTimeAdapter);
            mReViewLayout.setOnItemClickListener(onTimeItemClickListener);
            this.setContentView(mView);
            // Fixed size of 100 by 128 dp, converted to pixels.
            this.setWidth(UIUtils.dip2px(100));
            this.setHeight(UIUtils.dip2px(128));
            this.setBackgroundDrawable(CourseOfMasterActivity.this.getResources().getDrawable(R.mipmap.bg_rectangle_white));
            // With outside touches and focus both off, the popup closes only by another tap on
            // reviewBtn, a pick from the list, or onDestroy.
            this.setOutsideTouchable(false);
            this.setFocusable(false);
            this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }

        public void show(View view) {
            // Drops just below the button, 10 pixels lower than its bottom edge.
            this.showAsDropDown(view, 0, 10);

            // Highlights the entry whose id equals categoryId. If none matches, the highlight is
            // left as it was; if several match, the last one wins.
            for(int i=0;i<mReviewList.size();i++){
                if (categoryId == mReviewList.get(i).getCategoryId()) {
                    mTimeAdapter.setCurrentItem(i);
                }
            }
        }

        private AdapterView.OnItemClickListener onTimeItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The filter and the button label change before the refetch, so the request
                // carries the new category. Page 0 makes the reply replace the list.
                categoryId = mReviewList.get(position).getCategoryId();
                reviewBtn.setText(mReviewList.get(position).getName());
                mTimeAdapter.setCurrentItem(position);
                mInstance.dismiss();
                //访问网络获取课程信息
                page = 0;
                getCourseInfo();
            }
        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Reacts to the keyboard's search action, or to an Enter key event when one is
            // supplied.
            if  (actionId == EditorInfo.IME_ACTION_SEARCH || (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Empty text only shows a prompt and sends nothing. Otherwise the first page is
                // fetched again, and getCourseInfo reads the text itself.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    ToastUtils.showToast(CourseOfMasterActivity.this,"请输入搜索内容");
                } else {
                    page = 0;
                    getCourseInfo();
                }
            }
            // Returning false leaves the event unconsumed, so the editor's default handling still
            // runs.
            return false;
        }
    };

    private PullToRefreshListener onPullToRefreshListener = new PullToRefreshListener() {
        @Override
        public void onRefresh() {
            // Waits 3000 ms before resetting to page 0 and sending the request. The refresh
            // indicator stops as soon as the request is sent, not when the reply comes.
            mCourseContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 0;
                    getCourseInfo();
                    mCourseContainer.setRefreshComplete();
                }
            }, 3000);
        }

        @Override
        public void onLoadMore() {
            // Example: total 25 with 20 rows loaded fetches page 2; once all 25 are loaded, the
            // end toast shows instead.
            if (mCourseList.size() < total) {
                mCourseContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The loading footer stops first; then page is raised and the next page is
                        // requested.
                        mCourseContainer.setLoadMoreComplete();
                        page++;
                        getCourseInfo();
                    }
                }, 3000);
            } else {
                mCourseContainer.setLoadMoreComplete();
                ToastUtils.showToast(CourseOfMasterActivity.this, "已经到底了");
            }
        }
    };

    private OnItemRecyClickListener mSubjectItemClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View v, int position) {
            // Only the subject changes; category and search text carry over. page goes to 0 so the
            // reply replaces the grid.
            mSubjectAdapter.setSelectItem(position);

            subjectID = mSubjectList.get(position).getSubjectId();
            page = 0;
            getCourseInfo();
        }
    };

    private OnItemRecyClickListener mCourseItemClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View v, int position) {
            //判断用户是否登录  然后判断购买状态  转向播放页面
            if (UserInfo.getInstance().isLogin()) {
                // Study access opens playback and anything else opens the purchase screen; both
                // get the course key under COURSE_KEY.
                if (mCourseList.get(position).isStudy()) {
                    Intent intent = new Intent(CourseOfMasterActivity.this, CourseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(COURSE_KEY, mCourseList.get(position).getCourKey());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CourseOfMasterActivity.this, CourseBuyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(COURSE_KEY, mCourseList.get(position).getCourKey());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            } else {
                Intent intent = new Intent(CourseOfMasterActivity.this, LoginActivity.class);
                // FROM_COURSE_OF_MASTER is not handled in onActivityResult. The list is refetched by
                // onStart when this screen returns.
                startActivityForResult(intent, MasterConstants.FROM_COURSE_OF_MASTER);
            }
        }
    };

    /**
     * Fetches the exam-time categories shown in the popup; a failure is ignored and the current
     * list stays.
     */
    private void getReviewTimeInfo() {
        NetworkManager.getReviewTimeList(new CommonHttpResponser() {
            @Override
            public void onSuccess(String json) {
                parseReviewTimeSuc(json);
            }

            @Override
            public void onFailed(int code, String reason) {

            }
        });
    }

    /**
     * A null reply or empty data leaves mReviewList as it was. Otherwise the list is replaced and
     * a "全部" entry with id 0 is put first; for example, 3 categories from the server give 4
     * entries.
     */
    private void parseReviewTimeSuc(String json) {
        if (json == null) {
            return;
        }
        ReviewTimeBean bean = new Gson().fromJson(json,ReviewTimeBean.class);
        if (bean.getData() == null || bean.getData().size() == 0) {
            return;
        }
        mReviewList.clear();
        mReviewList.addAll(bean.getData());

        ReviewTimeBean.ReviewTimeParam reviewTimeParam = new ReviewTimeBean.ReviewTimeParam();
        reviewTimeParam.setCategoryId(0);
        reviewTimeParam.setName("全部");
        mReviewList.add(0,reviewTimeParam);

        categoryId = 0;
        reviewBtn.setText("全部");
    }

    private void getSubjectInfo() {
        NetworkManager.getSubjectList(new CommonHttpResponser() {
            @Override
            public void onSuccess(String json) {
                parseSubjectSuc(json);
            }

            @Override
            public void onFailed(int code, String reason) {

            }
        });
    }

    /**
     * Same shape as parseReviewTimeSuc: skips null or empty replies, otherwise replaces
     * mSubjectList, prepends "全部" with id 0, and pushes the list to the adapter.
     */
    private void parseSubjectSuc(String json) {
        if (json == null) {
            return;
        }
        SubjectBean bean = new Gson().fromJson(json,SubjectBean.class);
        if (bean.getData() == null || bean.getData().size() == 0) {
            return;
        }

        mSubjectList.clear();

        mSubjectList.addAll(bean.getData());

        SubjectBean.SubjectParam subjectParam = new SubjectBean.SubjectParam();
        subjectParam.setName("全部");
        subjectParam.setSubjectId(0);
        mSubjectList.add(0,subjectParam);

        // Passes the same list object the adapter was built with.
        mSubjectAdapter.updateList(mSubjectList);
    }

    /**
     * Shows the loading indicator, which each callback below dismisses. The request carries the
     * login key, grade, search text, subject, category, province and page.
     */
    private void getCourseInfo() {
        showLoading();
        String province;
        if (UserInfo.getInstance().isLogin()) {
            // Logged-out users send an empty key.
            accKey = UserInfo.getInstance().getAccKey();
        } else {
            accKey = "";
        }

        // IS_LOCATE defaults to true, so the located province is used unless that setting is off;
        // in that case the stored chosen province is used. Both default to "".
        if (PreferencesUtil.getBoolean(PreferencesUtil.IS_LOCATE,true)) {
            province = PreferencesUtil.getString(PreferencesUtil.PROVINCE_LOCATE,"");
        } else {
            province = PreferencesUtil.getString(PreferencesUtil.PROVINCE,"");
        }
        searchContent = searchEdit.getText().toString();
        ToastUtils.log("搜索内容： " + searchContent);
        // Grade id defaults to 0 when none is stored; 10 is the page size.
        NetworkManager.getMasterCourseList(accKey,
                PreferencesUtil.getInt(PreferencesUtil.GRADE_ID,0),
                searchContent,subjectID,categoryId,province,page,10,new CommonHttpResponser() {
                    @Override
                    public void onSuccess(String json) {
                        dismissLoading();
                        parseCourseInfoSuc(json);
                    }

                    @Override
                    public void onFailed(int code, String reason) {
                        dismissLoading();
                        // A failed later page is asked for again by the next load-more.
                        if (page > 0) {
                            page--;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The review-time popup is not focusable, so back finishes the screen with it still open.
        if (mReviewPopupWindow != null) {
            mReviewPopupWindow.dismiss();
        }
    }

    /**
     * Reads page when the reply arrives, so a page-0 reply clears the list and later pages append;
     * for example, 10 rows plus a page-1 reply of 10 gives 20. A null reply only shows the cleared
     * or current list.
     */
    private void parseCourseInfoSuc(String json) {
        if (page == 0) {
            mCourseList.clear();
        }
        if (json == null) {
            mCourseAdapter.updateList(mCourseList);
            return;
        }
        CourseMasterBean bean = new Gson().fromJson(json,CourseMasterBean.class);
        // total is overwritten by each reply and drives the load-more check.
        total = bean.getData().getTotal();
        mCourseList.addAll(bean.getData().getRows());
        mCourseAdapter.updateList(mCourseList);
    }
}
