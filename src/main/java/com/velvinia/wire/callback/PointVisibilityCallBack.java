package com.velvinia.wire.callback;

/**
 * Told to show or hide a red dot; the argument is a View visibility (View.VISIBLE, View.GONE,
 * ...).
 */
public interface PointVisibilityCallBack {

    void onShow(int visibility);
}
