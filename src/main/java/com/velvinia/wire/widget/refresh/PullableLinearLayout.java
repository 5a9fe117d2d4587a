package com.velvinia.wire.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Content of a pull-to-refresh layout that holds the page and shows, instead of it, a "no data" or
 * a "load failed" view. It may be pulled down when the scrolling view inside is at its top (or
 * while a state view shows), and up only when a Pullable inside allows it.
 */
public class PullableLinearLayout extends LinearLayout implements Pullable {
    private final PullableStates states = new PullableStates(this);

    public PullableLinearLayout(Context context) {
        super(context);
    }

    public PullableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNoDataViewData(String imageName, String text) {
        states.setNoDataViewData(imageName, text);
    }

    public void setErrorViewData(String imageName, String text) {
        states.setErrorViewData(imageName, text);
    }

    public void showDataView() {
        states.showDataView();
    }

    public void showNoDataView() {
        states.showNoDataView(true);
    }

    public void showNoDataView(boolean showImage) {
        states.showNoDataView(showImage);
    }

    public void showErrDataView() {
        states.showErrDataView(true);
    }

    public void showErrDataView(boolean showImage) {
        states.showErrDataView(showImage);
    }

    /**
     * Runs listener when the "no data" or "load failed" view is tapped.
     */
    protected void setStateClickListener(View.OnClickListener listener) {
        states.setStateClickListener(listener);
    }

    @Override
    public boolean canPullDown() {
        return PullableStates.canPullDown(this, states);
    }

    @Override
    public boolean canPullUp() {
        return PullableStates.canPullUp(this, states);
    }
}
