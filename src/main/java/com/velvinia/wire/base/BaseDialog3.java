package com.velvinia.wire.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Dialog base of most SDK dialogs: no title bar and a transparent window background, so the
 * layout set by the subclass in onCreate draws its own frame. The host context is reachable as
 * both context and mContext.
 */
public class BaseDialog3 extends Dialog {

    protected Context context;
    protected Context mContext;

    /**
     * The last text given to setMessage.
     */
    protected CharSequence message;

    public BaseDialog3(Context context) {
        super(context);
        this.context = context;
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Keeps the message; dialogs that show a text line override this to put it on screen.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public CharSequence getMessage() {
        return message;
    }
}
