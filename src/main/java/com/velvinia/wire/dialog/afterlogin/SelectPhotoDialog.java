/*
 * Shows a choice of camera, gallery or cancel, passes 0, 1 or 2 to the ChoosePhotoFromCallBack,
 * and then closes every dialog through DialogManager. show sizes the window to full width, offsets
 * it by the display height and attaches an entrance animation. dismiss plays an exit animation and
 * closes the window only when that animation ends. isCameraAvailable probes the camera by opening
 * it and releasing it.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.callback.function.ChoosePhotoFromCallBack;
import com.velvinia.wire.manager.DialogManager;
import com.pudding.resloader.ReflectResource;

public class SelectPhotoDialog extends BaseDialog3 {
    private ChoosePhotoFromCallBack callback;
    private View rootView;
    private LinearLayout cameraLayout;
    private LinearLayout galleryLayout;
    private LinearLayout cancelLayout;

    /**
     * The window feature is requested here, before onCreate sets the content. The default window
     * background is replaced with a fully transparent color.
     */
    public SelectPhotoDialog(Context context, ChoosePhotoFromCallBack callback) {
        super(context);
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The real dismissal runs from onAnimationEnd through dismissWindow, so the window stays open
     * for the whole exit animation. rootView must already exist, so this works only after
     * onCreate.
     */
    @Override
    public void dismiss() {
        Animation loadAnimation = ReflectResource.getInstance(mContext).getAnim(mContext, "film_anim_photo_dialog_out");
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissWindow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rootView.startAnimation(loadAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(mContext).getLayoutView("film_dialog_select_photo");
        setContentView(rootView);
        cameraLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_photo_ll_camera");
        galleryLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_photo_ll_gallery");
        cancelLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_photo_ll_cancel");
        cameraLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_personal_info_press"));
        galleryLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_personal_info_press"));
        cancelLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_personal_info_press"));
        // A null callback is skipped, but every managed dialog is still closed.
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onChooseResult(0);
                }
                DialogManager.getInstance().dismissAll();
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onChooseResult(1);
                }
                DialogManager.getInstance().dismissAll();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onChooseResult(2);
                }
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // On first display, super.show runs onCreate, so rootView exists by this line.
        rootView.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "film_anim_photo_dialog_in"));
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // y equal to the display height pushes the window down, and MATCH_PARENT width makes it
        // span the screen.
        lp.y = dialogWindow.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes to the window.
        onWindowAttributesChanged(lp);
    }

    /**
     * Calls Dialog.dismiss directly, skipping the animated override above.
     */
    private void dismissWindow() {
        super.dismiss();
    }

    /**
     * Returns false if opening the camera or reapplying its own parameters throws. Any camera that
     * was opened is released, and a failure during release is ignored.
     */
    public boolean isCameraAvailable()
    {
        Camera availableCamera = null;
        boolean isCameraAvailable = true;
        try {
            availableCamera = Camera.open();
            availableCamera.setParameters(availableCamera.getParameters());
        }catch (Exception e)
        {
            isCameraAvailable = false;
        }
        if (availableCamera != null)
        {
            try {
                availableCamera.release();
            } catch (Exception e) {

            }
        }
        return isCameraAvailable;
    }
}
