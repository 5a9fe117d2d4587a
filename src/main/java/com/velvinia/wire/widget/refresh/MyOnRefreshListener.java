package com.velvinia.wire.widget.refresh;

/**
 * Told by a MyPullToRefreshLayout when the user asks for a refresh or for more. The listener ends
 * the request with refreshFinish / loadmoreFinish.
 */
public interface MyOnRefreshListener {

    void onRefresh(MyPullToRefreshLayout pullToRefreshLayout);

    void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout);
}
