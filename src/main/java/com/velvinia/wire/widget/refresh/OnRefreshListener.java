package com.velvinia.wire.widget.refresh;

/**
 * Told by a PullToRefreshLayout when the user asks for a refresh or for more. The listener ends
 * the request with refreshFinish / loadmoreFinish.
 */
public interface OnRefreshListener {

    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
