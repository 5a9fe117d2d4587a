/*
 * Confirmation dialog shown before a payment is cancelled. onCreate inflates the normal dialog
 * layout, fills the title, message and both button texts, and wires the buttons before it sets the
 * content view; this works because widgets are looked up from dialogView directly. The negative
 * button confirms: it dismisses through DialogManager and reports 1 to the callback if one was
 * given. The positive button only dismisses.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.manager.DialogManager;
import com.pudding.resloader.ReflectResource;

public class CancelPayDialog extends BaseDialog3 implements View.OnClickListener {

	private boolean isWechatPay;
	private View dialogView;
	private TextView titleView;
	private TextView messageView;
	private TextView negativeButton;
	private TextView positiveButton;
	private ActionCallBack callback;

	public CancelPayDialog(Context context, ActionCallBack callback) {
		super(context);
		this.callback = callback;
		isWechatPay = false;
	}

	private void bindListeners() {
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
	}

	private void initViews() {
		titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(dialogView,
				"film_nomal_title");
		messageView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(dialogView,
				"film_nomal_message");

		negativeButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
				dialogView, "film_nomal_negativeButton");
		positiveButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
				dialogView, "film_nomal_positiveButton");

		// The flag changes only the message text; the title and both button labels are the same in
		// both branches.
		if (isWechatPay) {
			titleView.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_pay_cancel_title"));
			messageView
					.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_pay_cancel_msg_wechat"));
			negativeButton
					.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_pay_cancel_ok"));
			positiveButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_pay_cancel_cancel"));
		} else {
			titleView.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_pay_cancel_title"));
			messageView.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_pay_cancel_msg"));
			negativeButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_pay_cancel_ok"));
			positiveButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_pay_cancel_cancel"));
		}

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == negativeButton.getId()) {
			DialogManager.getInstance().dismissCancelPay();

			// The callback may be null for this dialog, so it is checked before use.
			if (callback != null) {
				callback.onActionResult(1, null);
			}

		} else if (view.getId() == positiveButton.getId()) {
			// No result is reported on this path, so the caller hears nothing when the user backs
			// out.
			DialogManager.getInstance().dismissCancelPay();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogView = ReflectResource.getInstance(mContext).getLayoutView("film_dialog_normal");

		initViews();
		bindListeners();

		setContentView(dialogView);
	}

	/**
	 * This constructor turns on the wechat message text, while the two-argument constructor leaves
	 * it off.
	 */
	public CancelPayDialog(Context context, ActionCallBack callback, boolean isWechatPay) {
		super(context);
		this.callback = callback;
		this.isWechatPay = true;
	}

}
