/*
 * Shows a permission prompt with a title, a message, and cancel and ok buttons, all filled from
 * string resources. A non-empty custom message replaces the default text. Cancel closes through
 * DialogManager, and ok runs the caller's listener as given. In onCreate, views are resolved
 * before listeners are bound, since bindListeners uses those views.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.manager.DialogManager;
import com.pudding.resloader.ReflectResource;

public class PermissionDialog extends BaseDialog3 {

    // 上下文
    private Context appContext;

    // 初始文本
    private String customMessage;

    // ok 按钮事件
    private View.OnClickListener positiveListener;

    // 根布局
    private View rootView;

    // 标题
    private TextView titleText;

    // 文本
    private TextView messageText;

    // 取消按钮
    private TextView negativeButton;

    // ok按钮
    private TextView positiveButton;

    public PermissionDialog(Context context, String message,
                            View.OnClickListener okListener) {
        super(context);

        // All resource and widget lookups in this dialog go through appContext.
        appContext = context;

        customMessage = message;

        // The ok listener may be null; the ok button then has no action.
        positiveListener = okListener;
    }

    /**
     * 事件绑定.
     */
    private void bindListeners() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissPermission();
            }

        });

        // The caller's listener is set as is, so the dialog stays open unless that listener
        // dismisses it.
        positiveButton.setOnClickListener(positiveListener);
    }

    /**
     * 根据id关联控件
     */
    private void initViews() {
        // Widget names come from the shared "film_dialog_normal" layout loaded in onCreate.
        titleText = (TextView) ReflectResource.getInstance(appContext).getWidgetView(rootView,"film_nomal_title");
        messageText = (TextView) ReflectResource.getInstance(appContext).getWidgetView(rootView,"film_nomal_message");
        negativeButton = (TextView) ReflectResource.getInstance(appContext).getWidgetView(rootView,"film_nomal_negativeButton");
        positiveButton = (TextView) ReflectResource.getInstance(appContext).getWidgetView(rootView,"film_nomal_positiveButton");
        //设置文字
        titleText.setText(ReflectResource.getInstance(appContext).getString("film_java_dialog_permission_title"));

        // 没有自定义文本
        if (TextUtils.isEmpty(customMessage)) {
            // 使用默认提示
            messageText.setText(ReflectResource.getInstance(appContext).getString("film_java_dialog_permission_msg"));
        } else {
            // 使用自定义文本
            messageText.setText(customMessage);
        }
        // The button labels are always replaced by the permission strings, overriding the layout's
        // own text.
        positiveButton.setText(ReflectResource.getInstance(appContext).getString("film_java_dialog_permission_ok"));
        negativeButton.setText(ReflectResource.getInstance(appContext).getString("film_java_dialog_permission_cancel"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        rootView =  ReflectResource.getInstance(appContext).getLayoutView("film_dialog_normal");
        setContentView(rootView);

        initViews();
        bindListeners();
    }

}
