/*
 * Shows a non-empty title in the TextView given at construction, through the TitleInterceptor
 * callback.
 */
package com.velvinia.wire.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvinia.wire.floatview.TitleInterceptor;

public class TextTitleBinder implements TitleInterceptor {
    private final TextView titleView;

    public TextTitleBinder(TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void setTitle(String title) {
        // Null or empty titles are ignored, which leaves the view's text and visibility unchanged.
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }
    }
}
