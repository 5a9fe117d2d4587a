/*
 * Shows a two-button confirmation dialog whose title and message are chosen by the constructor's
 * type value. onCreate inflates the layout by name through ReflectResource and sets it as content.
 * initViews then finds the four text views inside that layout and fills them, and
 * bindClickListeners attaches the handlers. The views must exist before listeners are bound, so
 * this order is fixed. The caller's listener handles confirmation, while cancel always closes the
 * dialog through DialogManager.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.manager.DialogManager;
import com.pudding.resloader.ReflectResource;

/**
 * @Desc: 悬浮窗/退出确认框
 */

public class ConfirmDialog extends BaseDialog3 {

	private View rootView;

	private  Context context;

	private TextView titleView;

	private TextView messageView;

	private TextView positiveButton;

	private TextView negativeButton;

	/**
	 * Supplied by the caller and attached unchanged to the positive button. Nothing in this class
	 * dismisses the dialog on confirm, so the listener decides what happens next.
	 */
	private View.OnClickListener listener;

	private  int type;

	public ConfirmDialog(Context context, int type, View.OnClickListener listener) {
		super(context);
		this.context = context;
		this.type = type;
		this.listener = listener;
	}

	private void bindClickListeners() {
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes through DialogManager's confirm-specific call rather than this instance's
				// dismiss().
				DialogManager.getInstance().dismissConfirm();
			}
		});
		positiveButton.setOnClickListener(listener);
	}

	private void initViews() {
		titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(
				rootView, "film_nomal_title");
		messageView = (TextView) ReflectResource.getInstance(context).getWidgetView(
				rootView, "film_nomal_message");
		negativeButton = (TextView) ReflectResource.getInstance(context).getWidgetView(
				rootView, "film_nomal_negativeButton");
		positiveButton = (TextView) ReflectResource.getInstance(context).getWidgetView(
				rootView, "film_nomal_positiveButton");
		// Only type 1 selects the float-window strings; 0, 2 or any other value falls back to the
		// exit strings. The two button labels below are the same for either type.
		if (type == 1) {
			titleView.setText(ReflectResource.getInstance(context).getString("film_java_dialog_float_title_lable"));
			messageView.setText(ReflectResource.getInstance(context).getString("film_java_dialog_float_msg_lable"));
		} else {
			titleView.setText(ReflectResource.getInstance(context).getString("film_java_dialog_exit_title_lable"));
			messageView.setText(ReflectResource.getInstance(context).getString("film_java_dialog_exit_msg_lable"));
		}

		positiveButton.setText(ReflectResource.getInstance(context).getString("film_java_dialog_exit_ok_lable"));
		negativeButton.setText(ReflectResource.getInstance(context).getString(
				"film_java_dialog_exit_cancel_lable"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_normal");
		setContentView(rootView);
		initViews();
		bindClickListeners();
	}
}
