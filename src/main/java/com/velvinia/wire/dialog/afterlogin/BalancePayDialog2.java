/*
 * Shows a balance payment dialog in which the user picks one or two balance sources from a
 * one-column grid and pays the order amount from them. onCreate inflates the layout. initViews
 * then works out the amount to pay, fills each method with its balance from the pre-order data and
 * collects the preselected items. bindListeners wires the clicks last. Item clicks toggle an entry
 * in selectedMethods, and refreshPayButton checks again whether the selected balances cover the
 * amount. The pay button sets the bank on payInfo and hands it to a new PayController, whose
 * result arrives in innerCallBack; that callback closes the dialog and reports to the caller's
 * callback.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.wire.adapter.PayMethodBalanceAdapter;
import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.bean.PayInfoWrapper;
import com.velvinia.wire.bean.PayMethodItemInfo;
import com.velvinia.wire.bean.PreOrderInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.control.pay.PayController;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.AmountUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.widget.PayGridview;
import com.pudding.resloader.ReflectResource;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BalancePayDialog2 extends BaseDialog3 implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleView;
	private TextView feeDetailView;
	private TextView currencyView;
	private PayGridview payGridView;

	private PayMethodBalanceAdapter adapter;
	private ArrayList<PayMethodItemInfo> payMethods;

	private ImageView closeImage;
	private Button payButton;
	private PayController payTask;

	private Context context;
	private ActionCallBack callback;
	private ActionCallBack innerCallBack;

	/**
	 * Filled from the constructor's list with addAll, so the list is this dialog's own but the
	 * items are shared with the caller; the balance setters and setIsSelect below change the
	 * caller's objects too.
	 */
	private ArrayList<PayMethodItemInfo> methodList = new ArrayList<PayMethodItemInfo>();
	/**
	 * Kept in the order items were picked; refreshPayButton and onClick only read its first one or
	 * two entries.
	 */
	private ArrayList<PayMethodItemInfo> selectedMethods;

	private PreOrderInfo preOrder;
	private PayInfoWrapper payInfo;

	private LinearLayout amountLayout;

	/**
	 * Amount that the selected balances must cover, set once in initViews and shown in
	 * feeDetailView.
	 */
	private double amount;
	private View dialogView;

	public BalancePayDialog2(Context context, PreOrderInfo preOrder, PayInfoWrapper payInfo,
			ArrayList<PayMethodItemInfo> list, ActionCallBack callback) {
		super(context);
		this.context = context;
		this.preOrder = preOrder;
		this.payInfo = payInfo;
		this.callback = callback;
		methodList.addAll(list);
	}

	private void initViews() {
		titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(dialogView,
				"film_id_tv_pay_title");
		closeImage = (ImageView) ReflectResource.getInstance(context).getWidgetView(dialogView,
				"film_pay_img_close");

		feeDetailView = (TextView) ReflectResource.getInstance(context).getWidgetView(dialogView,
				"film_pay_tv_fee_detail");
		currencyView = (TextView) ReflectResource.getInstance(context).getWidgetView(dialogView,
				"film_pay_tv_fee_detail_currency");

		payGridView = (PayGridview) ReflectResource.getInstance(context).getWidgetView(dialogView,
				"film_pay_grid_recharge");

		payButton = (Button) ReflectResource.getInstance(context).getWidgetView(dialogView,
				"film_pay_bt_pay");

		amountLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(dialogView,
				"film_pay_secondary_layout_amount");
		amountLayout.setVisibility(View.GONE);

		payMethods = new ArrayList<PayMethodItemInfo>();

		selectedMethods = new ArrayList<PayMethodItemInfo>();

		// With a voucher the deduction is taken off and the result is floored at zero, e.g. pay
		// amount 50 with deduction 60 gives -10, shown as 0.00. The deduction string is parsed
		// without a catch, so a non-numeric value throws out of onCreate.
		if (payInfo.isUseVoucher()) {
			double temp = 0D;
			double deduction = Double.parseDouble(payInfo.getDeduction());

			temp = AmountUtil.subtract(preOrder.getPayAmount(), deduction);

			amount = temp < 0 ? 0 : temp;

		} else {
			amount = preOrder.getPayAmount();
		}

		DecimalFormat df = new DecimalFormat("0.00");

		feeDetailView.setText(df.format(amount));

		currencyView.setText("(" + preOrder.getCurrency() + ")");

		titleView.setText(ReflectResource.getInstance(context).getString("film_layout_balance_title_lable"));

		// Only YLSDK items receive the PTB balance and only YLZS items the ZSB balance; items of
		// other banks keep what they had. Items already flagged as selected start out in
		// selectedMethods.
		for (PayMethodItemInfo item : methodList) {

			if (HXContants.PAY_BANK_YLSDK.equals(item.getPay_bank())) {
				item.setPTBNum(preOrder.getBiData().getPTBNum());
				item.setPTBState(preOrder.getBiData().getPTBState());
			} else if (HXContants.PAY_BANK_YLZS.equals(item.getPay_bank())) {
				item.setZSBNum(preOrder.getBiData().getZSBNum());
				item.setZSBState(preOrder.getBiData().getZSBState());
			}

			payMethods.add(item);

			if (item.getIsSelect() > 0) {
				selectedMethods.add(item);
			}
		}

		adapter = new PayMethodBalanceAdapter(context, payMethods);
		payGridView.setNumColumns(1);
		payGridView.setAdapter(adapter);

		refreshPayButton();
	}

	/**
	 * @tag 刷新支付按钮状态
	 */
	public void refreshPayButton() {
		// With no pick the button is disabled and asks for a selection.
		if (selectedMethods.size() == 0) {
			payButton.setEnabled(false);
			payButton.setText(ReflectResource.getInstance(context).getString("film_java_dialog_balance_select"));
		} else if (selectedMethods.size() >= 2) {
			// With two or more picks only the first two count, and the PTB and ZSB values of both
			// are summed; e.g. 30 PTB on one and 25 ZSB on the other give 55, which covers an
			// amount of 50 and enables paying.
			if (AmountUtil.add(AmountUtil.add(selectedMethods.get(0).getPTBNum(), selectedMethods.get(0).getZSBNum()),
					AmountUtil.add(selectedMethods.get(1).getZSBNum(), selectedMethods.get(1).getPTBNum())) >= Double.parseDouble("" + amount)) {
				payButton.setEnabled(true);

				payButton
						.setText(ReflectResource.getInstance(context).getString("film_java_dialog_balance_pay"));

			} else {
				payButton.setEnabled(false);
				payButton.setText(ReflectResource.getInstance(context).getString("film_java_dialog_balance_yuebuzu"));
			}
		} else {
			// A single pick uses its PTB balance for YLSDK and its ZSB balance for any other bank.
			double balance = HXContants.PAY_BANK_YLSDK.equals(
			selectedMethods.get(0).getPay_bank()) ? selectedMethods.get(0).getPTBNum() : selectedMethods
					.get(0).getZSBNum();
			if (balance >= Double.parseDouble("" + amount)) {
				payButton.setEnabled(true);

				payButton
						.setText(ReflectResource.getInstance(context).getString("film_java_dialog_balance_pay"));

			} else {

				payButton.setEnabled(false);

				payButton.setText(ReflectResource.getInstance(context).getString("film_java_dialog_balance_yuebuzu"));

			}
		}

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == closeImage.getId()) {
			DialogManager.getInstance().dismissBalancePay2();
			callback.onActionResult(-1, null);

		} else if (view.getId() == payButton.getId()) {

			// refreshPayButton already disables the button with no pick, but the count is checked
			// again here and a toast is shown; two or more picks pay under the mixed bank code.
			if (selectedMethods.size() == 0) {
				ToastUtil.showToast(ReflectResource.getInstance(context).getString(
						"film_java_dialog_balance_coin_select"), context);
				return;
			} else if (selectedMethods.size() >= 2) {
				payInfo.setBank(HXContants.PAY_BANK_YLMIX);
			} else {
				payInfo.setBank(selectedMethods.get(0).getPay_bank());
			}

			DialogManager.getInstance().showLoadingDialog(
					context,
					ReflectResource.getInstance(context).getString(
							"film_java_dialog_balance_paying"));
			// Any earlier PayController is cancelled before a new one starts. innerCallBack is set
			// by bindListeners, which onCreate runs before any click can arrive.
			if (payTask != null) {
				payTask.cancelTask();
			}
			payTask = new PayController(context);

			payTask.startPay(payInfo, innerCallBack);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view must exist before initViews, which looks up every widget in dialogView,
		// and bindListeners must follow initViews because it attaches to those widgets.
		dialogView = ReflectResource.getInstance(context).getLayoutView("film_dialog_pay_secondary");
		setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		initViews();
		bindListeners();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Flips the item's flag and then keeps selectedMethods in step: an item that was just
		// selected is appended, and an item that is now unselected is removed. The position
		// indexes payMethods, which has the same order as methodList.
		payMethods.get(position).setIsSelect(payMethods.get(position).getIsSelect() > 0 ? 0 : 1);

		if (selectedMethods.contains(payMethods.get(position)) || payMethods.get(position).getIsSelect() <= 0) {
			selectedMethods.remove(payMethods.get(position));
		} else {
			selectedMethods.add(payMethods.get(position));
		}

		PayMethodBalanceAdapter adapter = (PayMethodBalanceAdapter) payGridView.getAdapter();
		adapter.notifyDataSetChanged();
		refreshPayButton();
	}

	private void bindListeners() {
		innerCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int resultCode, Object extra) {
				// Loading is dismissed for every result. Code 3 reports -1, code 1 falls through
				// to 5 and reports 1, and code 6 reports 0. Any other code leaves this dialog
				// open.
				DialogManager.getInstance().dismissLoading();
				switch (resultCode) {
				case 3:
					DialogManager.getInstance().dismissBalancePay2();
					callback.onActionResult(-1, null);
					break;
				case 1:

				case 5:
					DialogManager.getInstance().dismissBalancePay2();
					callback.onActionResult(1, null);
					break;
				case 6:
					DialogManager.getInstance().dismissBalancePay2();
					callback.onActionResult(0, null);
					break;
				default:
					break;
				}
			}
		};
		closeImage.setOnClickListener(this);
		payButton.setOnClickListener(this);
		payGridView.setOnItemClickListener(this);
	}

}
