/*
 * Shows one content module, chosen by a module id from the intent, as three sections: a horizontal
 * row of services, a horizontal row of courses and a list of articles. onCreate binds views and
 * adapters, then reads the intent to set the module id and title. Each onStart calls
 * getCareerInfo, which loads the module from the server and refills the three lists. Tapping a
 * service or article opens WebActivity. Tapping a course opens CourseBuyActivity when logged in,
 * else LoginActivity for a result, whose request code onActivityResult maps back to the module id.
 */
package com.quanovo.koudaimaster.ui.activity.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.commonlib.utils.WidgetUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.ArticleAdapter;
import com.quanovo.koudaimaster.adapter.career.CareerCourseAdapter;
import com.quanovo.koudaimaster.adapter.career.CareerPublicityAdapter;
import com.quanovo.koudaimaster.model.CareerVolunteerBean;
import com.quanovo.koudaimaster.model.param.ArticleParam;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.model.param.PublicityParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.activity.main.HomeFragment;
import com.quanovo.koudaimaster.ui.activity.web.WebActivity;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

public class StudyCareerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView titleTxt;

    private RecyclerView mServiceContainer;
    private RecyclerView mCourseContainer;
    private ListView mArticleContainer;

    private CareerPublicityAdapter mServiceAdapter;
    private CareerCourseAdapter mCourseAdapter;
    private ArticleAdapter mArticleAdapter;


    /**
     * Each list is handed to its adapter in initRecycleView and refilled in place by
     * parseModuleInfoSuc; the click listeners index them by position.
     */
    private List<PublicityParam> mServiceList = new ArrayList<PublicityParam>();
    private List<CourseParam> mCourseList = new ArrayList<CourseParam>();
    private List<ArticleParam> mArticleList = new ArrayList<ArticleParam>();

    /**
     * Default used when the intent carries no HomeFragment.MODULE_ID extra.
     */
    private int moduleId = 2;
    /**
     * Recomputed on every fetch from the current login state.
     */
    private String accKey;

    /**
     * Extras key under which the course click passes the chosen course's key to CourseBuyActivity.
     */
    public static final String COURSE_KEY = "career_course_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_career);
        // initView must run before parseIntent, which writes to titleTxt and would hit a null view
        // otherwise.
        initView();
        parseIntent();
    }

    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the method returns before any title is set, so moduleId stays 2 and no
        // title text is written here.
        if(bundle == null)
            return;
        if (bundle.containsKey(HomeFragment.MODULE_ID)){
            moduleId = bundle.getInt(HomeFragment.MODULE_ID);
        }

        // Only ids 2 and 3 get a title; for any other id the title text is left unchanged, while
        // that id is still sent with the module request.
        if(moduleId == 2){
            titleTxt.setText("志愿填报");
        }
        if(moduleId == 3){
            titleTxt.setText("学业生涯规划");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from LoginActivity, so each load uses the
        // current login state and moduleId.
        getCareerInfo();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_study_career_back_btn);
        titleTxt = (TextView) findViewById(R.id.activity_study_career_title_name);
        mServiceContainer = (RecyclerView) findViewById(R.id.activity_study_career_service_container);
        mCourseContainer = (RecyclerView) findViewById(R.id.activity_study_career_course_container);
        mArticleContainer = (ListView) findViewById(R.id.activity_study_career_article_container);

        initRecycleView();
        backBtn.setOnClickListener(this);
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Each RecyclerView gets its own LayoutManager, because one instance cannot be attached to
        // two RecyclerViews.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mServiceContainer.setLayoutManager(linearLayoutManager);
        mServiceAdapter = new CareerPublicityAdapter(this, mServiceList);
        mServiceContainer.setAdapter(mServiceAdapter);
        mServiceAdapter.setOnItemRecyClickListener(onServiceItemClickListener);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCourseContainer.setLayoutManager(linearLayoutManager2);
        mCourseAdapter = new CareerCourseAdapter(this, mCourseList);
        mCourseContainer.setAdapter(mCourseAdapter);
        mCourseAdapter.setOnItemRecyClickListener(onCourseItemClickListener);


        mArticleAdapter = new ArticleAdapter(this, mArticleList);
        mArticleContainer.setAdapter(mArticleAdapter);
        mArticleContainer.setOnItemClickListener(onArticalItemClickListener);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, in initView.
        if (v == backBtn) {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FROM_VOLUNTEER and FROM_STUDY_CAREER are the request codes the course click uses for
        // modules 2 and 3. They map back to the module whatever resultCode the login screen returned.
        if (requestCode == MasterConstants.FROM_VOLUNTEER){
            moduleId = 2;
        }

        if(requestCode == MasterConstants.FROM_STUDY_CAREER){
            moduleId = 3;
        }
    }

    /**
     * 获取模块信息接口
     */
    private void getCareerInfo() {
        // Both callbacks dismiss the loading indicator, so the request hides it whether it
        // succeeds or fails.
        showLoading();

        if (UserInfo.getInstance().isLogin()){
            accKey = UserInfo.getInstance().getAccKey();
        }else {
            accKey = "";
        }

        // The grade id falls back to 0 when none is stored in preferences.
        NetworkManager.getModuleInfo(accKey, moduleId, PreferencesUtil.getInt(PreferencesUtil.GRADE_ID, 0), "", "全国", new CommonHttpResponser() {
            @Override
            public void onSuccess(String body) {
                dismissLoading();
                parseModuleInfoSuc(body);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * 解析模块信息接口
     */
    private void parseModuleInfoSuc(String body) {
        if (body == null) {
            return;
        }

        Gson gson = new Gson();
        CareerVolunteerBean bean = gson.fromJson(body, CareerVolunteerBean.class);
        // Each list is cleared and refilled rather than reassigned, keeping the same list objects
        // that were handed to the adapters and that the listeners index.
        mServiceList.clear();
        mServiceList.addAll(bean.getData().getPublicityInfo().getPublicityList());
        mCourseList.clear();
        mCourseList.addAll(bean.getData().getCourseInfo().getCourseList());
        mArticleList.clear();
        mArticleList.addAll(bean.getData().getArticlesInfo().getArticleList());

        // An empty service or course row is hidden so no blank strip is left; the article list is
        // not hidden here, only resized below.
        if (mServiceList.size() == 0) {
            mServiceContainer.setVisibility(View.GONE);
        } else {
            mServiceContainer.setVisibility(View.VISIBLE);
        }

        if (mCourseList.size() == 0) {
            mCourseContainer.setVisibility(View.GONE);
        } else {
            mCourseContainer.setVisibility(View.VISIBLE);
        }


        mServiceAdapter.updateList(mServiceList);
        mCourseAdapter.updateList(mCourseList);
        mArticleAdapter.updateList(mArticleList);


       // Runs last, once the article adapter holds the new rows it sizes the list from.
       WidgetUtils.setListViewHeightBasedOnChildren(mArticleContainer);
    }

    private OnItemRecyClickListener onServiceItemClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View view, int position) {
            Intent intent = new Intent(StudyCareerActivity.this, WebActivity.class);
            Bundle bundle = new Bundle();
            // The service's content field is used as the page URL and its name as the title.
            bundle.putString(MasterConstants.WEB_URL, mServiceList.get(position).getContent());
            bundle.putString(MasterConstants.WEB_TITLE, mServiceList.get(position).getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private OnItemRecyClickListener onCourseItemClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View view, int position) {
            // Buying a course requires login. Otherwise LoginActivity starts with FROM_VOLUNTEER
            // for module 2 or FROM_STUDY_CAREER for module 3. Any other moduleId starts nothing.
            if (UserInfo.getInstance().isLogin()) {
                Intent intent = new Intent(StudyCareerActivity.this, CourseBuyActivity.class);
                Bundle bundle = new Bundle();
                // Logged-in users go straight to purchase, with the tapped course's key passed
                // under COURSE_KEY.
                bundle.putString(COURSE_KEY, mCourseList.get(position).getCourKey());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(StudyCareerActivity.this, LoginActivity.class);
                if (moduleId == 2)
                    startActivityForResult(intent, MasterConstants.FROM_VOLUNTEER);

                if(moduleId == 3){
                    startActivityForResult(intent, MasterConstants.FROM_STUDY_CAREER);
                }
            }
        }
    };


    private AdapterView.OnItemClickListener onArticalItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(StudyCareerActivity.this, WebActivity.class);
            Bundle bundle = new Bundle();
            // Position indexes mArticleList directly; the article's URL and name become the page
            // URL and title.
            bundle.putString(MasterConstants.WEB_URL, mArticleList.get(position).getArticleUrl());
            bundle.putString(MasterConstants.WEB_TITLE, mArticleList.get(position).getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };


}
