/*
 * Feeds a ViewPager from a list of fragments that can be swapped as a whole. updateList copies the
 * new list and calls notifyDataSetChanged. The pager then asks getItemPosition about each live
 * page, and any fragment missing from the new list gets POSITION_NONE. destroyItem then removes
 * that fragment from the FragmentManager. Because getItemId is keyed on object identity, the pager
 * adds each new fragment under a fresh tag instead of reattaching the old one.
 */
package com.quanovo.koudaimaster.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 页的 ViewPager 适配器。updateList 用新的 Fragment 替换正在显示的页面：
 * 旧页面从 FragmentManager 移除，新页面在 ViewPager 中重新创建。
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    // A copy: callers fill their own list in place and then hand it to updateList.
    private List<Fragment> mList;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mFragmentManager = fm;
        mList = new ArrayList<>(list);
    }

    public void updateList(List<Fragment> list) {
        mList = new ArrayList<>(list);
        // This runs after the list is replaced because the pager re-reads getCount and
        // getItemPosition during this call.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    // One id per fragment object, so a new fragment at a position gets its own tag and is added
    // rather than the old one at that position being found again.
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // indexOf uses equals, and Fragment's equals is identity, so only the same object keeps
        // its page. Example: old list [A, B], new list [A, C]; A returns 0 and B returns
        // POSITION_NONE.
        int position = mList.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages still in the list go through the superclass, which only detaches them so they can
        // be reattached later.
        if (mList.contains(object)) {
            super.destroyItem(container, position, object);
        } else if (!mFragmentManager.isDestroyed()) {
            // A page replaced by updateList is removed rather than kept detached.
            mFragmentManager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
        }
    }
}
