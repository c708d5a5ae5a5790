/*
 * Hosts two order tabs, unpaid and paid, as fragments in a ViewPager, with a tab strip and a
 * moving underline driven by ViewPagerUtils. initView finds the views, then initData builds the
 * helper and the pager. Page swipes and tab taps both route to the same helper, so the underline
 * position and the highlighted title stay in step with the visible page. Page 0 is
 * OrderUnPayFragment and page 1 is OrderPayFragment, and the tab click handlers rely on that
 * order.
 */
package com.quanovo.koudaimaster.ui.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.Utils.ViewPagerUtils;
import com.quanovo.koudaimaster.adapter.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    public static final String ORDER_PAY_STATUS = "my_order_pay_status";
    private ImageView backBtn;
    private TextView unPayBtn;
    private TextView havePayBtn;
    private LinearLayout mModuleLayout;
    private View mModuleLine;
    private ViewPager mViewPager;
    private BasePagerAdapter mPagerAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Created in initData before the page listener is attached, so onPageScrolled and
     * onPageSelected always find it set.
     */
    private ViewPagerUtils pagerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_my_order_back_btn);
        mModuleLayout = (LinearLayout) findViewById(R.id.activity_my_order_module_layout);
        unPayBtn = (TextView) findViewById(R.id.activity_my_order_un_pay_btn);
        havePayBtn = (TextView) findViewById(R.id.activity_my_order_have_pay_btn);
        mModuleLine = findViewById(R.id.activity_my_order_module_line);

        mViewPager = (ViewPager) findViewById(R.id.activity_my_order_view_pager);
        initData();

        backBtn.setOnClickListener(this);
        havePayBtn.setOnClickListener(this);
        unPayBtn.setOnClickListener(this);
    }

    private void initData() {
        pagerUtils = new ViewPagerUtils(this, mModuleLayout, mModuleLine);
        // initLine and setTitleBarColor(0) prepare the underline and highlight the first tab
        // before any page events arrive, which matches the pager's default page 0.
        pagerUtils.initLine(20);
        pagerUtils.setTitleBarColor(0);

        OrderUnPayFragment orderUnPayFragment = new OrderUnPayFragment();
        OrderPayFragment orderPayFragment = new OrderPayFragment();
        // Cleared before adding so the adapter always gets exactly two pages, in the fixed
        // unpaid-then-paid order.
        mFragmentList.clear();
        mFragmentList.add(orderUnPayFragment);
        mFragmentList.add(orderPayFragment);

        mPagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Forwards the page index and the 0 to 1 swipe fraction so the underline follows the
            // finger; position 0 with offset 0.5 puts it halfway toward the second tab.
            pagerUtils.scrollLineMove(position,positionOffset );
        }

        @Override
        public void onPageSelected(int position) {
            pagerUtils.setTitleBarColor(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            onBackPressed();
        }else if (view == unPayBtn){
            // Sets the pager and also moves the underline and title directly with offset 0, so the
            // strip shows the chosen tab at once.
            mViewPager.setCurrentItem(0);
            pagerUtils.scrollLineMove(0, 0);
            pagerUtils.setTitleBarColor(0);
        }else if (view == havePayBtn){
            mViewPager.setCurrentItem(1);
            pagerUtils.scrollLineMove(1, 0);
            pagerUtils.setTitleBarColor(1);
        }
    }
}
