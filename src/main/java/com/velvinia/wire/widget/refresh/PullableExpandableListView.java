/*
 * Reports to a pull-to-refresh layout whether an expandable list may be pulled, from the positions
 * of its first and last shown rows; canLoadMore, true by default, gates only the upward pull.
 */
package com.velvinia.wire.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView for a pull-to-refresh layout: pulled down at its first row, pulled up at
 * its last row while loading more is allowed (setCanLoadMore).
 */
public class PullableExpandableListView extends ExpandableListView implements Pullable {
    private boolean canLoadMore = true;

    public PullableExpandableListView(Context context) {
        super(context);
    }

    public PullableExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    @Override
    public boolean canPullDown() {
        // An empty list, or one with no rows laid out yet, counts as at its top, so a refresh can
        // still start.
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // At the top only when row 0 is the first shown and its top edge is not above the top
        // padding, that is, not scrolled partly out.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (!canLoadMore || getCount() == 0 || getChildCount() == 0) {
            return false;
        }
        // Pulling up needs the last adapter row to be shown and its bottom edge inside the bottom
        // padding; for example, height 800 and padding 16 allow a bottom of at most 784.
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        return last != null && last.getBottom() <= getHeight() - getListPaddingBottom();
    }
}
