package com.velvinia.wire.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Content of a pull-to-refresh layout that holds the list and shows, instead of it, a "no data" or
 * a "load failed" view (image found by drawable name, plus text). It may be pulled when the list
 * inside allows it, or always down while a state view shows.
 */
public class PullableRelativeLayout extends RelativeLayout implements Pullable {
    private final PullableStates states = new PullableStates(this);

    public PullableRelativeLayout(Context context) {
        super(context);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Image (drawable name) and text of the "no data" view.
     */
    public void setNoDataViewData(String imageName, String text) {
        states.setNoDataViewData(imageName, text);
    }

    /**
     * Image (drawable name) and text of the "load failed" view.
     */
    public void setErrorViewData(String imageName, String text) {
        states.setErrorViewData(imageName, text);
    }

    public void showDataView() {
        states.showDataView();
    }

    public void showNoDataView() {
        states.showNoDataView(true);
    }

    /**
     * Shows the "no data" view; showImage false shows its text only.
     */
    public void showNoDataView(boolean showImage) {
        states.showNoDataView(showImage);
    }

    public void showErrDataView() {
        states.showErrDataView(true);
    }

    /**
     * Shows the "load failed" view; showImage false shows its text only.
     */
    public void showErrDataView(boolean showImage) {
        states.showErrDataView(showImage);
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
