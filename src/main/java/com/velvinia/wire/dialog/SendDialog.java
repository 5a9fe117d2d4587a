/*
 * Shows a fixed layout whose only wired widget is a close control; BaseDialog builds the view
 * through createContentView and then calls bindViews.
 */
package com.velvinia.wire.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;

public class SendDialog extends BaseDialog {
    private Context context;
    private View.OnClickListener closeListener;

    public SendDialog(Context context, View.OnClickListener closeListener) {
        super(context);
        this.context = context;
        this.closeListener = closeListener;

    }

    @Override
    public View createContentView() {
        return ReflectResource.getInstance(context).getLayoutView("film_dialog_des_fafang");
    }

    @Override
    public void bindViews() {
        TextView tvClose = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView,"film_des_tv_close");
        // The tap is handed to closeListener; the dialog does not dismiss itself.
        tvClose.setOnClickListener(closeListener);
    }
}
