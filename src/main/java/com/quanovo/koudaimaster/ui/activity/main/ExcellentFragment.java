/*
 * Shows a two-column grid of courses filtered by either a module or a subject, picked with a pair
 * of radio buttons and a row of labels, and pages through it with pull-to-refresh and load-more.
 * The radio listener and onStart fetch the label list for the active mode. Label clicks,
 * refreshes, load-more and onStart fetch course pages. All of these share isModule, moduleID,
 * subjectID, page and total. A label reply is dropped if the mode changed before it arrived, and a
 * course reply replaces the list on page 0 and appends on later pages.
 */
package com.quanovo.koudaimaster.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.commonlib.ui.widget.LabelsView;
import com.quanovo.commonlib.ui.widget.list.recy.PullToRefreshRecyclerView;
import com.quanovo.commonlib.ui.widget.list.recy.callback.PullToRefreshListener;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.excellent.ExcellentCourseRecyAdapter;
import com.quanovo.koudaimaster.model.ModuleBean;
import com.quanovo.koudaimaster.model.SubjectBean;
import com.quanovo.koudaimaster.model.course.CourseMasterBean;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;
import com.quanovo.koudaimaster.ui.base.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ExcellentFragment extends BaseFragment{

    /**
     * Sent as the page size on every course request.
     */
    private static final int PAGE_SIZE = 10;//每页的大小
    /**
     * Extras key under which the clicked course's key is passed to CourseBuyActivity.
     */
    public static final String COURSE_KEY = "fragment_excellent_course_key";

    /**
     * Root view kept for the fragment's lifetime, so initView runs once and the lists, adapter and
     * listeners survive view recreation.
     */
    private View mView;

    private RadioGroup mGroup;//module or subject 选择
    private RadioButton moduleBtn;//模块按钮
    private RadioButton subjectBtn;//学科按钮

    private LabelsView mSubjectContainer;//模块/学科列表容器
    /**
     * After a parse, index 0 is the added "全部" entry with id 0, and label positions map one-to-one
     * onto this list or mSubjectList depending on isModule.
     */
    private List<ModuleBean.ModuleParam> mModuleList = new ArrayList<>();//模块列表
    private List<SubjectBean.SubjectParam> mSubjectList = new ArrayList<>();//学科列表

    private PullToRefreshRecyclerView mCourseContainer;//课程列表容器
    private ExcellentCourseRecyAdapter mCourseAdapter;//适配器
    private List<CourseParam> mCourseList = new ArrayList<>();//数据列表
    /**
     * Total row count from the last course reply, which onLoadMore compares with mCourseList's
     * size. It starts at 0, so a load-more before any reply shows the end toast.
     */
    private int total = 0;

    private boolean isModule = true;//切换标志 默认选择是模块
    /**
     * moduleID and subjectID are both sent on every course request, and 0 matches the "全部" label.
     * A label click changes only the id for the active mode, so the other keeps its last value
     * until onStop resets both.
     */
    private int moduleID;//需要请求的模块id
    private int subjectID;//需要请求的学科id
    /**
     * Page index starting at 0. Page 0 makes the reply replace the grid, and any higher page
     * appends.
     */
    private int page = 0;//页数

    /** 切换按钮监听 */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Clears the old mode's labels at once, because the new ones arrive asynchronously.
            mSubjectContainer.setLabels(new ArrayList<String>());
            // Switching tabs only reloads labels, and courses keep the previous filter until a
            // label is clicked.
            if(moduleBtn.getId() == checkedId){
                isModule = true;
                getModuleInfo();
            }
            if(subjectBtn.getId() == checkedId){
                isModule = false;
                getSubjectInfo();
            }
        }
    };


    /** 学科点击事件 */
    private LabelsView.OnLabelClickListener onSubjectClickListener = new LabelsView.OnLabelClickListener() {
        @Override
        public void onLabelClick(View label, String labelText, int position) {
            // position indexes whichever list matches isModule, which the parse methods keep
            // aligned with the labels.
            mSubjectContainer.setSelects(position);

            if(isModule){//判断使用的是模块还是学科
                moduleID = mModuleList.get(position).getModuleId();
            }else {
                subjectID = mSubjectList.get(position).getSubjectId();
            }

            // Back to the first page, so the reply replaces rows from the old filter instead of
            // appending to them.
            page = 0;
            getCourseInfo();
        }
    };


    /** 下拉刷新 加载更多监听 */
    private PullToRefreshListener onPullToRefreshListener = new PullToRefreshListener() {
        @Override
        public void onRefresh() {
            // The request is sent after a fixed 3000 ms delay, and setRefreshComplete runs right
            // after it is sent, not when its reply arrives.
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
            // For example, with total 23 and 20 rows loaded, page goes from 1 to 2 and the request
            // fetches rows 21–23. With all 23 loaded, the toast is shown instead.
            if(mCourseList.size() < total){
                mCourseContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is bumped before the request so getCourseInfo asks for the next
                        // page and parseCourseInfoSuc appends it. If the request fails, onFailed
                        // steps page back.
                        mCourseContainer.setLoadMoreComplete();
                        page += 1;
                        getCourseInfo();
                    }
                }, 3000);
            }else {
                mCourseContainer.setLoadMoreComplete();
                ToastUtils.showToast(getContext(), "已经到底了");
            }
        }
    };


    private OnItemRecyClickListener onCourseItemRecyClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View v, int position) {
            // Logged-in users open the purchase screen with the course key, and everyone else is
            // sent to login.
            if(UserInfo.getInstance().isLogin()){
                Intent intent = new Intent(getActivity(), CourseBuyActivity.class);
                Bundle bundle = new Bundle();
                // position indexes mCourseList, the same list instance the adapter was built with
                // and is refreshed from.
                bundle.putString(COURSE_KEY, mCourseList.get(position).getCourKey());
                intent.putExtras(bundle);

                startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // Started through the host activity with FROM_FRAGMENT_EXCELLENT, so the activity
                // receives the result, not this fragment.
                getActivity().startActivityForResult(intent, MasterConstants.FROM_FRAGMENT_EXCELLENT);
            }
        }
    };


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire the views only on the first call, and return the cached view
        // afterwards.
        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_excellent, container,false);
            initView();
        }

        // A reused view may still be attached to its previous container, and ViewGroup throws
        // IllegalStateException when adding a child that already has a parent.
        ViewGroup parent = (ViewGroup)mView.getParent();  //判断是否有缓存
        if(parent != null){
            parent.removeView(mView);
        }

        return mView;
    }



    @Override
    public void onStart() {
        super.onStart();

        // Runs each time the fragment starts. Because onStop sets isModule back to true, a restart
        // lands on the module tab.
        if(isModule){
            // If this changes the checked button, the group listener also fires and issues its own
            // label request, and each reply rebuilds the same list.
            moduleBtn.setChecked(true);
            getModuleInfo();
        }else {
            subjectBtn.setChecked(true);
            getSubjectInfo();
        }

        // onStop cleared both ids before a restart, so this first page uses the "全部" filter.
        page = 0;
        getCourseInfo();
    }



    @Override
    public void onStop() {
        super.onStop();

        //重置数据
        subjectID = 0;
        moduleID = 0;
        isModule = true;
    }



    /** 初始化UI */
    private void initView(){
        mGroup = mView.findViewById(R.id.fragment_excellent_module_or_subject_group);
        moduleBtn = mView.findViewById(R.id.fragment_excellent_module_btn);
        subjectBtn = mView.findViewById(R.id.fragment_excellent_subject_btn);

        mSubjectContainer = mView.findViewById(R.id.fragment_excellent_subject_list_container);
        mCourseContainer = mView.findViewById(R.id.fragment_excellent_course_container);

        mSubjectContainer.setOnLabelClickListener(onSubjectClickListener);

        // Two columns laid out vertically.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mCourseContainer.setLayoutManager(manager);
        mCourseAdapter = new ExcellentCourseRecyAdapter(getContext(), mCourseList);
        mCourseContainer.setAdapter(mCourseAdapter);
        mCourseAdapter.setOnItemRecyClickListener(onCourseItemRecyClickListener);

        // Resolves to 25 pixels, passed to SpacesItemDecoration.
        int spacingInPixels = 5 * 5;
        mCourseContainer.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        mCourseContainer.setPullRefreshEnabled(true);
        mCourseContainer.setLoadingMoreEnabled(true);

        mCourseContainer.displayLastRefreshTime(true);
        mCourseContainer.setPullToRefreshListener(onPullToRefreshListener);

        // Attached last, after the buttons exist. The setChecked call in onStart can then trigger
        // it.
        mGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }


    /** 拉取模块信息 */
    private void getModuleInfo(){
        // Grade id from preferences, defaulting to 0 when unset. getCourseInfo reads the same key.
        int gradeId = PreferencesUtil.getInt(PreferencesUtil.GRADE_ID, 0);
        NetworkManager.getSeeModuleList(gradeId, new CommonHttpResponser() {
            @Override
            public void onSuccess(String data) {
                parseModuleInfoSuc(data);
            }

            // A failure changes nothing. If the radio listener cleared the labels, they stay
            // empty.
            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /** 解析模块信息 */
    private void parseModuleInfoSuc(String res){
        // A null body, or a reply that arrives after the subject tab was chosen, leaves the
        // current list and labels as they were.
        if(res == null || !isModule){
            return;
        }

        // Gson maps the reply, getData supplies the modules, and the "全部" entry is then put first
        // so it matches label 0 and moduleID 0.
        ModuleBean mModuleBean = new Gson().fromJson(res, ModuleBean.class);
        mModuleList.clear();
        mModuleList.addAll(mModuleBean.getData());

        //手动设置全部模块
        ModuleBean.ModuleParam param = new ModuleBean.ModuleParam("全部", "", 0);
        mModuleList.add(0, param);

        //解析成字符串列表 用于展示
        List<String> moduleString = new ArrayList<>();
        // Reselects the label whose id equals moduleID, defaulting to 0. For example, moduleID 7
        // at list index 3 selects label 3. If ids repeat, the last match wins.
        int select = 0;
        for(int i = 0;i < mModuleList.size();i++){
            moduleString.add(mModuleList.get(i).getName());
            if(mModuleList.get(i).getModuleId() == moduleID){
                select = i;
            }
        }
        mSubjectContainer.setLabels(moduleString);
        mSubjectContainer.setSelects(select);
    }


    private void getSubjectInfo(){
        NetworkManager.getSubjectList(new CommonHttpResponser() {
            @Override
            public void onSuccess(String data) {
                parseSubjectSuc(data);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /** 解析学科信息 */
    private void parseSubjectSuc(String res){
        if(res == null || isModule){
            return;
        }

        // Same shape as the module parse: the server list with a "全部" entry of id 0 put at index
        // 0.
        SubjectBean mSubjectBean = new Gson().fromJson(res, SubjectBean.class);
        mSubjectList.clear();
        mSubjectList.addAll(mSubjectBean.getData());

        SubjectBean.SubjectParam param = new SubjectBean.SubjectParam();
        param.setName("全部");
        param.setSubjectId(0);
        mSubjectList.add(0, param);

        //解析成字符串列表 用于展示
        List<String> subjectString = new ArrayList<>();
        // Chooses the label matching subjectID, falling back to index 0 when no id matches.
        int selectItem = 0;
        for(int i = 0;i < mSubjectList.size();i++){
            subjectString.add(mSubjectList.get(i).getName());
            if(mSubjectList.get(i).getSubjectId() == subjectID){
                selectItem = i;
            }
        }
        mSubjectContainer.setLabels(subjectString);
        mSubjectContainer.setSelects(selectItem);
    }

    /** 课程 */
    private void getCourseInfo(){
        // Shown on every request and dismissed in both callbacks.
        showLoading();

        // Logged-out users send an empty key.
        String accKey = "";
        if(UserInfo.getInstance().isLogin()){
            accKey = UserInfo.getInstance().getAccKey();
        }

        // page, PAGE_SIZE, the account key, subjectID, moduleID and the grade id come from state.
        // The other two arguments are fixed as "" and 0.
        NetworkManager.getSeeCourseList(page, PAGE_SIZE, accKey, "", subjectID, 0, moduleID, PreferencesUtil.getInt(PreferencesUtil.GRADE_ID, 0), new CommonHttpResponser() {
            @Override
            public void onSuccess(String data) {
                dissmissLoading();
                parseCourseInfoSuc(data);
            }

            @Override
            public void onFailed(int code, String message) {
                dissmissLoading();
                // Only a failed first page clears the grid. A failed later page keeps the rows
                // already shown and steps page back, so the next load-more asks for it again.
                if(page == 0){
                    mCourseList.clear();
                    mCourseAdapter.updateList(mCourseList);
                } else {
                    page -= 1;
                }
            }
        });
    }

    /** 解析课程信息 */
    private void parseCourseInfoSuc(String res){
        // Page 0 drops the existing rows before new ones are added, while later pages append below
        // them.
        if(page == 0){
            mCourseList.clear();
        }

        if(res == null){
            return;
        }
        CourseMasterBean mCourseBean = new Gson().fromJson(res, CourseMasterBean.class);

        // Refreshed on every reply, so onLoadMore always checks against the latest count.
        total = mCourseBean.getData().getTotal();

        // The adapter is handed the same list instance it already holds.
        mCourseList.addAll(mCourseBean.getData().getRows());
        mCourseAdapter.updateList(mCourseList);
    }
}
