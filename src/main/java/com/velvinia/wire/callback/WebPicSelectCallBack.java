package com.velvinia.wire.callback;

import android.content.Intent;

/**
 * Registered with AppManager by the web page that asks for a picture (file chooser); the hosting
 * activity forwards its onActivityResult to it so that the chosen file goes back to the page.
 */
public interface WebPicSelectCallBack {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
