package com.velvinia.wire.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's window for the soft keyboard: when the visible height shrinks by more
 * than 200 px the keyboard is shown (keyBoardShow with its height), when it grows back the
 * keyboard is hidden (keyBoardHide). Watching runs between addListener and removeListener.
 */
public class SoftKeyBoardListener {

    /** Changes smaller than this are taken as bars appearing, not the keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener {

        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private int visibleHeight;
    private boolean listening;
    private OnSoftKeyBoardChangeListener listener;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            if (visibleHeight == 0) {
                visibleHeight = height;
                return;
            }
            if (visibleHeight == height) {
                return;
            }
            int change = visibleHeight - height;
            if (change > MIN_KEYBOARD_HEIGHT) {
                visibleHeight = height;
                if (listener != null) {
                    listener.keyBoardShow(change);
                }
            } else if (-change > MIN_KEYBOARD_HEIGHT) {
                visibleHeight = height;
                if (listener != null) {
                    listener.keyBoardHide(-change);
                }
            }
        }
    };

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public void addListener() {
        if (listening) {
            return;
        }
        listening = true;
        visibleHeight = 0;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeListener() {
        if (!listening) {
            return;
        }
        listening = false;
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
