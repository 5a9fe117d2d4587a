/*
 * Lets the user choose between recovering a password by phone or by email, or go back. Each button
 * first closes this chooser through DialogManager. Phone and email then open the matching recovery
 * dialog, while back calls SessionStore.autoLogin. The dialog can't be cancelled with the back key
 * or by an outside tap, so only these buttons close it.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;
import com.pudding.resloader.ReflectResource;

public class FindPasswordSelectDialog extends BaseDialog3 implements View.OnClickListener {

	private TextView emailButton;
	private View rootView;
	private TextView phoneButton;
	private ImageView backView;

	public FindPasswordSelectDialog(Context ctx) {
		super(ctx);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Widgets are looked up in rootView, so the layout must be set before initViews and
		// bindListeners run.
		rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_findpassword_select");
		setContentView(rootView);
		initViews();
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		bindListeners();
		initData();
	}

	private void initData() {
	}

	private void initViews() {
		backView = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_iv_back");
		phoneButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_find_password_phone");
		emailButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "film_find_password_email");
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == backView.getId()) {
			DialogManager.getInstance().dismissFindPasswordSelect();
			// Leaving the chooser without picking an option resumes automatic login.
			SessionStore.autoLogin(context);
		} else if (id == phoneButton.getId()) {
			DialogManager.getInstance().dismissFindPasswordSelect();
			DialogManager.getInstance().showFindPwdByPhoneDialog(context);
		} else if (id == emailButton.getId()) {
			DialogManager.getInstance().dismissFindPasswordSelect();
			DialogManager.getInstance().showFindPasswordByEmailDialog(context);
		}
	}
}
