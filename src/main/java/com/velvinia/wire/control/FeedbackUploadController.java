/*
 * Uploads a feedback image file through an OssStringUploadTask and turns a successful result into
 * an image URL. The URL is built from a fixed prefix, the current session user's name passed
 * through StringUtils.encode, and the string the task returns. uploadImage records the file name
 * and callback, cancels any unfinished upload, wraps the callback, and starts the task on an
 * executor chosen by LanguageUtil.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.thread.OssStringUploadTask;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.StringUtils;

public class FeedbackUploadController extends BaseControl {

    /**
     * Holds only the newest upload; a call to uploadImage replaces it after cancelTask marks any
     * unfinished one cancelled.
     */
    private OssStringUploadTask requestTask;
    private ActionCallBack callBack;
    /**
     * File name from the most recent uploadImage call, still returned by getImageName after that
     * upload succeeds or fails.
     */
    private String imageName;

    public FeedbackUploadController(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.markCancelled();
        }
    }

    public String getImageName() {
        return imageName;
    }

    public void uploadImage(String filename, ActionCallBack callback) {
        this.imageName = filename;
        this.callBack = callback;

        cancelTask();
        requestTask = new OssStringUploadTask(
                mContext,
                filename,
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        // Only code 1 is acted on; a task result with any other code is not passed
                        // on to the caller.
                        if (code == 1) {
                            String result = (String) data;
                            // The task signals failure as code 1 with this exact text, so it is
                            // checked before the string is used in a URL; the caller then gets
                            // code 2 with null data.
                            if ("Upload Fail".equals(result)) {
                                if (callBack != null) {
                                    callBack.onActionResult(2, null);
                                }
                            } else {
                                // The returned string becomes the file part of the URL, so a
                                // result of 42 ends the URL in image_42.jpeg under a folder named
                                // after the encoded user name.
                                String imageUrl = "https://feedback.oss.example/FeedbackImage/"
                                        + StringUtils.encode(SessionStore.getCurrentUser().getUserName())
                                        + "/image_" + result + ".jpeg";
                                if (callBack != null) {
                                    callBack.onActionResult(1, imageUrl);
                                }
                            }
                        }
                    }
                }
        );

        // The same executor choice as the request controllers; one of the two start calls runs on
        // each upload.
        if (LanguageUtil.shouldUseThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
}
