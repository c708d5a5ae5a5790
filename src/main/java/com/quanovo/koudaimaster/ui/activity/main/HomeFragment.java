/*
 * Builds and drives the home screen: a search field, a location label, a grade picker, a banner
 * and five recommendation lists, each filled from a network request. Each list field is handed to
 * its adapter once in initView and later cleared and refilled in place when a response is parsed,
 * so the adapter and the click listeners index the same list. onStart fires the four requests on
 * every start. Picking a grade in GradePopupWindow stores a 1-based grade id in preferences and
 * re-runs three of those requests, which all read that id. Item listeners choose a course,
 * purchase, login or web page screen from each item's module id, status, study flag and the login
 * state.
 */
package com.quanovo.koudaimaster.ui.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.commonlib.ui.widget.banner.BannerView;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.commonlib.utils.UIUtils;
import com.quanovo.commonlib.utils.WidgetUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.home.CourseMasterRecomRecyAdapter;
import com.quanovo.koudaimaster.adapter.home.GuestLikeRecyAdapter;
import com.quanovo.koudaimaster.adapter.home.ModuleRecyAdapter;
import com.quanovo.koudaimaster.adapter.home.ParentZoneRecomAdapter;
import com.quanovo.koudaimaster.adapter.home.VolunteerOrPlanAdapter;
import com.quanovo.koudaimaster.model.BannerBean;
import com.quanovo.koudaimaster.model.InterestBean;
import com.quanovo.koudaimaster.model.ModuleBean;
import com.quanovo.koudaimaster.model.RecommendBean;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.city.CityChooseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.live.LiveActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.activity.module.BookShopActivity;
import com.quanovo.koudaimaster.ui.activity.module.CourseOfMasterActivity;
import com.quanovo.koudaimaster.ui.activity.module.LearnPlanActivity;
import com.quanovo.koudaimaster.ui.activity.module.ParentZoneActivity;
import com.quanovo.koudaimaster.ui.activity.module.PromotionActivity;
import com.quanovo.koudaimaster.ui.activity.module.StudyCareerActivity;
import com.quanovo.koudaimaster.ui.activity.search.SearchActivity;
import com.quanovo.koudaimaster.ui.activity.web.WebActivity;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;
import com.quanovo.koudaimaster.ui.base.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the module id passed to StudyCareerActivity when module 2 or 3 is tapped.
     */
    public final static String MODULE_ID = "home_module_id";

    /**
     * Bundle key for an item's multiple key, passed to CourseActivity or CourseBuyActivity.
     */
    public final static String COURSE_KEY = "home_courKEY";

    /**
     * Root view, inflated once and reused by every later onCreateView call, so the fields bound in
     * initView stay valid across view recreation.
     */
    private View mView;

    private EditText mSearchEdit;

    private TextView mLocateTxt;

    private TextView mGradeTxt;

    private BannerView mBannerView;

    private RecyclerView mModuleListContainer;

    private RecyclerView mGuestLikeListContainer;

    private RecyclerView mCourseMasterListContainer;

    private RecyclerView mVolunteerOrPlanContainer;

    private ListView mParentZoneContainer;

    private ModuleRecyAdapter moduleRecyAdapter;

    private CourseMasterRecomRecyAdapter courseRecomRecyAdapter;

    private GradePopupWindow mGradePopupWindow;

    private GuestLikeRecyAdapter mGuestAdapter;

    private ParentZoneRecomAdapter mPZoneAdapter;

    private VolunteerOrPlanAdapter volunteerAdapter;

    private TextView mVolunteerOrPlanTxt;

    /**
     * Grade labels in display order; index i stands for stored grade id i + 1, and popup child i
     * reads its text from entry i.
     */
    private List<String> mGradeList = new ArrayList<>();

    /**
     * The list objects below are passed once to their adapters and are only ever cleared and
     * refilled, never replaced, so positions passed to the click listeners match what the adapters
     * show.
     */
    private List<ModuleBean.ModuleParam> mModuleList = new ArrayList<>();

    private List<InterestBean.InterestParam> mInterestList = new ArrayList<>();

    private List<RecommendBean.DataBean.RecomMaster> mCourseMasterList = new ArrayList<>();

    private List<RecommendBean.DataBean.RecomPlanParam> mVolunteerList = new ArrayList<>();

    private List<RecommendBean.DataBean.RecomParentParam> mParentZoneList = new ArrayList<>();

    /**
     * Banner taps are received but the body does nothing.
     */
    private BannerView.OnItemBannerClickListener<BannerBean.BannerParam> onBannerItemListener = new BannerView.OnItemBannerClickListener<BannerBean.BannerParam>() {
        @Override
        public void itemBannerClick(BannerBean.BannerParam bannerParam) {
        }
    };

    /**
     * Maps the tapped module's id to a screen. Ids 2 and 3 both open StudyCareerActivity and pass
     * the id under MODULE_ID so it can tell them apart; the other known ids open their screen with
     * no extras; any other id is ignored.
     */
    private OnItemRecyClickListener onItemModuleListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View view, int position) {
            Intent intent;
            switch (mModuleList.get(position).getModuleId()) {
                case 1://大师课堂
                    intent = new Intent(getActivity(), CourseOfMasterActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(getActivity(), StudyCareerActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt(HomeFragment.MODULE_ID, mModuleList.get(position).getModuleId());
                    intent.putExtras(bundle2);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(getActivity(), StudyCareerActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt(HomeFragment.MODULE_ID, mModuleList.get(position).getModuleId());
                    intent.putExtras(bundle3);
                    startActivity(intent);
                    break;
                case 4://课口直播
                    intent = new Intent(getActivity(), LiveActivity.class);
                    startActivity(intent);
                    break;
                case 5://课口书城
                    intent = new Intent(getActivity(), BookShopActivity.class);
                    startActivity(intent);
                    break;
                case 6://家长专区
                    intent = new Intent(getActivity(), ParentZoneActivity.class);
                    startActivity(intent);
                    break;
                case 7:
                    intent = new Intent(getActivity(), PromotionActivity.class);
                    startActivity(intent);
                    break;
                case 8://规划评估
                    intent = new Intent(getActivity(), LearnPlanActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only module ids 1 to 3 and 6 react. For 1 to 3, status 0 means a course: a logged-in user
     * goes to CourseActivity if isStudy is true, else to CourseBuyActivity, both with the multiple
     * key. Any other status, and every id 6 item, opens the article in WebActivity with its URL
     * and name.
     */
    private OnItemRecyClickListener mGuestItemClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View view, int position) {
            Intent intent;
            switch (mInterestList.get(position).getModuleId()) {
                case 3:
                case 2:
                case 1:
                    if (mInterestList.get(position).getStatus() == 0) {
                        if (UserInfo.getInstance().isLogin()) {
                            if (mInterestList.get(position).isStudy()) {
                                intent = new Intent(getActivity(), CourseActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(COURSE_KEY, mInterestList.get(position).getMultipleKey());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                intent = new Intent(getActivity(), CourseBuyActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(COURSE_KEY, mInterestList.get(position).getMultipleKey());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            // Logged-out users are sent to login for a result with the same
                            // request code used by the city chooser in onClick.
                            intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, MasterConstants.FROM_FRAGMENT_HOME);
                        }
                    } else {
                        intent = new Intent(getActivity(), WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(MasterConstants.WEB_URL, mInterestList.get(position).getArticleUrl());
                        bundle.putString(MasterConstants.WEB_TITLE, mInterestList.get(position).getName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                case 6:
                    intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(MasterConstants.WEB_URL, mInterestList.get(position).getArticleUrl());
                    bundle.putString(MasterConstants.WEB_TITLE, mInterestList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Same course routing as the guest list, but with no module id or status check: every tap is
     * treated as a course.
     */
    private OnItemRecyClickListener mCMItemClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View view, int position) {
            Intent intent;
            if (UserInfo.getInstance().isLogin()) {
                if (mCourseMasterList.get(position).isStudy()) {
                    intent = new Intent(getActivity(), CourseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(COURSE_KEY, mCourseMasterList.get(position).getMultipleKey());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), CourseBuyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(COURSE_KEY, mCourseMasterList.get(position).getMultipleKey());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, MasterConstants.FROM_FRAGMENT_HOME);
            }
        }
    };

    /**
     * Same routing as guest items with module ids 1 to 3: status 0 is a course, which needs a
     * login; any other status opens the article page.
     */
    private OnItemRecyClickListener mVolunOrPlanItemClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View view, int position) {
            if (mVolunteerList.get(position).getStatus() == 0) {
                if (UserInfo.getInstance().isLogin()) {
                    Intent intent;
                    if (mVolunteerList.get(position).isStudy()) {
                        intent = new Intent(getActivity(), CourseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(COURSE_KEY, mVolunteerList.get(position).getMultipleKey());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), CourseBuyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(COURSE_KEY, mVolunteerList.get(position).getMultipleKey());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, MasterConstants.FROM_FRAGMENT_HOME);
                }
            } else {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(MasterConstants.WEB_URL, mVolunteerList.get(position).getArticleUrl());
                bundle.putString(MasterConstants.WEB_TITLE, mVolunteerList.get(position).getName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * Every parent zone row opens its article in WebActivity, with no login check.
     */
    private AdapterView.OnItemClickListener mPZoneItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(MasterConstants.WEB_URL, mParentZoneList.get(position).getArticleUrl());
            bundle.putString(MasterConstants.WEB_TITLE, mParentZoneList.get(position).getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, grade setup and view binding run only the first time; later calls reuse the
        // built view with the data it already holds.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home, container, false);
            getGradeList();
            initView();
        }
        // A reused view may still be attached to the container from the previous creation; Android
        // rejects adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With IS_LOCATE unset or true the located city is shown, otherwise the city the user
        // chose; getInterestingInfo picks the province by the same flag.
        if (PreferencesUtil.getBoolean(PreferencesUtil.IS_LOCATE, true)) {
            mLocateTxt.setText(PreferencesUtil.getString(PreferencesUtil.CITY_LOCATE, ""));
        } else {
            mLocateTxt.setText(PreferencesUtil.getString(PreferencesUtil.CITY, ""));
        }
        // Four independent async requests; each response updates only its own section, and they
        // can arrive in any order.
        getModuleInfo();
        getBannerList();
        getInterestingInfo();
        getRecomMasterCourse();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is anchored to this fragment's label, so it is closed when the fragment
        // pauses.
        if (mGradePopupWindow != null && mGradePopupWindow.isShowing()) {
            mGradePopupWindow.dismiss();
        }
    }

    private void initView() {
        mSearchEdit = (EditText) mView.findViewById(R.id.fragment_home_search_btn);
        mLocateTxt = (TextView) mView.findViewById(R.id.fragment_home_locate_btn);
        mGradeTxt = (TextView) mView.findViewById(R.id.fragment_home_class_btn);
        mBannerView = (BannerView) mView.findViewById(R.id.fragment_home_banner_container);
        mModuleListContainer = (RecyclerView) mView.findViewById(R.id.fragment_home_eight_module_list_container);
        mGuestLikeListContainer = (RecyclerView) mView.findViewById(R.id.fragment_home_guest_like_list_container);
        mCourseMasterListContainer = (RecyclerView) mView.findViewById(R.id.fragment_home_course_of_master_list_containner);
        mVolunteerOrPlanContainer = (RecyclerView) mView.findViewById(R.id.fragment_home_volunteer_or_study_plan_list_container);
        mVolunteerOrPlanTxt = (TextView) mView.findViewById(R.id.fragment_home_volunteer_or_study_plan_title_txt);
        mParentZoneContainer = (ListView) mView.findViewById(R.id.fragment_home_parent_zone_list_container);

        // Each adapter gets the live list field, so the later clear and addAll in the parse
        // methods change the same object the adapter holds.
        moduleRecyAdapter = new ModuleRecyAdapter(getActivity(), mModuleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mModuleListContainer.setLayoutManager(linearLayoutManager);
        mModuleListContainer.addItemDecoration(new SpacesItemDecoration(10));
        mModuleListContainer.setAdapter(moduleRecyAdapter);
        moduleRecyAdapter.setOnItemRecyClickListener(onItemModuleListener);

        mGuestAdapter = new GuestLikeRecyAdapter(getActivity(), mInterestList);
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGuestLikeListContainer.setLayoutManager(llManager);
        mGuestLikeListContainer.addItemDecoration(new SpacesItemDecoration(10));
        mGuestLikeListContainer.setAdapter(mGuestAdapter);
        mGuestAdapter.setOnItemRecyClickListener(mGuestItemClickListener);

        courseRecomRecyAdapter = new CourseMasterRecomRecyAdapter(getActivity(), mCourseMasterList);
        // Six spans per row: positions 0 and 1 take 3 spans each, filling the first row with two
        // items; every later item takes 2 spans, three per row. With five items, row one holds
        // items 0 and 1 and row two holds items 2, 3 and 4.
        GridLayoutManager cmLayoutManager = new GridLayoutManager(getActivity(), 6);
        cmLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || position == 1) {
                    return 3;
                }
                return 2;
            }
        });
        mCourseMasterListContainer.addItemDecoration(new SpacesItemDecoration(10));
        mCourseMasterListContainer.setLayoutManager(cmLayoutManager);
        mCourseMasterListContainer.setAdapter(courseRecomRecyAdapter);
        courseRecomRecyAdapter.setOnItemRecyClickListener(mCMItemClickListener);

        // This list is the only one with no spacing decoration.
        LinearLayoutManager vpLayoutManager = new LinearLayoutManager(getActivity());
        vpLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mVolunteerOrPlanContainer.setLayoutManager(vpLayoutManager);
        volunteerAdapter = new VolunteerOrPlanAdapter(getActivity(), mVolunteerList);
        mVolunteerOrPlanContainer.setAdapter(volunteerAdapter);
        volunteerAdapter.setOnItemRecyClickListener(mVolunOrPlanItemClickListener);

        mPZoneAdapter = new ParentZoneRecomAdapter(getActivity(), mParentZoneList);
        mParentZoneContainer.setAdapter(mPZoneAdapter);
        mParentZoneContainer.setOnItemClickListener(mPZoneItemClickListener);

        mLocateTxt.setOnClickListener(this);
        mGradeTxt.setOnClickListener(this);
        // The search field is used as a button here: a click opens SearchActivity.
        mSearchEdit.setOnClickListener(this);
        mBannerView.setOnItemBannerClickListener(onBannerItemListener);
    }

    /**
     * Location and login both use request code FROM_FRAGMENT_HOME. The grade popup is created
     * lazily once, and each tap on the grade label toggles it.
     */
    @Override
    public void onClick(View view) {
        if (view == mLocateTxt) {
            startActivityForResult(new Intent(getActivity(), CityChooseActivity.class), MasterConstants.FROM_FRAGMENT_HOME);
        } else if (view == mSearchEdit) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (view == mGradeTxt) {
            if (mGradePopupWindow == null) {
                mGradePopupWindow = new GradePopupWindow();
            }
            if (!mGradePopupWindow.isShowing()) {
                mGradePopupWindow.show(mGradeTxt);
            } else {
                mGradePopupWindow.dismiss();
            }
        }
    }

    /**
     * Non-static inner class, so it reads the fragment's grade labels, section title and activity
     * directly; it is built only after getGradeList has filled mGradeList.
     */
    class GradePopupWindow extends PopupWindow implements View.OnClickListener {

        private View mView;

        private LinearLayout mGradeLayout;

        public GradePopupWindow() {
            initUI();
        }

        private void initUI() {
            // Child i of the layout gets label i, so the layout must have no more children than
            // mGradeList has entries (four), and each child must be a TextView.
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_grade, null);
            mGradeLayout = (LinearLayout) mView.findViewById(R.id.dialog_grade_layout);
            for (int i = 0; i < mGradeLayout.getChildCount(); i++) {
                TextView txt = (TextView) mGradeLayout.getChildAt(i);
                txt.setText(mGradeList.get(i));
                txt.setOnClickListener(this);
            }

            setContentView(mView);
            setWidth(UIUtils.dip2px(100));
            setHeight(UIUtils.dip2px(128));
            setBackgroundDrawable(getResources().getDrawable(R.mipmap.popup_window_bg));
            // The popup takes neither focus nor outside touches, so it closes only on a grade
            // pick, a second tap on the grade label, or onPause.
            this.setOutsideTouchable(false);
            this.setFocusable(false);
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        /**
         * Finds which child was tapped, marks it, unmarks the rest and stores its 1-based grade
         * id. Children 0 and 1 (grade ids 1 and 2) get the first section title, the rest the
         * second, matching the adapter mode chosen in parseRecommendInfoSuc.
         */
        @Override
        public void onClick(View view) {
            for (int i = 0; i < mGradeLayout.getChildCount(); i++) {
                TextView txt = (TextView) mGradeLayout.getChildAt(i);
                if (view == txt) {
                    if (i == 0 || i == 1) {
                        mVolunteerOrPlanTxt.setText("学业生涯规划");
                    } else {
                        mVolunteerOrPlanTxt.setText("志愿填报");
                    }
                    txt.setBackgroundResource(R.mipmap.bg_rectangle_blue);
                    // Stored before the reloads below, because each of them reads GRADE_ID when it
                    // builds its request. Tapping the third child stores 3.
                    PreferencesUtil.commit(PreferencesUtil.GRADE_ID, (i + 1));
                    // Modules, guess-you-like and recommendations are refetched for the new grade;
                    // the banner and location are not.
                    getModuleInfo();
                    getInterestingInfo();
                    getRecomMasterCourse();
                } else {
                    txt.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }
            dismiss();
        }

        /**
         * Highlights the child for the stored grade id: id 3 marks index 2. A missing id falls
         * back to 0, giving index -1, so nothing is marked. This runs on each show and replaces
         * the blue background set by the last pick.
         */
        public void show(View parent) {
            showAsDropDown(parent, 0, 10);
            for (int i = 0; i < mGradeLayout.getChildCount(); i++) {
                TextView txt = (TextView) mGradeLayout.getChildAt(i);
                if (i == PreferencesUtil.getInt(PreferencesUtil.GRADE_ID, 0) - 1) {
                    txt.setBackgroundColor(Color.parseColor("#E7F3FC"));
                } else {
                    txt.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }
        }

        //设置添加屏幕的背景透明度
        private void backgroundAlpha(float bgAlpha) {
            // The changed attributes must be written back with setAttributes for the window to use
            // the new alpha.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            getActivity().getWindow().setAttributes(lp);
        }

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        class poponDismissListener implements OnDismissListener {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }

        }
    }

    private void getGradeList() {
        // Cleared first so a second call cannot add the four labels twice; their order fixes the
        // index to grade id mapping.
        mGradeList.clear();
        mGradeList.add(getResources().getString(R.string.high_school_one_txt));
        mGradeList.add(getResources().getString(R.string.high_school_two_txt));
        mGradeList.add(getResources().getString(R.string.high_school_three_a_txt));
        mGradeList.add(getResources().getString(R.string.high_school_three_b_txt));
        // Runs only when the view is first inflated. A grade chosen earlier stays; with none
        // stored, grade_id becomes 3, the third grade entry (index 2).
        PreferencesUtil.commit(PreferencesUtil.GRADE_ID, PreferencesUtil.getInt(PreferencesUtil.GRADE_ID, 3));
    }

    private void getBannerList() {
        // Banner failures show a toast with the server code and message; the banner keeps whatever
        // it showed before.
        NetworkManager.getBannerList(new CommonHttpResponser() {
            @Override
            public void onSuccess(String jsonData) {
                parseBannerInfoSuc(jsonData);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(getActivity(), code, msg);
            }
        });
    }

    private void parseBannerInfoSuc(String jsonData) {
        // A null body or an empty data list leaves the banner as it was.
        if (jsonData == null) {
            return;
        }
        BannerBean bannerBean = new Gson().fromJson(jsonData, BannerBean.class);
        if (bannerBean.getData() == null || bannerBean.getData().size() == 0) {
            return;
        }
        // The factory is set before the data list so that each banner page can be built as soon as
        // the banner starts.
        mBannerView.setViewFactory(new BannerViewFactory());
        mBannerView.setDataList(bannerBean.getData());
        mBannerView.start();
    }

    /**
     * Static, so it holds no reference to the fragment; it only turns each banner item into a
     * view.
     */
    public static class BannerViewFactory
            implements BannerView.ViewFactory<BannerBean.BannerParam> {

        @Override
        public View create(BannerBean.BannerParam model, int position, ViewGroup viewGroup) {
            ImageView imageView = new ImageView(viewGroup.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide is given the application context, so the image load follows the application's
            // lifecycle rather than the hosting activity's.
            Glide.with(viewGroup.getContext().getApplicationContext()).load(model.getCoverUrl())
                    .into(imageView);
            return imageView;
        }
    }

    private void getModuleInfo() {
        // Uses the stored grade id, which getGradeList wrote before the first onStart; -1 is only
        // the fallback if none is stored.
        NetworkManager.getModuleList(PreferencesUtil.getInt(PreferencesUtil.GRADE_ID, -1), new CommonHttpResponser() {
            @Override
            public void onSuccess(String jsonData) {
                parseModuleInfoSuc(jsonData);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(getActivity(), code, msg);
            }
        });
    }

    private void parseModuleInfoSuc(String jsonData) {
        // Unlike the other parse methods there is no null check on the body here. An empty data
        // list keeps the current modules on screen.
        ModuleBean moduleBean = new Gson().fromJson(jsonData, ModuleBean.class);
        if (moduleBean.getData() == null || moduleBean.getData().size() == 0) {
            return;
        }
        mModuleList.clear();
        mModuleList.addAll(moduleBean.getData());
        moduleRecyAdapter.updateList(mModuleList);
    }

    private void getInterestingInfo() {
        // The account key is sent only for a logged-in user, otherwise an empty string. The
        // province follows the same located or chosen rule as the city label. This request's grade
        // fallback is 1, not -1.
        NetworkManager.getInterestingList(UserInfo.getInstance().isLogin() ? UserInfo.getInstance()
                        .getAccKey() : "",
                PreferencesUtil.getBoolean(PreferencesUtil.IS_LOCATE, true) ? PreferencesUtil.getString(PreferencesUtil.PROVINCE_LOCATE, "") :
                        PreferencesUtil.getString(PreferencesUtil.PROVINCE, ""),
                PreferencesUtil.getInt(PreferencesUtil.GRADE_ID, 1),
                new CommonHttpResponser() {
            @Override
            public void onSuccess(String jsonData) {
                parseInterestInfo(jsonData);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(getActivity(), code, msg);
            }
        });
    }

    private void parseInterestInfo(String jsonData) {
        // A null body or empty data keeps the previous guess-you-like items.
        if (jsonData == null) {
            return;
        }
        InterestBean interestBean = new Gson().fromJson(jsonData, InterestBean.class);
        if (interestBean.getData() == null || interestBean.getData().size() == 0) {
            return;
        }
        mInterestList.clear();
        mInterestList.addAll(interestBean.getData());
        mGuestAdapter.updateList(mInterestList);
    }

    private void getRecomMasterCourse() {
        // Same login-dependent account key as getInterestingInfo, plus the stored grade id.
        NetworkManager.getRecommendList(UserInfo.getInstance().isLogin() ? UserInfo.getInstance()
                        .getAccKey() : "",
                PreferencesUtil.getInt(PreferencesUtil.GRADE_ID, -1), new CommonHttpResponser() {
            @Override
            public void onSuccess(String jsonData) {
                parseRecommendInfoSuc(jsonData);
            }

            // Failures here are dropped with no toast, so the recommendation sections keep their
            // last content.
            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * Unlike the other parsers, all three lists are cleared with no emptiness check, so a response
     * with empty lists blanks those sections. The data object and all three of its lists must be
     * present, or addAll fails.
     */
    private void parseRecommendInfoSuc(String jsonData) {
        if (jsonData == null) {
            return;
        }
        RecommendBean recommendBean = new Gson().fromJson(jsonData, RecommendBean.class);
        mCourseMasterList.clear();
        mVolunteerList.clear();
        mParentZoneList.clear();
        mCourseMasterList.addAll(recommendBean.getData().getMasterCourse());
        mVolunteerList.addAll(recommendBean.getData().getStudyPlan());
        mParentZoneList.addAll(recommendBean.getData().getParentRecom());
        // Each section is pushed to its adapter only after all three lists are refilled.
        courseRecomRecyAdapter.updateList(mCourseMasterList);
        // Grades 1 and 2 use adapter mode 1 (study plan) and every other value, including the -1
        // default, uses mode 0 (volunteer). This matches the title split in GradePopupWindow.onClick.
        if (PreferencesUtil.getInt(PreferencesUtil.GRADE_ID, -1) == 1 ||
                PreferencesUtil.getInt(PreferencesUtil.GRADE_ID, -1) == 2) {
            volunteerAdapter.updateList(mVolunteerList, 1);
        } else {
            volunteerAdapter.updateList(mVolunteerList, 0);
        }
        mPZoneAdapter.updateList(mParentZoneList);
        // Called after the parent zone adapter has the new rows, so the height it sets reflects
        // the refilled list.
        WidgetUtils.setListViewHeightBasedOnChildren(mParentZoneContainer);
    }
}
