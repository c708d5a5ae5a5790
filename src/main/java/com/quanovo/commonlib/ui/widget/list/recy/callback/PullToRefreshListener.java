package com.quanovo.commonlib.ui.widget.list.recy.callback;

/**
 * {@link com.quanovo.commonlib.ui.widget.list.recy.PullToRefreshRecyclerView} 的下拉刷新和加载更多回调。
 * 处理完后须调用 setRefreshComplete / setLoadMoreComplete，在此之前不会再次回调。
 */
public interface PullToRefreshListener {

    //在列表顶部下拉并松开
    void onRefresh();

    //滚动到列表底部
    void onLoadMore();
}
