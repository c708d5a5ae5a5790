/*
 * Shows a one-time swipeable guide of three full-screen images, then opens the main screen. A
 * stored preference flag skips the guide entirely on later launches, and it is written only when
 * onClick runs from the enter button shown on the last page. The pager adapter builds one
 * ImageView per page lazily and caches it in an array indexed by position. It clears that slot
 * when the pager discards the page.
 */
package com.quanovo.koudaimaster.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.ui.activity.main.MainActivity;

public class GuideActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ImageView mEnterBtn;

    /**
     * Page order and page count both come from this array, and the enter button appears on its
     * last index.
     */
    private int[] mImgRes = new int[]{R.mipmap.app_guide_page1, R.mipmap.app_guide_page2,
            R.mipmap.app_guide_page3};
    private ImageView[] mImageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 已看过引导页：直接进入主页
        if (PreferencesUtil.getBoolean(PreferencesUtil.KEY_HAS_GUIDED, false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning before setContentView skips inflating the guide layout for a screen that
            // is already finishing.
            return;
        }
        setContentView(R.layout.activity_guide);
        initView();
    }

    private void initView() {
        mEnterBtn = findViewById(R.id.activity_guide_enter_btn);
        mViewPager = findViewById(R.id.activity_guide_page_container);

        // Hidden at start because the pager opens on page 0; onPageSelected shows it on the last
        // page.
        mEnterBtn.setVisibility(View.GONE);
        // One cache slot per image, all null until instantiateItem fills them.
        mImageViews = new ImageView[mImgRes.length];
        GuideAdapter adapter = new GuideAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public void onClick(View view) {
        // Committed before the main screen starts, so the next launch takes the early exit in
        // onCreate.
        PreferencesUtil.commit(PreferencesUtil.KEY_HAS_GUIDED, true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImgRes.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so the key returned by instantiateItem is
            // compared by identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImageViews[position]);
            // Clearing the slot makes instantiateItem build a fresh view when the page scrolls
            // back into range.
            mImageViews[position] = null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the cached view if the slot is still set. Otherwise it creates a view with
            // that position's image, stretched to fill the page.
            if (mImageViews[position] == null) {
                mImageViews[position] = new ImageView(GuideActivity.this);
                mImageViews[position].setScaleType(ImageView.ScaleType.FIT_XY);
                mImageViews[position].setImageResource(mImgRes[position]);
            }
            container.addView(mImageViews[position], 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return mImageViews[position];
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // With three images the button is visible only at position 2 and hides again when the
            // user swipes back.
            mEnterBtn.setVisibility(position == mImgRes.length - 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
