/*
 * Shows a sheet with three text buttons: pick a photo from the gallery, take one with the camera,
 * or cancel. Taps route through SelectFileUtil or straight to the SelectPhoto callback, and
 * finished paths then ask DialogManager to dismiss the sheet. hostContext and contentView come
 * from BaseDialog, and both photo paths cast hostContext to Activity.
 */
package com.velvinia.wire.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.CacheDirUtil;
import com.velvinia.wire.util.DensityUtil;
import com.pudding.resloader.ReflectResource;
import com.pudding.selectfile.SelectFileCallback;
import com.pudding.selectfile.SelectFileUtil;

import java.io.File;

public class SelectBottomSheetDialog extends BaseDialog {
    /**
     * Passed as the path to SelectPhoto.succeed, with a null Uri, when useCamera is false, so
     * callers can tell this case from a real file path.
     */
    public static final String CUSTOM_CAMERA_ACTION = "to_custom_camera";
    private final boolean crop;
    private final SelectPhoto callback;
    /**
     * Defaults to true; only the four-argument constructor can switch the camera button to the
     * custom-camera path.
     */
    private boolean useCamera = true;

    public SelectBottomSheetDialog(Context context, SelectPhoto callback) {
        this(context, false, callback);
    }

    public SelectBottomSheetDialog(Context context, boolean crop, SelectPhoto callback) {
        super(context);
        this.crop = crop;
        this.callback = callback;
    }

    public SelectBottomSheetDialog(Context context, boolean crop, SelectPhoto callback, boolean useCamera) {
        super(context);
        this.crop = crop;
        this.callback = callback;
        this.useCamera = useCamera;
    }

    @Override
    public View createContentView() {
        return ReflectResource.getInstance(hostContext).getLayoutView("film_dialog_select");
    }

    @Override
    public void bindViews() {
        // Views are looked up by resource name through ReflectResource, so the layout must hold
        // film_photos, film_photograph and film_cancel as TextViews.
        TextView photos = (TextView) ReflectResource.getInstance(hostContext).getWidgetView(contentView, "film_photos");
        TextView photograph = (TextView) ReflectResource.getInstance(hostContext).getWidgetView(contentView, "film_photograph");
        TextView cancel = (TextView) ReflectResource.getInstance(hostContext).getWidgetView(contentView, "film_cancel");
        bindClickListeners(photos, photograph, cancel);
    }

    private void bindClickListeners(TextView photos, TextView photograph, TextView cancel) {
        photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useCamera)
                    takePhoto();
                else {
                    // the caller opens its own camera screen
                    if (callback != null) {
                        callback.succeed(CUSTOM_CAMERA_ACTION, null);
                        // Dismissal sits inside the null check here, so without a callback the
                        // sheet stays open after this tap.
                        DialogManager.getInstance().dismissSelectBottomSheet();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancel();
                }
                DialogManager.getInstance().dismissSelectBottomSheet();
            }
        });
    }

    private void pickPhoto() {
        // The target file lives in the cache directory, named by the current millisecond, for
        // example 1234567890123.jpg.
        File photo = new File(CacheDirUtil.getCacheDir(hostContext), System.currentTimeMillis() + ".jpg");
        // Results are forwarded to the caller before the sheet is dismissed, so the callback runs
        // while the dialog still exists.
        new SelectFileUtil((Activity) hostContext).setCrop(crop).openPhoto(photo).setSelectPhoto(new SelectFileCallback() {

            @Override
            public void failure(int reason, String message) {
                if (callback != null) {
                    callback.failure(reason, message);
                }
                DialogManager.getInstance().dismissSelectBottomSheet();
            }

            @Override
            public void succeed(String path, Uri uri) {
                if (callback != null) {
                    callback.succeed(path, uri);
                }
                DialogManager.getInstance().dismissSelectBottomSheet();
            }
        });
    }

    private void takePhoto() {
        File photo = new File(CacheDirUtil.getCacheDir(hostContext), System.currentTimeMillis() + ".jpg");
        // Same forward-then-dismiss flow as pickPhoto, but the file comes from openCamera.
        new SelectFileUtil((Activity) hostContext).setCrop(crop).openCamera(photo).setSelectPhoto(new SelectFileCallback() {

            @Override
            public void failure(int reason, String message) {
                if (callback != null) {
                    callback.failure(reason, message);
                }
                DialogManager.getInstance().dismissSelectBottomSheet();
            }

            @Override
            public void succeed(String path, Uri uri) {
                if (callback != null) {
                    callback.succeed(path, uri);
                }
                DialogManager.getInstance().dismissSelectBottomSheet();
            }
        });
    }

    /**
     * Receives the outcome: failure with a reason code and message, succeed with a path and Uri
     * (or CUSTOM_CAMERA_ACTION and null), and cancel.
     */
    public interface SelectPhoto {
        void failure(int reason, String message);

        void succeed(String path, Uri uri);

        void cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window w = getWindow();
        if (w != null) {
            WindowManager.LayoutParams wp = w.getAttributes();
            // Set in onStart after super.onStart, once the window exists; the sheet sits at the
            // bottom starting edge, as tall as its content.
            wp.gravity = Gravity.START | Gravity.BOTTOM;
            wp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Multiplying before dividing keeps integer precision: a screen width of 1080 gives
            // 5400 / 6 = 900, and 1081 gives 5405 / 6 = 900 after truncation.
            wp.width = DensityUtil.getScreenWidth(hostContext) * 5 / 6;
            w.setAttributes(wp);
        }
    }

}
