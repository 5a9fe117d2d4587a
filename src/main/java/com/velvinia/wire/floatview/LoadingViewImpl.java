/*
 * Drives a ProgressBar from a web view's load callbacks: a page start resets it to zero and shows
 * it, progress updates move it, and reaching 100 or finishing hides it; with a null bar every call
 * does nothing.
 */
package com.velvinia.wire.floatview;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows the page load progress of a web view in a ProgressBar: visible while a page loads, hidden
 * once it is complete.
 */
public class LoadingViewImpl {
    private final ProgressBar progressBar;

    public LoadingViewImpl(ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) {
            // Web view progress runs 0 to 100, so a value such as 40 fills 40% of the bar.
            progressBar.setMax(100);
        }
    }

    public void onPageStarted() {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void onProgressChanged(int newProgress) {
        if (progressBar == null) {
            return;
        }
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            // A value below 100 that arrives after the bar was hidden shows it again.
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    public void onPageFinished() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
