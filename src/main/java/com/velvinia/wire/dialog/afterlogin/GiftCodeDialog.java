/*
 * Shows a gift code and lets the user copy it to the system clipboard. onCreate inflates the
 * layout by name, gives it a background and sets it as content. initViews then finds and styles
 * the body, code text and copy button, bindClickListener wires the button, and showCode writes the
 * code. Views must be found before the listener and text are set. The dialog closes on back or on
 * a touch outside it.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.util.ToastUtil;
import com.pudding.resloader.ReflectResource;

/**
 * @Desc: 礼包码展示及复制对话框
 */

public class GiftCodeDialog extends BaseDialog3 implements View.OnClickListener {

	private RelativeLayout giftBodyLayout;

	private TextView codeText;

	private TextView copyButton;

	private View rootView;

	/**
	 * Given at construction and used both for the displayed text and for the copied clip.
	 */
	private String giftCode;

	public GiftCodeDialog(Context context, String giftCode) {
		super(context);
		this.giftCode = giftCode;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	private void showCode() {
		// Concatenating with "" means a null code is shown as the text "null" rather than left
		// blank.
		codeText.setText("" + giftCode);
	}

	private void bindClickListener() {
		copyButton.setOnClickListener(this);
	}

	private void initViews() {
		giftBodyLayout = (RelativeLayout) ReflectResource.getInstance(getContext())
				.getWidgetView(rootView, "film_gift_rlay_gift_main_get_getbody");
		codeText = (TextView) ReflectResource.getInstance(getContext())
				.getWidgetView(rootView, "film_gift_et_gift_main_get_code");
		copyButton = (TextView) ReflectResource.getInstance(getContext())
				.getWidgetView(rootView, "film_gift_tv_gift_main_get_copy");

		giftBodyLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext())
				.getDrawable("film_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
		copyButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable(
				"film_background_login_button_nomal"));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Only the copy button is handled; clicks from any other view do nothing.
		if (id == copyButton.getId()) {
			// When the clipboard lookup yields null, nothing is copied and no toast appears, so
			// the user gets no feedback.
			ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// "giftcode" is the clip's label; the text placed on the clipboard is giftCode itself.
			ClipData cData = ClipData.newPlainText("giftcode", giftCode);
			// 将ClipData内容放到系统剪贴板里。
			if (cm != null) {
				cm.setPrimaryClip(cData);
				ToastUtil.show(ReflectResource.getInstance(context).getString("film_java_dialog_gift_success"),
						getContext());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_gift_get");
		rootView.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable(
				"film_background_default"));
		setContentView(rootView);
		initViews();
		bindClickListener();
		showCode();
	}

}
