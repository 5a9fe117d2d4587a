/*
 * A global-layout listener on the content view runs resize on each layout pass. It measures the
 * window's visible frame; when the hidden part is more than a quarter of the root view's height,
 * it sets the content's layout height to the visible height, and otherwise it restores the height
 * read at construction. The listening flag makes adding and removing safe to repeat.
 */
package com.velvinia.wire.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the activity's content above the soft keyboard in full-screen windows, where
 * adjustResize does not work: while added, the content's height follows the visible part of the
 * window; removeListener gives the content its own height back.
 */
public class SoftInputResizer {

    private final View content;
    private final ViewGroup.LayoutParams params;
    private final int originalHeight;
    private int usableHeightPrevious;
    private boolean listening;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            resize();
        }
    };

    public SoftInputResizer(Activity activity) {
        ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is resized; an empty frame is resized itself.
        content = frame.getChildCount() > 0 ? frame.getChildAt(0) : frame;
        params = content.getLayoutParams();
        originalHeight = params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.height;
    }

    public void addListener() {
        if (listening) {
            return;
        }
        listening = true;
        // The reset makes the first layout pass after adding always run a resize, even when the
        // visible height equals the last one seen.
        usableHeightPrevious = 0;
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeListener() {
        if (!listening) {
            return;
        }
        listening = false;
        content.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (params != null && params.height != originalHeight) {
            params.height = originalHeight;
            content.requestLayout();
        }
    }

    private void resize() {
        if (params == null) {
            return;
        }
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        int keyboard = fullHeight - usableHeight;
        // E.g. root 2000 and visible 1200 give 800 > 500, so the content becomes 1200 high.
        if (keyboard > fullHeight / 4) {
            params.height = fullHeight - keyboard;
        } else {
            params.height = originalHeight;
        }
        content.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
