/*
 * Wraps a ViewPager and a row of indicator dots in a FrameLayout and turns pages on a repeating
 * main-thread timer. Data flows from setDataList into mDataList, which the inner adapter reads for
 * the page count and for each page the ViewFactory creates. The same list length sets the number
 * of dots, and each page change recolours them. The timer task reposts itself, so start and
 * onAttachedToWindow remove pending posts before posting, keeping at most one in the queue.
 * isStarted records that start was called, so reattaching resumes only a banner that had been
 * started.
 */
package com.quanovo.commonlib.ui.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanovo.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 翻页，每 {@link #INTERVAL} 毫秒自动翻到下一页，最后一页之后回到第一页。
 * 每页的 View 由 {@link ViewFactory} 创建，点击某页回调 {@link OnItemBannerClickListener}。
 * 离开窗口时停止，回到窗口时继续。
 *
 * 用法：setViewFactory(factory); setDataList(list); start();
 */
public class BannerView<T> extends FrameLayout {

    private static final int INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final BannerAdapter mAdapter = new BannerAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<T> mDataList = new ArrayList<>();
    private ViewFactory<T> mViewFactory;
    private OnItemBannerClickListener<T> mClickListener;
    private boolean isStarted;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mDataList.size() > 1) {
                // From the last page the index wraps to the first; for example, index 2 of 3 gives
                // (2 + 1) % 3 = 0. With 0 or 1 pages nothing turns, but the task still reposts
                // below.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDataList.size());
            }
            // Reposting from inside run keeps the cycle going until removeCallbacks is called.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        // The adapter is set before there is any data, so the pager starts with zero pages.
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 底部居中的页码圆点
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(mIndicatorLayout, indicatorParams);
    }

    public void setViewFactory(ViewFactory<T> factory) {
        mViewFactory = factory;
    }

    /**
     * 设置轮播数据，替换原有页面并回到第一页。
     */
    public void setDataList(List<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        // Because getItemPosition returns POSITION_NONE, this call drops and recreates every page.
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);

        mIndicatorLayout.removeAllViews();
        // A single page gets no dots, and updateIndicator then has no children to colour.
        if (mDataList.size() > 1) {
            for (int i = 0; i < mDataList.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                mIndicatorLayout.addView(dot, params);
            }
        }
        updateIndicator(0);
    }

    /**
     * 开始自动轮播；再次调用时重新计时。
     */
    public void start() {
        isStarted = true;
        // Removing first keeps repeated start calls from queueing several tasks, which would turn
        // pages faster.
        mHandler.removeCallbacks(mTurnTask);
        mHandler.postDelayed(mTurnTask, INTERVAL);
    }

    public void setOnItemBannerClickListener(OnItemBannerClickListener<T> listener) {
        mClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A banner that was never started stays still when it is attached.
        if (isStarted) {
            mHandler.removeCallbacks(mTurnTask);
            mHandler.postDelayed(mTurnTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending post while the view is off the window. isStarted stays true, so
        // reattaching resumes the timer.
        mHandler.removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            // Builds a fresh oval drawable for each dot on every call; only the dot at position
            // gets the selected colour.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(getResources().getColor(i == position ? R.color.banner_view_indicator_selected
                    : R.color.banner_view_indicator_normal));
            mIndicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // model is captured as final so that the click reports the item this page was built
            // from.
            final T model = mDataList.get(position);
            // The factory must be set before setDataList is given non-empty data, because this
            // method calls it for every page.
            View view = mViewFactory.create(model, position, container);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.itemBannerClick(model);
                    }
                }
            });
            // The page is added to the container and returned as its own key, which
            // isViewFromObject then matches by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // New data replaces every page, so no old page is kept.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * 创建每一页的View
     */
    public interface ViewFactory<T> {
        View create(T model, int position, ViewGroup parent);
    }

    /**
     * 轮播页点击监听
     */
    public interface OnItemBannerClickListener<T> {
        void itemBannerClick(T model);
    }
}
