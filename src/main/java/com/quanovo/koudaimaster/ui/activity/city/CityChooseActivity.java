/*
 * Lets the user pick a city, either from a list fetched from the server or by using the device's
 * current position. On create it starts repeating location requests and saves the first good fix
 * to preferences. It also binds the list, search box and letter sidebar. Every onStart refetches
 * the city list, then tags each city with its pinyin initial, sorts the list and shows it. Typing
 * narrows the list, and the sidebar scrolls to the first row under a letter. A list tap saves the
 * city and finishes with result 1. A tap on the location row only sets the located flag.
 */
package com.quanovo.koudaimaster.ui.activity.city;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.ui.widget.ClearEditText;
import com.quanovo.commonlib.ui.widget.SideBar;
import com.quanovo.commonlib.utils.PinyinUtils;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.Utils.CityComparator;
import com.quanovo.koudaimaster.adapter.CityAdapter;
import com.quanovo.koudaimaster.model.CityBean;
import com.quanovo.koudaimaster.network.NetworkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市
 */
public class CityChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references are assigned in initView; onClick compares the clicked view against backBtn
     * and locationLayout by identity.
     */
    private ImageView backBtn;
    private ClearEditText searchEdit;
    private RelativeLayout locationLayout;
    private TextView locationTxt;
    private ListView mListContainer;
    private SideBar mSideBar;

    private CityAdapter mAdapter;

    /**
     * Full city list from the server, sorted and lettered. The adapter is built on this list; taps
     * and sidebar jumps look positions up in the list the adapter currently shows.
     */
    private List<CityBean.CityParam> mList = new ArrayList<CityBean.CityParam>();
    /**
     * Created in initData and used to order mList each time a server response is parsed.
     */
    private CityComparator cityComparator;
    /**
     * Search matches, rebuilt from mList on every text change. An empty query holds every city.
     */
    private List<CityBean.CityParam> filterDateList = new ArrayList<CityBean.CityParam>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);

        // Location starts before the views are bound. This order has no effect on the views,
        // because the listener writes only to preferences.
        getLoacation();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the list is refetched and replaced each time,
        // not just once.
        getCityList();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_city_choose_back_btn);
        searchEdit = (ClearEditText) findViewById(R.id.activity_city_choose_search_edit);
        locationLayout = (RelativeLayout) findViewById(R.id.activity_city_choose_location_layout);
        locationTxt = (TextView) findViewById(R.id.activity_city_choose_location_txt);
        mListContainer = (ListView) findViewById(R.id.activity_city_choose_list_container);
        mSideBar = (SideBar) findViewById(R.id.activity_city_choose_sidebar);

        initData();

        searchEdit.addTextChangedListener(textWatcher);
        backBtn.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        mSideBar.setOnTouchingLetterChangedListener(letterChangedListener);
    }

    private void initData() {
        // The label is read once, from the city saved by an earlier fix, or empty if none. A fix
        // that arrives while this screen is open is stored but does not change this text.
        locationTxt.setText(PreferencesUtil.getString(PreferencesUtil.CITY_LOCATE, ""));

        cityComparator = new CityComparator();
        // The adapter starts on mList, which is empty until the server responds.
        mAdapter = new CityAdapter(mList);
        mListContainer.setAdapter(mAdapter);
        mListContainer.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        } else if (v == locationLayout) {
            // Choosing the location row marks located mode and leaves without calling setResult,
            // unlike a list tap, which sets result 1.
            PreferencesUtil.commit(PreferencesUtil.IS_LOCATE, true);
            onBackPressed();
        }
    }

    /**
     * Success feeds the body to parseCitySuc. Failure only logs the code and message, so the list
     * keeps whatever it held before.
     */
    private void getCityList() {
        NetworkManager.getCityList(new CommonHttpResponser() {
            @Override
            public void onSuccess(String content) {
                parseCitySuc(content);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                ToastUtils.log(errCode, errMsg);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem reads from the list the adapter currently shows, so a tap on a filtered
            // result resolves to that match and not to the same index in mList.
            PreferencesUtil.commit(PreferencesUtil.PROVINCE, mAdapter.getItem(position).getProvinceName());
            PreferencesUtil.commit(PreferencesUtil.CITY, mAdapter.getItem(position).getCityName());
            PreferencesUtil.commit(PreferencesUtil.CITY_ID, mAdapter.getItem(position).getCityId());
            // A manual pick clears the located flag that the location listener or the location row
            // may have set.
            PreferencesUtil.commit(PreferencesUtil.IS_LOCATE, false);
            setResult(1);
            finish();
        }
    };

    private SideBar.OnTouchingLetterChangedListener letterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // The sidebar passes a letter string, and only its first char is used. A result of -1
            // means no row has that letter, and the list is then left where it is.
            int position = mAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                mListContainer.setSelection(position);
            }
        }
    };

    private void parseCitySuc(String content) {
        // A null body leaves the current list unchanged.
        if (content == null) {
            return;
        }
        CityBean bean = new Gson().fromJson(content, CityBean.class);

        // mList is cleared and refilled in place, not replaced, because the adapter was created on
        // this same list object.
        mList.clear();

        // filledLetterData sets a letter on each city in place and returns the same list.
        mList.addAll(filledLetterData(bean.getCityList()));

        Collections.sort(mList, cityComparator);

        mAdapter.updateList(mList);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            filterData(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private List<CityBean.CityParam> filledLetterData(List<CityBean.CityParam> list) {
        for (int i = 0; i < list.size(); i++) {
            // The letter is the first character of the city's uppercase pinyin. For example, a
            // name whose pinyin begins "SH" gets "S"; any first character outside A–Z, such as a
            // digit, gets "#".
            String letter = PinyinUtils.toPinyinUpCase(list.get(i).getCityName()).substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                list.get(i).setCityLetter(letter);
            } else {
                list.get(i).setCityLetter("#");
            }
        }
        return list;
    }

    /**
     * 搜索
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty query restores every city, so clearing the search box shows the full list
        // again.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.clear();
            filterDateList.addAll(mList);
        } else {
            filterDateList.clear();
            for (CityBean.CityParam param : mList) {
                String cityStr = param.getCityName();
                //汉字
                if (cityStr.indexOf(filterStr.toString()) != -1) {
                    filterDateList.add(param);
                }
                //拼音
                else if (PinyinUtils.toPinyinLowCase(cityStr).startsWith(filterStr.toString())) {
                    filterDateList.add(param);
                }
            }
        }
        // After this the adapter shows filterDateList, so taps and sidebar jumps resolve against
        // the current matches until the next text change or server response.
        mListContainer.setAdapter(mAdapter);
        mAdapter.updateList(filterDateList);
    }

    /**
     * Created in getLoacation and released in destroyLocation, which sets the field back to null.
     */
    private AMapLocationClient mLocationClient = null;

    private void getLoacation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());

        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // Each network request times out after 20 s. With the 2 s interval and repeat mode on,
        // fixes keep arriving until the listener stops the client.
        mLocationOption.setHttpTimeOut(20000);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        mLocationOption.setOnceLocationLatest(false);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式，Device_Sensors，仅设备模式，Battery_Saving，低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        startLocation();
    }

    /**
     * 定位监听
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 is a successful fix. Failed fixes are ignored, and the client keeps
            // retrying at the interval.
            if (null != location && location.getErrorCode() == 0) {
                String city = location.getCity();
                String province = location.getProvince();
                PreferencesUtil.commit(PreferencesUtil.CITY_LOCATE, city);
                PreferencesUtil.commit(PreferencesUtil.PROVINCE_LOCATE, province);

                PreferencesUtil.commit(PreferencesUtil.IS_LOCATE, true);

                // Stops after the first successful fix, so the stored city and province are
                // updated only once per screen visit.
                mLocationClient.stopLocation();
            }
        }
    };

    /**
     * 开始定位
     */
    protected void startLocation() {
        mLocationClient.startLocation();
    }

    protected void destroyLocation() {
        // The null check and the reset make a second call do nothing.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
    }
}
