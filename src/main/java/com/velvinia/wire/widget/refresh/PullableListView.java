package com.velvinia.wire.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView for a pull-to-refresh layout: pulled down at its first row, pulled up at its last row
 * while loading more is allowed (setCanLoadMore). Scroll-change listeners hear when the first
 * visible row moves down or up the list, and when the list is back at its first row.
 */
public class PullableListView extends ListView implements Pullable {

    /**
     * Scroll-change callbacks; override the ones needed.
     */
    public static abstract class SimpleScrollListener {
        /** The list moved on towards its end. */
        public void scrollDown() {
        }

        /** The list moved back towards its start. */
        public void scrollUp() {
        }

        /** The first row is the first visible one again. */
        public void scrollToFirstItem() {
        }
    }

    private boolean canLoadMore = true;
    private OnScrollListener userScrollListener;
    private final List<SimpleScrollListener> scrollListeners = new ArrayList<SimpleScrollListener>();
    private int lastFirstVisible = 0;

    public PullableListView(Context context) {
        super(context);
        init();
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem != lastFirstVisible) {
                    for (SimpleScrollListener listener : new ArrayList<SimpleScrollListener>(scrollListeners)) {
                        if (firstVisibleItem > lastFirstVisible) {
                            listener.scrollDown();
                        } else {
                            listener.scrollUp();
                        }
                        if (firstVisibleItem == 0) {
                            listener.scrollToFirstItem();
                        }
                    }
                    lastFirstVisible = firstVisibleItem;
                }
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Kept beside the scroll-change tracking instead of replacing it.
        userScrollListener = l;
    }

    public void addScrollChangeListener(SimpleScrollListener listener) {
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void removeScrollChangeListener(SimpleScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (!canLoadMore || getCount() == 0 || getChildCount() == 0) {
            return false;
        }
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        return last != null && last.getBottom() <= getHeight() - getListPaddingBottom();
    }
}
