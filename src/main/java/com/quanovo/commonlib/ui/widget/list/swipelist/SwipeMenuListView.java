/*
 * A plain ListView subclass that only forwards the three standard constructors and adds no
 * behaviour. It also declares a nested pull-refresh callback interface with a single method.
 */
package com.quanovo.commonlib.ui.widget.list.swipelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表控件（关注老师列表使用），行为同 ListView。
 */
public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 下拉刷新回调
     */
    public interface IPullRefreshListener {
        void pullRefresh();
    }
}
