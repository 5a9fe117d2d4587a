package com.velvinia.wire.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Plain dialog base of the agreement, H5 and "logging in" dialogs: no title bar and a transparent
 * window background, so the layout set by the subclass in onCreate draws its own frame.
 */
public class BaseDialog2 extends Dialog {

    protected Context context;

    public BaseDialog2(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
