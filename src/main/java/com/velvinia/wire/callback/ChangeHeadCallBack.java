package com.velvinia.wire.callback;

import android.content.Intent;

/**
 * Registered with AppManager by the fragments that pick or take a picture; the hosting activity
 * forwards its onActivityResult to it.
 */
public interface ChangeHeadCallBack {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
