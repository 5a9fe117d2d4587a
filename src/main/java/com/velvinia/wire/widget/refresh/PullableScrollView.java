package com.velvinia.wire.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView for a pull-to-refresh layout: pulled down at its top; pulled up at its bottom only
 * after setCanLoadMore(true), since a scrolling page usually has nothing more to load.
 */
public class PullableScrollView extends ScrollView implements Pullable {
    private boolean canLoadMore = false;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean canPullUp() {
        if (!canLoadMore) {
            return false;
        }
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || getScrollY() >= child.getHeight() - getHeight();
    }
}
