/*
 * Hosts four fragment tabs behind a custom bottom bar and records the device's city and province
 * when the activity is created. The built-in tab widget is hidden. Taps on four custom layouts
 * call setCurrentTabByTag, and the tab-change listener then repaints all four icons and labels so
 * the selected one is orange. Results from activities started with a FROM_FRAGMENT_* request code
 * select the matching tab. onCreate starts location polling before building the views; the
 * location listener saves the first successful fix to preferences and stops the client, and
 * onDestroy releases it.
 */
package com.quanovo.koudaimaster.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.ui.base.CheckPermissionsActivity;

public class MainActivity extends CheckPermissionsActivity implements View.OnClickListener {

	/**
	 * The tags are the strings "0" to "3". The same strings key the listener branches, onClick and
	 * onActivityResult, so a changed tag must be changed in all of those places.
	 */
	private static final String TAB_TAG_FOR_HOME = "0";
	private static final String TAB_TAG_FOR_EXCELLENT = "1";
	private static final String TAB_TAG_FOR_EXPERT = "2";
	private static final String TAB_TAG_FOR_MY = "3";

	private LinearLayout mHomeTab;
	private LinearLayout mExcellentTab;
	private LinearLayout mExpertTab;
	private LinearLayout mMyTab;

	private ImageView mHomeImg;
	private ImageView mExcellentImg;
	private ImageView mExpertImg;
	private ImageView mMyImg;

	private TextView mHomeTxt;
	private TextView mExcellentTxt;
	private TextView mExpertTxt;
	private TextView mMyTxt;

	private FragmentTabHost mTabHost;

