package com.zp365.zhnmshop.listener;

/**
 * 用户listView加载更多和刷新的回调函数
 */
public interface ListLoadMoreAndFreshListener {
    /**
     * 加载更多
     */
    void onLoadMore();
    /**
     * 刷新
     */
    void onRefresh();
}
