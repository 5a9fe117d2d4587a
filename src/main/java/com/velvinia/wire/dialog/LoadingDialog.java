/*
 * Displays a centered loading box whose hint text can be set before or after its view exists.
 * onCreate inflates the named layout and applies any message already stored. setMessage updates
 * the live TextView once it exists, and show sizes the window to 260 by 80 dp.
 */
package com.velvinia.wire.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.util.DensityUtil;
import com.pudding.resloader.ReflectResource;

public class LoadingDialog extends BaseDialog3 {

    private View contentView;
    private Context context;
    private TextView messageView;
    /**
     * Width and height in dp, converted to pixels with DensityUtil.dip2px each time show runs.
     */
    private final int dialogWidth = 260;
    private final int dialogHeight = 80;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void initViews() {
        messageView = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "film_loading_tv_hint");
        // Applies a message that was set before onCreate; the message field comes from the base
        // class, and a null value leaves the layout's text unchanged.
        if (message != null) {
            messageView.setText(message);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(context).getLayoutView("film_dialog_loading");
        setContentView(contentView);
        //初始化视图
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        // messageView stays null until onCreate runs, so earlier calls only reach
        // super.setMessage.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dip2px(context, dialogWidth);
        lp.height = DensityUtil.dip2px(context, dialogHeight);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setMessageRes(int message) {
        setMessage(context.getText(message));
    }
}
