/*
 * Shows a title, a scrollable message and a close control in a layout loaded by name through
 * ReflectResource. BaseDialog builds the layout through createContentView and then calls
 * bindViews, which fills in the text and attaches the caller's close listener.
 */
package com.velvinia.wire.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;

public class DescriptionDialog extends BaseDialog {
    private Context context;
    private String title;
    private String message;
    private View.OnClickListener closeListener;

    public DescriptionDialog(Context context, String title, String message, View.OnClickListener closeListener) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.closeListener = closeListener;

    }

    @Override
    public View createContentView() {
        return ReflectResource.getInstance(context).getLayoutView("film_dialog_des");

    }

    @Override
    public void bindViews() {
        TextView titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView,"film_des_tv_title");
        TextView tvMessage = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView,"film_des_tv_msg");
        TextView tvClose = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView,"film_des_tv_close");
        // A null or empty title or message falls back to the same string resource,
        // film_welfare_gift_hint.
        if(TextUtils.isEmpty(title)) {
            titleView.setText(ReflectResource.getInstance(context).getString("film_welfare_gift_hint"));
        } else {
            titleView.setText(title);
        }

        if(TextUtils.isEmpty(message)) {
            tvMessage.setText(ReflectResource.getInstance(context).getString("film_welfare_gift_hint"));
        } else {
            tvMessage.setText(message);
        }
        // Lets a message taller than the text view scroll inside it.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The dialog starts non-cancelable and does not dismiss itself here, so closing it is left
        // to closeListener.
        tvClose.setOnClickListener(closeListener);
    }
}
