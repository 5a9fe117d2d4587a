/*
 * Stand-in for com.pudding.selectfile.SelectFileCallback, the result callback of the photo picker in the SDK
 * maker's helper library (com.pudding). Only the members the project calls.
 */
package com.pudding.selectfile;

import android.net.Uri;

public interface SelectFileCallback {

    /** The pick or capture did not give a file; reason is one of the SelectFileUtil.REASON_* codes. */
    void failure(int reason, String message);

    /** The chosen or captured picture, saved at path. */
    void succeed(String path, Uri uri);
}
