package com.velvinia.wire.callback.function;

/**
 * The choice made in the photo source dialog: 0 camera, 1 gallery, 2 cancelled.
 */
public interface ChoosePhotoFromCallBack {

    void onChooseResult(int result);
}
