/*
 * Sends the base layout's refresh and load-more events to a MyOnRefreshListener when one is set,
 * and otherwise to the base listener.
 */
package com.velvinia.wire.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout of the welfare pages: the same as PullToRefreshLayout, with a
 * MyOnRefreshListener that receives this layout type.
 */
public class MyPullToRefreshLayout extends PullToRefreshLayout {
    private MyOnRefreshListener myOnRefreshListener;

    public MyPullToRefreshLayout(Context context) {
        super(context);
    }

    public MyPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(MyOnRefreshListener listener) {
        this.myOnRefreshListener = listener;
    }

    @Override
    protected void dispatchRefresh() {
        // The MyOnRefreshListener takes precedence, and the base OnRefreshListener is told only
        // when none is set. Either way, the listener ends the refresh with refreshFinish.
        if (myOnRefreshListener != null) {
            myOnRefreshListener.onRefresh(this);
        } else {
            super.dispatchRefresh();
        }
    }

    @Override
    protected void dispatchLoadMore() {
        // Load-more follows the same precedence.
        if (myOnRefreshListener != null) {
            myOnRefreshListener.onLoadMore(this);
        } else {
            super.dispatchLoadMore();
        }
    }
}