	// 为TabHost设置tab改变的监听器
	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {

		// Each branch sets all eight views rather than only the old and new tab, so the bar is
		// right whichever tab was selected before. A tag outside the four constants leaves the bar
		// unchanged.
		@Override
		public void onTabChanged(String tabId) {

			if (TAB_TAG_FOR_HOME.equals(tabId)) {
				mHomeImg.setImageResource(R.mipmap.tab_home_orange);
				mExcellentImg.setImageResource(R.mipmap.tab_excellent_gray);
				mExpertImg.setImageResource(R.mipmap.tab_expert_gray);
				mMyImg.setImageResource(R.mipmap.tab_my_gray);
				mHomeTxt.setTextColor(getResources().getColor(
						R.color.color_orange_FA));
				mExcellentTxt.setTextColor(getResources().getColor(
						R.color.color_gray_8E));
				mExpertTxt.setTextColor(getResources().getColor(
						R.color.color_gray_8E));
				mMyTxt.setTextColor(getResources()
						.getColor(R.color.color_gray_8E));
			} else if (TAB_TAG_FOR_EXCELLENT.equals(tabId)) {
				mHomeImg.setImageResource(R.mipmap.tab_home_gray);
				mExcellentImg.setImageResource(R.mipmap.tab_excellent_orange);
				mExpertImg.setImageResource(R.mipmap.tab_expert_gray);
				mMyImg.setImageResource(R.mipmap.tab_my_gray);
				mHomeTxt.setTextColor(getResources()
						.getColor(R.color.color_gray_8E));
				mExcellentTxt.setTextColor(getResources().getColor(
						R.color.color_orange_FA));
				mExpertTxt.setTextColor(getResources().getColor(
						R.color.color_gray_8E));
				mMyTxt.setTextColor(getResources()
						.getColor(R.color.color_gray_8E));
			} else if (TAB_TAG_FOR_EXPERT.equals(tabId)) {
				mHomeImg.setImageResource(R.mipmap.tab_home_gray);
				mExcellentImg.setImageResource(R.mipmap.tab_excellent_gray);
				mExpertImg.setImageResource(R.mipmap.tab_expert_orange);
				mMyImg.setImageResource(R.mipmap.tab_my_gray);
				mHomeTxt.setTextColor(getResources()
						.getColor(R.color.color_gray_8E));
				mExcellentTxt.setTextColor(getResources().getColor(
						R.color.color_gray_8E));
				mExpertTxt.setTextColor(getResources().getColor(
						R.color.color_orange_FA));
				mMyTxt.setTextColor(getResources()
						.getColor(R.color.color_gray_8E));
			} else if (TAB_TAG_FOR_MY.equals(tabId)) {
				mHomeImg.setImageResource(R.mipmap.tab_home_gray);
				mExcellentImg.setImageResource(R.mipmap.tab_excellent_gray);
				mExpertImg.setImageResource(R.mipmap.tab_expert_gray);
				mMyImg.setImageResource(R.mipmap.tab_my_orange);
				mHomeTxt.setTextColor(getResources()
						.getColor(R.color.color_gray_8E));
				mExcellentTxt.setTextColor(getResources().getColor(
						R.color.color_gray_8E));
				mExpertTxt.setTextColor(getResources().getColor(
						R.color.color_gray_8E));
				mMyTxt.setTextColor(getResources().getColor(
						R.color.color_orange_FA));
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before initView, because every findViewById there needs the inflated layout.
		setContentView(R.layout.activity_main);

		// Location starts before the tabs exist. That is harmless because the location listener
		// only writes preferences and never touches views.
		getLoacation();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		// These lookups must finish before initTabHost. Adding the first tab fires
		// onTabChangeListener, which dereferences the image and text fields, so running
		// initTabHost earlier would throw a NullPointerException.
		mHomeTab = (LinearLayout) findViewById(R.id.activity_main_tab_home_layout);
		mExcellentTab = (LinearLayout) findViewById(R.id.activity_main_tab_excellent_layout);
		mExpertTab = (LinearLayout) findViewById(R.id.activity_main_tab_expert_layout);
		mMyTab = (LinearLayout) findViewById(R.id.activity_main_tab_my_layout);

		mHomeImg = (ImageView) findViewById(R.id.activity_main_tab_home_icon);
		mExcellentImg = (ImageView) findViewById(R.id.activity_main_tab_excellent_icon);
		mExpertImg = (ImageView) findViewById(R.id.activity_main_tab_expert_icon);
		mMyImg = (ImageView) findViewById(R.id.activity_main_tab_my_icon);

		mHomeTxt = (TextView) findViewById(R.id.activity_main_tab_home_txt);
		mExcellentTxt = (TextView) findViewById(R.id.activity_main_tab_excellent_txt);
		mExpertTxt = (TextView) findViewById(R.id.activity_main_tab_expert_txt);
		mMyTxt = (TextView) findViewById(R.id.activity_main_tab_my_txt);

		mHomeTab.setOnClickListener(this);
		mExcellentTab.setOnClickListener(this);
		mExpertTab.setOnClickListener(this);
		mMyTab.setOnClickListener(this);

		initTabHost();
	}

	private void initTabHost() {
		// FragmentTabHost needs setup with the fragment manager and container id before any
		// addTab. Tab fragments are placed into main_tab_content_fragment.
		mTabHost = (FragmentTabHost) findViewById(R.id.main_tabhost);

		mTabHost.setup(this, this.getSupportFragmentManager(),
				R.id.main_tab_content_fragment);

		// The custom LinearLayouts act as the tab indicators, so the "home", "excellent", "expert"
		// and "my" indicator labels below are never shown.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabHost.getTabWidget().setDividerDrawable(null);
		// 设置onTabChangedListener监听器
		mTabHost.setOnTabChangedListener(onTabChangeListener);

		// The listener is registered before any tab is added. TabHost selects the first added tab
		// automatically, and that selection goes through the listener, so "home" starts
		// highlighted. The later setCurrentTabByTag(TAB_TAG_FOR_HOME) is then already the current
		// tab.
		mTabHost.addTab(mTabHost.newTabSpec(TAB_TAG_FOR_HOME).setIndicator(
				"home"), HomeFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(TAB_TAG_FOR_EXCELLENT)
				.setIndicator("excellent"), ExcellentFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(TAB_TAG_FOR_EXPERT).setIndicator(
				"expert"), ExpertFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(TAB_TAG_FOR_MY).setIndicator("my"),
				MyFragment.class, null);
		mTabHost.setCurrentTabByTag(TAB_TAG_FOR_HOME);

	}

	@Override
	public void onClick(View v) {
		// v is matched by reference to the stored layouts. Any other view that shares this
		// listener is ignored.
		if (v == mHomeTab) {
			mTabHost.setCurrentTabByTag(TAB_TAG_FOR_HOME);
			getFragmentManager().popBackStack();
		} else if (v == mExcellentTab) {
			mTabHost.setCurrentTabByTag(TAB_TAG_FOR_EXCELLENT);
			getFragmentManager().popBackStack();
		} else if (v == mExpertTab) {
			mTabHost.setCurrentTabByTag(TAB_TAG_FOR_EXPERT);
			getFragmentManager().popBackStack();
		} else if (v == mMyTab) {
			mTabHost.setCurrentTabByTag(TAB_TAG_FOR_MY);
			getFragmentManager().popBackStack();
		}
	}

	// 根据请求码切换到对应的tab
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each FROM_FRAGMENT_* request code maps to its tab's tag. For example, MyFragment opens login
		// through this activity with FROM_FRAGMENT_MY, so the result arrives here and shows "my".
		// resultCode is not checked, so the switch happens even when login is cancelled.
		switch (requestCode) {
		case MasterConstants.FROM_FRAGMENT_HOME:
			mTabHost.setCurrentTabByTag(TAB_TAG_FOR_HOME);
			break;
		case MasterConstants.FROM_FRAGMENT_EXCELLENT:
			mTabHost.setCurrentTabByTag(TAB_TAG_FOR_EXCELLENT);
			break;
		case MasterConstants.FROM_FRAGMENT_EXPERT:
			mTabHost.setCurrentTabByTag(TAB_TAG_FOR_EXPERT);
			break;
		case MasterConstants.FROM_FRAGMENT_MY:
			mTabHost.setCurrentTabByTag(TAB_TAG_FOR_MY);
			break;
		}
	}

	/**
	 * Created in getLoacation and set back to null by destroyLocation. startLocation and
	 * stopLocation do not check for null, so calling either after destroyLocation throws a
	 * NullPointerException.
	 */
	private AMapLocationClient mLocationClient = null;

	/**
	 * Configures continuous high-accuracy polling every 2000 ms with a 20000 ms HTTP timeout.
	 * Because once-location is off, the client keeps reporting until the listener calls
	 * stopLocation after the first successful fix.
	 */
	private void getLoacation() {

		mLocationClient = new AMapLocationClient(getApplicationContext());
		// 设置定位参数
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		// 设置定位间隔,单位毫秒
		locationOption.setInterval(2000);
		// 设置连接超时时间,单位毫秒
		locationOption.setHttpTimeOut(20000);
		// 设置是否单次定位，
		locationOption.setOnceLocation(false);
		locationOption.setOnceLocationLatest(false);
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		// 给定位客户端设置参数
		mLocationClient.setLocationOption(locationOption);
		// 设置定位监听
		mLocationClient.setLocationListener(mLocationListener);
		// 开始定位
		startLocation();
	}

	protected void startLocation() {
		mLocationClient.startLocation();
	}

	private void stopLocation() {
		mLocationClient.stopLocation();
	}

	/**
	 * The null check makes a second call harmless, for example if destroyLocation is also called
	 * before onDestroy.
	 */
	protected void destroyLocation() {
		if (null != mLocationClient) {
			mLocationClient.onDestroy();
			mLocationClient = null;
		}
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * is already non-null when getLoacation registers it.
	 */
	private AMapLocationListener mLocationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location != null) {
				// Error code 0 means success. Null locations and non-zero codes are ignored, so
				// polling continues every 2 seconds until a fix succeeds.
				if (location.getErrorCode() == 0) {
					String city = location.getCity();
					String province = location.getProvince();
					PreferencesUtil.commit(PreferencesUtil.CITY_LOCATE, city);
					PreferencesUtil.commit(PreferencesUtil.PROVINCE_LOCATE, province);
					// IS_LOCATE marks that CITY_LOCATE and PROVINCE_LOCATE hold values from a real
					// fix.
					PreferencesUtil.commit(PreferencesUtil.IS_LOCATE, true);

					ToastUtils.log("MainActiciaty  city = " + city);

					// Stopping after the first success stores one fix per activity creation. Later
					// movement is not recorded.
					stopLocation();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs after super.onDestroy and releases the location client.
		destroyLocation();
	}
}
