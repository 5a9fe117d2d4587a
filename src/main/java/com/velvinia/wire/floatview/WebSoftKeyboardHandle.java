package com.velvinia.wire.floatview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

/**
 * Keeps the focused field of a web page above the soft keyboard. The SDK's windows are often full
 * screen, where the window does not resize for the keyboard; while the keyboard covers the lower
 * part of the screen the web view is shortened to the visible part, and given its height back when
 * the keyboard closes.
 */
public class WebSoftKeyboardHandle {
    private final WebView webView;
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    private int originalHeight = Integer.MIN_VALUE;
    private boolean shortened = false;

    public WebSoftKeyboardHandle(WebView webView) {
        this.webView = webView;
    }

    public void addListener() {
        if (webView == null || listener != null) {
            return;
        }
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjust();
            }
        };
        webView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void removeListener() {
        if (webView == null || listener == null) {
            return;
        }
        webView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        listener = null;
        restore();
    }

    private void adjust() {
        View root = webView.getRootView();
        if (root == null || !webView.isShown()) {
            return;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getResources().getDisplayMetrics().heightPixels;
        int keyboardHeight = screenHeight - visible.bottom;
        boolean keyboardShown = keyboardHeight > screenHeight * 0.15f;

        if (keyboardShown) {
            int[] location = new int[2];
            webView.getLocationOnScreen(location);
            int available = visible.bottom - location[1];
            ViewGroup.LayoutParams lp = webView.getLayoutParams();
            if (lp == null || available <= 0) {
                return;
            }
            if (!shortened) {
                originalHeight = lp.height;
            }
            if (available < webView.getHeight() || shortened) {
                if (lp.height != available) {
                    lp.height = available;
                    shortened = true;
                    webView.setLayoutParams(lp);
                }
            }
        } else {
            restore();
        }
    }

    private void restore() {
        if (!shortened) {
            return;
        }
        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        if (lp != null && originalHeight != Integer.MIN_VALUE) {
            lp.height = originalHeight;
            webView.setLayoutParams(lp);
        }
        shortened = false;
    }
}
