/*
 * An Android checkout screen that shows an order's payment methods in a grid, can apply a voucher,
 * computes the fee and final amount for the chosen method, and then starts payment. onCreate runs
 * initData, initView and initListener in that order: initData reads the pre-order and pay order
 * from the intent, initView builds the grid, may auto-pick a voucher and selects the first method,
 * and initListener creates the result callback used by every PayController. Voucher changes call
 * requestPreCreateOrder, which replaces mPreOrderInfo and selects a method again through
 * selectPay. Every payment outcome ends in one of the callBack methods, which log a purchase
 * event, close the screen and notify the host's pay callback.
 */
package com.velvinia.wire.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinia.wire.adapter.PayMethodAdapter;
import com.velvinia.wire.base.BaseActivity;
import com.velvinia.wire.bean.GearInfo;
import com.velvinia.wire.bean.PayInfoWrapper;
import com.velvinia.wire.bean.PayMethodItemInfo;
import com.velvinia.wire.bean.PayMethodList;
import com.velvinia.wire.bean.PayOrderInfo;
import com.velvinia.wire.bean.PayVoucher;
import com.velvinia.wire.bean.PreOrderInfo;
import com.velvinia.wire.bean.ScreenType;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.constant.SwitchConstants;
import com.velvinia.wire.control.GearController;
import com.velvinia.wire.control.pay.PayController;
import com.velvinia.wire.control.pay.PreCreateOrderControl;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.monitor.MonitorManage;
import com.velvinia.wire.util.AmountUtil;
import com.velvinia.wire.util.googlebilling.GoogleBillingUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.widget.PayGridview;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 充值详情界面
 */
public class Streams$DialogPluginActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout mLayoutVoucher, mLayoutRebate;// 返利、代金券布局

	private LinearLayout mLayoutVoucherSelect;

	private TextView mTvVoucherNull, mTvVoucherAmount, mTvRebate; //代金券与返利

	/**
	 * Sub-options of the currently selected method, refilled by selectPay; when non-empty, the pay
	 * button opens the method dialog instead of paying directly.
	 */
	private ArrayList<PayMethodItemInfo> itemInfoList;

	private Button mBtPay;// 点击充值按钮

	private PayGridview mPayGridview; //支付方式列表

	private RelativeLayout mLayoutFee; // 费用布局
	private LinearLayout mLayoutFeeDes;

	private TextView mTvFee, mTvFeeCurrencyTv; //预计费用

	private TextView mTvDes;

	private RelativeLayout mLayoutFeeFinal; // 费用布局
    private TextView mTvFeeFinal,mTvFeeFinalCurrencyTv; //实际支付金额

	private TextView mTvTitle; //支付方式显示

	private TextView mTvProductInfo, mOrderAmount,mOrderAmountCurrencyTv; //物品信息、物品价格

	private ImageView mImgClose; //关闭按钮

	private View mContentView; //界面视图

	private PayMethodAdapter mPayTypeAdapter; //充值详情方式适配器

	/**
	 * Grid data: clone() results of the pre-order's methods, cleared and refilled in place so the
	 * adapter built in initView keeps the same list.
	 */
	private ArrayList<PayMethodList> payMethodLists; //支付方式列表

	/**
	 * Fields copied from the selected grid entry. It is set to null only when a voucher covers the
	 * whole amount, and onClick then routes the pay button to voucherPay.
	 */
	private PayMethodItemInfo currentPayInfo; //当前支付方式

	private TextView mTvKeFuZH;

	private PayController mPayControl;


	/**
	 * Starts as the intent extra and is replaced by each successful requestPreCreateOrder
	 * response.
	 */
	private PreOrderInfo mPreOrderInfo; // 预计费用数据

	/**
	 * Created in initListener and passed to every PayController.startPay call on this screen.
	 */
	private ActionCallBack mPayOverCallBack;

	/**
	 * Voucher currently applied, or null when none is used; it also changes the fee base in
	 * selectPay.
	 */
	private PayVoucher mSelectVoucher;
	/**
	 * Written by selectPay; reset to 0 when out of range before a re-quote.
	 */
	private int lastSelectPayPosition = -1; //最后一次选择的支付方式

	/**
	 * Created on each pay-type-6 click and cancelled in onDestroy.
	 */
	private GearController mGearController;

	/**
	 * Intent extra sent again to PreCreateOrderControl whenever the voucher changes.
	 */
	private PayOrderInfo mPayOrderInfo;

	/**
	 * Created lazily on the first re-quote and reused afterwards.
	 */
	private PreCreateOrderControl mPreCreateOrderControl;

	/**
	 * Only delegates to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back asks for confirmation first; any result from the dialog closes the screen and reports a
	 * cancel.
	 */
	@Override
	public void onBackPressed() {
		DialogManager.getInstance().showCancelPayDialog(Streams$DialogPluginActivity.this, new ActionCallBack() {

			@Override
			public void onActionResult(int what, Object obj) {
				finish();
				callBackCancel();
			}
		});
	}

	/**
	 * Dispatches by the clicked view's id.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == mImgClose.getId()) {// 返回按钮作为回调页面的返回操作。
			DialogManager.getInstance().showCancelPayDialog(Streams$DialogPluginActivity.this, new ActionCallBack() {

				@Override
				public void onActionResult(int what, Object obj) {
					finish();
					callBackCancel();
				}
			});
		} else if (id == mBtPay.getId()) {// 支付
			// currentPayInfo is null only after a voucher was found to cover the whole payable
			// amount.
			if (currentPayInfo == null) {//存在代金券支付
				voucherPay();
			} else {
				// Builds the request from the pre-order plus the selected method's type and bank.
				PayInfoWrapper pay = new PayInfoWrapper();
				pay.setAmount(mPreOrderInfo.getAmount());
				pay.setOrder(mPreOrderInfo.getOrder());
				pay.setServerNum(mPreOrderInfo.getServerNum());
				pay.setServerName(mPreOrderInfo.getServerName());
				pay.setPlayerName(mPreOrderInfo.getPlayerName());
				pay.setPlayerId(mPreOrderInfo.getPlayerId());
				pay.setExtra(mPreOrderInfo.getExtra());
				pay.setProductName(mPreOrderInfo.getProductName());
				pay.setPayMethod(currentPayInfo.getPay_type());
				pay.setOrderSign(mPreOrderInfo.getOrderSign());
				pay.setBank(currentPayInfo.getPay_bank());
				pay.setCurrency(mPreOrderInfo.getCurrency());
				pay.setSukID(mPreOrderInfo.getProductId());
				// Voucher fields go with the request so the deduction and voucher key travel along
				// with it.
				if (mSelectVoucher != null) {
					pay.setUseVoucher(true);
					pay.setDeduction(mSelectVoucher.getType_amount());
					pay.setVouKey(mSelectVoucher.getVoucher_key());
					pay.setVouType(mSelectVoucher.getType_id());
				} else {
					pay.setUseVoucher(false);
				}
				// Types 5 and 6 return before the sub-option check: 5 goes to the balance dialog,
				// 6 to the gear check.
				if (currentPayInfo.getPay_type() == 5) {
					payToLB(pay);
					return;
				}else if (currentPayInfo.getPay_type() == 6) {
					loadGearList(pay);
					return;
				}
				Logger.d("itemInfoList size:"+ itemInfoList.size());
				// With sub-options, the method dialog finishes the payment: result 1 reports
				// success, 0 failure, and any other code neither closes the screen nor notifies.
				if (itemInfoList != null && itemInfoList.size()>0) {
					DialogManager.getInstance().showPayMethodDialog(Streams$DialogPluginActivity.this, mPreOrderInfo, pay, itemInfoList, new ActionCallBack() {

						@Override
						public void onActionResult(int what, Object obj) {
							if (what == 1) {
								Streams$DialogPluginActivity.this.finish();
								if (LoginManager2.getInstance().getPayCallback() != null) {
									LoginManager2.getInstance().getPayCallback().onPaySuccess();
								}
							} else if (what == 0) {
								Streams$DialogPluginActivity.this.finish();
								if (LoginManager2.getInstance().getPayCallback() != null) {
									LoginManager2.getInstance().getPayCallback().onPayFailed();
								}
							}
						}
					});
				} else {
					// Direct payment shows a loading dialog and cancels any earlier controller's
					// task, so only the newest PayController has a task running.
					DialogManager.getInstance().showLoadingDialog(Streams$DialogPluginActivity.this, ReflectResource.getInstance(this).getString("film_java_pay_ing_lable"));
					if (mPayControl != null) {
						mPayControl.cancelTask();
					}
					mPayControl = new PayController(Streams$DialogPluginActivity.this);
					mPayControl.startPay(pay, mPayOverCallBack);
				}
			}
		} else if (id == mTvVoucherAmount.getId()) {
			// Voucher picker: result 1 carries the chosen PayVoucher, result 0 means no voucher.
			DialogManager.getInstance().showVoucherSelectDialog(Streams$DialogPluginActivity.this, mPreOrderInfo.getPayAmount(), mPreOrderInfo.getVoucherList(), new ActionCallBack() {

				@Override
				public void onActionResult(int what, Object obj) {
					if (what == 1) {// 选择代金券
						mLayoutRebate.setVisibility(View.GONE);
						mLayoutVoucher.setVisibility(View.VISIBLE);
						mSelectVoucher = (PayVoucher) obj;
						// Marks only the voucher whose key matches the choice and clears the mark
						// on every other one.
						for (int i = 0; i < mPreOrderInfo.getVoucherList().size(); i++) {
							if(mPreOrderInfo.getVoucherList().get(i).getVoucher_key().equals(mSelectVoucher.getVoucher_key())){
								mPreOrderInfo.getVoucherList().get(i).setIsSelect("1");
							}else {
								mPreOrderInfo.getVoucherList().get(i).setIsSelect("0");
							}
						}
						mTvVoucherAmount.setText("-" + mSelectVoucher.getType_amount());
						// Full coverage, e.g. voucher "10.00" against pay amount 8.0: 10.0 >= 8.0,
						// so fees are hidden, the final amount shows 0 and currentPayInfo is
						// cleared for voucherPay.
						if (Double.parseDouble(mSelectVoucher.getType_amount().trim()) >= Double.parseDouble("" + mPreOrderInfo.getPayAmount())) {
							mLayoutFee.setVisibility(View.GONE);
							mLayoutFeeDes.setVisibility(View.GONE);
							mBtPay.setVisibility(View.VISIBLE);
							currentPayInfo = null;
							mTvFeeFinal.setText("0");
							mTvTitle.setText(ReflectResource.getInstance(Streams$DialogPluginActivity.this).getString("film_layout_pay_voucher_lable"));
						} else {
							// Partial coverage, e.g. 30.0 - 10.0 shows 20.0. The pay button stays
							// hidden until the re-quote succeeds and firstSelectPay shows it
							// again.
							mBtPay.setVisibility(View.GONE);
							mTvFeeFinal.setText("" + AmountUtil.subtract(mPreOrderInfo.getPayAmount(), Double.parseDouble(mSelectVoucher.getType_amount().trim())));
							if (lastSelectPayPosition >= mPreOrderInfo.getPayMethod().size() || lastSelectPayPosition < 0) {
								lastSelectPayPosition = 0;
							}
							requestPreCreateOrder();
						}
					} else if (what == 0) {// 取消
						// Clearing the voucher unmarks all vouchers and re-quotes with amount "0".
						for (int i = 0; i < mPreOrderInfo.getVoucherList().size(); i++) {
							mPreOrderInfo.getVoucherList().get(i).setIsSelect("0");
						}
						Logger.d("去空");
						mSelectVoucher = null;
						mLayoutRebate.setVisibility(View.GONE);
						mLayoutVoucher.setVisibility(View.VISIBLE);
						mTvVoucherAmount.setText(ReflectResource.getInstance(Streams$DialogPluginActivity.this).getString("film_java_pay_nouse_lable"));
						if (lastSelectPayPosition >= mPreOrderInfo.getPayMethod().size() || lastSelectPayPosition < 0) {
							lastSelectPayPosition = 0;
						}
						requestPreCreateOrder();
					}
				}
			});
		} else if (id == mTvDes.getId()) {
			// Opens the fee explanation using the compensation URL from the toll data.
			DialogManager.getInstance().showPayDescDialog(Streams$DialogPluginActivity.this,mPreOrderInfo.getTollData().getShowCompensationUrl());
		} else if (id == mTvKeFuZH.getId()){
			// Opens an H5 dialog with code 100; its result is ignored.
			DialogManager.getInstance().showH5Dialog(this, 100, new ActionCallBack() {
				@Override
				public void onActionResult(int what, Object obj) {

				}
			});
		}
	}

	/**
	 * initData must run before initView, which reads mPreOrderInfo and fills the lists it creates.
	 * initListener runs last, so mPayOverCallBack is set before any click can start a payment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("film_background_transparent"));
		this.setFinishOnTouchOutside(false);

		if (HXContants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			mContentView = ReflectResource.getInstance(Streams$DialogPluginActivity.this).getLayoutView("film_activity_paycenter_land");
		} else {
			mContentView = ReflectResource.getInstance(Streams$DialogPluginActivity.this).getLayoutView("film_activity_paycenter");
		}
		setContentView(mContentView);
		initData();
		initView();
		initListener();
	}

	/**
	 * Cancels pending gear and re-quote tasks and dismisses DialogManager dialogs before the
	 * activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		if (mGearController != null) {
			mGearController.cancelTask();
			mGearController = null;
		}
		if (mPreCreateOrderControl != null) {
			mPreCreateOrderControl.cancelTask();
		}

		DialogManager.getInstance().dismissAll();
		DialogManager.getInstance().dismissAll();
		super.onDestroy();
	}

	/**
	 * The grid position indexes payMethodLists, the same list the adapter shows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		selectPay(payMethodLists, position);// 选择支付方式
	}

	/**
	 * The four callBack methods have the same shape: log a purchase event with the product name
	 * and the amount cast to int (6.99 becomes 6), dismiss loading, finish, then notify the host
	 * callback if one is registered. They differ only in which callback method is called.
	 */
	private void callBackCancel() {
		if (mPreOrderInfo != null) {
			MonitorManage.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", true, (int)mPreOrderInfo.getAmount());
		}
		DialogManager.getInstance().dismissLoading();
		finish();
		if (LoginManager2.getInstance().getPayCallback() != null) {
			LoginManager2.getInstance().getPayCallback().onPayCancel();
		}
	}

	/**
	 * Reports a payment whose result is still pending.
	 */
	private void callBackChecking() {
		if (mPreOrderInfo != null) {
			MonitorManage.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", true, (int)mPreOrderInfo.getAmount());
		}
		DialogManager.getInstance().dismissLoading();
		finish();
		if (LoginManager2.getInstance().getPayCallback() != null) {
			LoginManager2.getInstance().getPayCallback().onPayChecking();
		}
	}

	/**
	 * Reports a failed payment.
	 */
	private void callBackFail() {
		if (mPreOrderInfo != null) {
			MonitorManage.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", true, (int)mPreOrderInfo.getAmount());
		}
		DialogManager.getInstance().dismissLoading();
		finish();
		if (LoginManager2.getInstance().getPayCallback() != null) {
			LoginManager2.getInstance().getPayCallback().onPayFailed();
		}
	}

	/**
	 * Reports a successful payment.
	 */
	private void callBackSuccess() {
		if (mPreOrderInfo != null) {
			MonitorManage.getInstance().onEventPurchase("", mPreOrderInfo.getProductName(), "", 1, "", true, (int)mPreOrderInfo.getAmount());
		}
		DialogManager.getInstance().dismissLoading();
		finish();
		if (LoginManager2.getInstance().getPayCallback() != null) {
			LoginManager2.getInstance().getPayCallback().onPaySuccess();
		}
	}

	/**
	 * Selects index 0 of the pre-order's method list; get(0) throws if that list is empty.
	 */
	private void firstSelectPay() {
		selectPay(mPreOrderInfo.getPayMethod(), 0);
	}

	/**
	 * Loads gear entries and pays only if one entry's mark equals the product id; otherwise it
	 * logs and reports failure without closing the screen. Results other than 1 do nothing.
	 */
	private void loadGearList(final PayInfoWrapper payInfo) {
		mGearController = new GearController(Streams$DialogPluginActivity.this);
		mGearController.loadGears(new ActionCallBack() {

			@Override
			public void onActionResult(int what, Object obj) {
				if (what == 1) {
					// Every gear mark is collected for the billing query, and needShowPay records
					// whether any mark matches the product id.
					ArrayList<GearInfo> list = (ArrayList<GearInfo>) obj;
					String[] itemInfos = new String[list.size()];
					boolean needShowPay = false;
					for (int i = 0; i < list.size(); i++) {
						GearInfo info = list.get(i);
						Logger.i("档位列表：getGearMark=" + info.getGearMark() + ";;getAmount=" + info.getAmount() + ";;sukid=" + mPreOrderInfo.getProductId());
						itemInfos[i] = info.getGearMark();
						if (info.getGearMark().equals(mPreOrderInfo.getProductId())) {
							needShowPay = true;
						}
					}
					GoogleBillingUtil.setLogEnabled(SwitchConstants.LOG_CAT_SWITCH);
					// Queries Google Billing for all collected marks before the pay decision; the
					// second argument is null.
					GoogleBillingUtil.queryProducts(itemInfos, null);
					if (needShowPay) {
						DialogManager.getInstance().showLoadingDialog(Streams$DialogPluginActivity.this, ReflectResource.getInstance(Streams$DialogPluginActivity.this).getString("film_java_pay_ing_lable"));
						if (mPayControl != null) {
							mPayControl.cancelTask();
						}
						mPayControl = new PayController(Streams$DialogPluginActivity.this);
						mPayControl.startPay(payInfo, mPayOverCallBack);
					} else {
						Logger.e("充值档位信息不匹配！");
						if (LoginManager2.getInstance().getPayCallback() != null) {
							LoginManager2.getInstance().getPayCallback().onPayFailed();
						}
					}
				}
			}
		});
	}

	/**
	 * currentPayInfo starts non-null, so a pay click before any selection still takes the method
	 * path rather than voucherPay.
	 */
	private void initData() {
		payMethodLists = new ArrayList<PayMethodList>();
		itemInfoList = new ArrayList<PayMethodItemInfo>();
		currentPayInfo = new PayMethodItemInfo();
		mPreOrderInfo = (PreOrderInfo) getIntent().getSerializableExtra("pre_order_info");
		mPayOrderInfo = (PayOrderInfo) getIntent().getSerializableExtra("pay_order_info");
	}

	/**
	 * Maps pay result codes: 3 cancel, 6 fail, 5 success, 1 passes a status string to alipayOver;
	 * other codes are ignored.
	 */
	private void initListener() {
		mPayOverCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int what, Object obj) {
				switch (what) {
				case 3:
					callBackCancel();
					break;
				case 6:
					callBackFail();
					break;
				case 5:
					callBackSuccess();
					break;
				case 1:
					String paramString = (String) obj;
					alipayOver(paramString);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Views are looked up by resource name through ReflectResource. The order amount views are
	 * filled and then hidden, and the fee detail layout is made invisible.
	 */
	private void initView() {
		mImgClose = (ImageView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_img_close");
		mTvProductInfo = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_tv_product_info");
		mOrderAmount = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_tv_orderamount_info");
		mOrderAmountCurrencyTv = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_tv_orderamount_currency");
		mTvVoucherNull = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_tv_voucher_null");
		mLayoutVoucher = (RelativeLayout) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_layout_voucher_info");
		mLayoutVoucherSelect = (LinearLayout) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_layout_voucher_select");
		mTvVoucherAmount = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_tv_voucher_amount");
		mLayoutRebate = (RelativeLayout) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_layout_rebate_info");
		mTvRebate = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_tv_rebate");
		mPayGridview = (PayGridview) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_grid_recharge");
		mBtPay = (Button) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_bt_pay");
		mBtPay.setVisibility(View.GONE);
		mTvTitle = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_id_tv_pay_title");
		mTvKeFuZH = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_server_people");
        mTvFee = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_tv_fee");
        mTvFeeCurrencyTv = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_tv_fee_currency");
		mLayoutFee = (RelativeLayout) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_layout_fee_amount");
		mLayoutFeeDes = (LinearLayout) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_layout_des");
		mTvDes = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_tv_des");
		// Underlines the fee description so it reads as a link; its click opens the compensation
		// dialog.
		mTvDes.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvDes.getPaint().setAntiAlias(true);
        if(mPreOrderInfo != null && mPreOrderInfo.getTollData() != null) {
			mTvDes.setText(mPreOrderInfo.getTollData().getShowCompensationTitle());
		}
		mTvFeeFinal = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_tv_fee_detail");
        mTvFeeFinalCurrencyTv = (TextView) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_tv_fee_detail_currency");
		mLayoutFeeFinal = (RelativeLayout) ReflectResource.getInstance(Streams$DialogPluginActivity.this).getWidgetView(mContentView, "film_pay_layout_fee_detail");
		mLayoutFeeFinal.setVisibility(View.INVISIBLE);
		
		// The adapter is given payMethodLists filled with clone() results, not the pre-order's own
		// method list.
		for (int i = 0; i < mPreOrderInfo.getPayMethod().size(); i++) {
			payMethodLists.add((PayMethodList) mPreOrderInfo.getPayMethod().get(i).clone());
		}
		mPayTypeAdapter = new PayMethodAdapter(this, payMethodLists);
		mPayGridview.setAdapter(mPayTypeAdapter);
		
		mTvProductInfo.setText(mPreOrderInfo.getProductName());
		// Amounts are shown with two decimals, e.g. 6.5 becomes "6.50".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		
		mOrderAmount.setText(decimalFormat.format(mPreOrderInfo.getAmount()));
        mOrderAmountCurrencyTv.setText("(" + mPreOrderInfo.getCurrency() + ")");

        mOrderAmountCurrencyTv.setVisibility(View.GONE);
        mOrderAmount.setVisibility(View.GONE);
        mTvFeeFinalCurrencyTv.setText("(" + mPreOrderInfo.getCurrency() + ")");
		mTvFeeFinal.setText(mPreOrderInfo.getPayAmount() + "");

		mTvKeFuZH.setOnClickListener(Streams$DialogPluginActivity.this);
		mImgClose.setOnClickListener(Streams$DialogPluginActivity.this);
		mTvVoucherAmount.setOnClickListener(Streams$DialogPluginActivity.this);
		mBtPay.setOnClickListener(Streams$DialogPluginActivity.this);
		mPayGridview.setOnItemClickListener(Streams$DialogPluginActivity.this);
		mTvDes.setOnClickListener(Streams$DialogPluginActivity.this);
		
		mLayoutRebate.setVisibility(View.GONE);
		mLayoutVoucher.setVisibility(View.VISIBLE);
		// Auto-pick: sort vouchers by expiry, then take the first usable one. Times are in
		// seconds, so now is millis divided by 1000.
		if (mPreOrderInfo.getVoucherList() != null && mPreOrderInfo.getVoucherList().size() != 0) {
			try {
				final long currentTime = (long) AmountUtil.divide(System.currentTimeMillis(), 1000.0);
				Collections.sort(mPreOrderInfo.getVoucherList(), new Comparator<PayVoucher>() {

					@Override
					public int compare(PayVoucher lhs, PayVoucher rhs) {
						// Larger now-minus-expiry comes first, so the soonest-expiring voucher
						// leads. E.g. now 1000 with expiries 1500 and 1200 gives -500 and -200,
						// and 1200 sorts first.
						long l = currentTime - Long.parseLong(lhs.getType_etime());
						long r = currentTime - Long.parseLong(rhs.getType_etime());
						if (l < r) {
							return 1;
						} else if (l > r) {
							return -1;
						} else {
							return 0;
						}
					}
				});
				// Usable means using "0", pay amount at least the voucher minimum, and now between
				// start and end time (seconds × 1000 compared with millis); break keeps the first
				// match only.
				for (PayVoucher payVoucher : mPreOrderInfo.getVoucherList()) {
					if (payVoucher.getUsing().equals("0") && mPreOrderInfo.getPayAmount() >= Double.parseDouble(payVoucher.getType_Minimum())) {
						if (System.currentTimeMillis() <= AmountUtil.multiply(Double.parseDouble(payVoucher.getType_etime()), 1000.0) && System.currentTimeMillis() >= AmountUtil.multiply(Double.parseDouble(payVoucher.getType_stime()), 1000.0)) {
							payVoucher.setIsSelect("1");
							mSelectVoucher = payVoucher;
							break;
						}
					}
				}
			} catch (Exception e) {

			}
			// A parse failure inside the try leaves mSelectVoucher null, because it is set only
			// just before the break, so that case also gets the no-voucher label.
			if (mSelectVoucher == null) {// 如果所有代金券都过期或者都用完 显示无代金券选项
				mTvVoucherAmount.setText(ReflectResource.getInstance(Streams$DialogPluginActivity.this).getString("film_java_pay_nouse_lable"));
				firstSelectPay();
			} else {
				mTvVoucherAmount.setText("-" + mSelectVoucher.getType_amount());
				// Same full-coverage test as in the voucher dialog: fees hidden, final 0,
				// currentPayInfo cleared.
				if (Double.parseDouble(mSelectVoucher.getType_amount().trim()) >= Double.parseDouble("" + mPreOrderInfo.getPayAmount())) {
					mLayoutFee.setVisibility(View.GONE);
					mLayoutFeeDes.setVisibility(View.GONE);
					mBtPay.setVisibility(View.VISIBLE);
					currentPayInfo = null;
					mTvFeeFinal.setText("0");
					mTvTitle.setText(ReflectResource.getInstance(Streams$DialogPluginActivity.this).getString("film_layout_pay_voucher_lable"));
				} else {
					// Partial coverage shows pay amount minus voucher, selects the first method,
					// then re-quotes with the voucher amount.
					mTvFeeFinal.setText("" + AmountUtil.subtract(mPreOrderInfo.getPayAmount(), Double.parseDouble(mSelectVoucher.getType_amount().trim())));
					firstSelectPay();

					requestPreCreateOrder();
				}
			}
		} else {
			// Without any vouchers the label shows "0" and no re-quote is made.
			mTvVoucherAmount.setText("0");
			firstSelectPay();
		}
	}

	/**
	 * Balance payment is refused with a toast when the selected voucher's using flag is "1".
	 * Otherwise the balance dialog reports 1 as success and 0 as failure.
	 */
	private void payToLB(final PayInfoWrapper pre) {
		if (mSelectVoucher != null && mSelectVoucher.getUsing().equals("1")) {
			ToastUtil.showToast(Streams$DialogPluginActivity.this, ReflectResource.getInstance(Streams$DialogPluginActivity.this).getString("film_java_pay_vouchering_lable"), Toast.LENGTH_SHORT);
			return;
		}
		DialogManager.getInstance().showBalancePay2Dialog(Streams$DialogPluginActivity.this, mPreOrderInfo, pre, itemInfoList, new ActionCallBack() {

			@Override
			public void onActionResult(int what, Object obj) {
				if (what == 1) {
					Streams$DialogPluginActivity.this.finish();
					if (LoginManager2.getInstance().getPayCallback() != null) {
						LoginManager2.getInstance().getPayCallback().onPaySuccess();
					}
				} else if (what == 0) {
					Streams$DialogPluginActivity.this.finish();
					if (LoginManager2.getInstance().getPayCallback() != null) {
						LoginManager2.getInstance().getPayCallback().onPayFailed();
					}
				}
			}
		});
	}

	/**
	 * Copies the chosen entry's fields into currentPayInfo, recreating it if the voucher-only path
	 * had cleared it. It then refills the sub-options, marks the grid selection by index,
	 * recomputes the fee and final amount, and shows the pay button.
	 */
	private void selectPay(ArrayList<PayMethodList> list, int position) {
		Logger.d("selectPay:"+list.size() +",position:"+ position);
		if (currentPayInfo == null) {
			currentPayInfo = new PayMethodItemInfo();
		}
		currentPayInfo.setPay_type(list.get(position).getPay_type());
		currentPayInfo.setPay_name(list.get(position).getPay_name());
		currentPayInfo.setPay_img(list.get(position).getPay_img());
		currentPayInfo.setPay_bank(list.get(position).getPay_bank());
		currentPayInfo.setPay_channel_fee(list.get(position).getPay_channel_fee());
		currentPayInfo.setPay_aisle_fee(list.get(position).getPay_aisle_fee());
		currentPayInfo.setPay_fixed_fee(list.get(position).getPay_fixed_fee());
		currentPayInfo.setExchange_rate_ratio(list.get(position).getExchange_rate_ratio());
		currentPayInfo.setMin_money(list.get(position).getMin_money());
		currentPayInfo.setMax_money(list.get(position).getMax_money());
		currentPayInfo.setCurrency(list.get(position).getCurrency());
		
		// Cleared on every call, so a method without sub-options leaves it empty and the pay click
		// goes straight to PayController.
		itemInfoList.clear();
		if (list.get(position).getSub() != null && list.get(position).getSub().size()>0) {
			Logger.d("selectPay size:"+list.get(position).getSub().size());
			itemInfoList.addAll(list.get(position).getSub());
		}
		for (int i = 0; i < payMethodLists.size(); i++) {
			PayMethodList info = payMethodLists.get(i);
			if (i == position) {
				info.setIsSelect(1);
			} else {
				info.setIsSelect(0);
			}

			// lastSelectPayPosition is the grid index whose name and type match the copied entry.
			if (currentPayInfo.getPay_name().equals(payMethodLists.get(i).getPay_name())
					&& currentPayInfo.getPay_type() == payMethodLists.get(i).getPay_type()) {
				lastSelectPayPosition = i;
			}
		}
		PayMethodAdapter tmpAdapter = (PayMethodAdapter) mPayGridview.getAdapter();
		tmpAdapter.notifyDataSetChanged();

		mTvTitle.setText(TextUtils.isEmpty(currentPayInfo.getPay_name()) ? "" : currentPayInfo.getPay_name());

		// Each fee field falls back to 0 when empty or not numeric.
		double channelFee = 0.0;
		try {
			if(!TextUtils.isEmpty(currentPayInfo.getPay_channel_fee())) {
				channelFee = Double.parseDouble(currentPayInfo.getPay_channel_fee());
			}
		} catch (Exception e) {
		}
		double rate = 0.0;
		try {
			if(!TextUtils.isEmpty(currentPayInfo.getExchange_rate_ratio())) {
				rate = Double.parseDouble(currentPayInfo.getExchange_rate_ratio());
			}
		} catch (Exception e) {
		}
		double feeVal = 0.0;
		try {
			if(!TextUtils.isEmpty(currentPayInfo.getPay_fixed_fee())) {
				feeVal = Double.parseDouble(currentPayInfo.getPay_fixed_fee());
			}
		} catch (Exception e) {

		}

		// Multiplier applied to the channel and fixed part, e.g. rate 0.1 gives 1.1.
		double ratehike = AmountUtil.add(1.0, rate);//汇率方式
		Logger.i("ratehikes:" + ratehike);
        double fee_final = 0.0;
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// With base = amount - voucher: fee = (base × channelFee + fixed) × (1 + rate) + base ×
		// rate, and final = base + fee. E.g. 100 - 10 = 90, 90 × 0.02 = 1.8, plus 1 gives 2.8,
		// times 1.1 gives 3.08, plus 9 gives 12.08, so the final is 102.08.
		if (mSelectVoucher != null) {
            double amount = 0.0;
            try {
                amount = Double.parseDouble(mSelectVoucher.getType_amount());
            } catch (Exception e) {

            }

            double freeMoney = AmountUtil.multiply(AmountUtil.subtract(mPreOrderInfo.getAmount(), amount), channelFee);
            Logger.i("freeMoney:" + freeMoney);
            double fixed_sum = AmountUtil.add(freeMoney, feeVal);//固定+比例方式
            Logger.i("fixed_sum:" + fixed_sum);
            double result = AmountUtil.multiply(fixed_sum, ratehike);
            Logger.i("result:" + result);

            double rateMoney = AmountUtil.multiply(AmountUtil.subtract(mPreOrderInfo.getAmount(), amount), rate);
            Logger.i("rateMoney:" + rateMoney);
            double feeResults = AmountUtil.add(result, rateMoney);
            Logger.i("feeResults:" + feeResults);
            if (feeResults > 0) {
                mTvFee.setText(decimalFormat.format(feeResults));
				fee_final = AmountUtil.add(AmountUtil.subtract(mPreOrderInfo.getAmount(), amount), feeResults);
				Logger.i("sum:" + fee_final);
                if (fee_final > 0) {
                    mTvFeeFinal.setText(decimalFormat.format(fee_final));
                } else {
                    mTvFeeFinal.setText("0");
                }
            } else {
                // When the fee is not positive, fee shows "0", final is just the base, and a
                // non-positive base shows "0".
                mTvFee.setText("0");
                fee_final = AmountUtil.subtract(mPreOrderInfo.getAmount(), amount);
                double fee_final_min = 0.0;
                if (fee_final > 0) {
                    fee_final_min = fee_final;
                    mTvFeeFinal.setText(decimalFormat.format(fee_final_min));
                } else {
                    mTvFeeFinal.setText("0");
                }
                Logger.i("fee_final:" + fee_final);
            }
		} else {
			// Without a voucher the base is the full amount and the fee is shown even when 0, e.g.
			// amount 50 with empty fee fields shows 0.00 and 50.00.
			double freeMoney = AmountUtil.multiply(AmountUtil.subtract(mPreOrderInfo.getAmount(), 0.0), channelFee);
            Logger.i("freeMoney:" + freeMoney);
            double fixed_sum = AmountUtil.add(freeMoney, feeVal);//固定+比例方式
            Logger.i("fixed_sum:" + fixed_sum);
            double result = AmountUtil.multiply(fixed_sum, ratehike);
            Logger.i("result:" + result);

            double rateMoney = AmountUtil.multiply(AmountUtil.subtract(mPreOrderInfo.getAmount(), 0.0), rate);
            Logger.i("rateMoney:" + rateMoney);
            double feeResults = AmountUtil.add(result, rateMoney);
            Logger.i("feeResults:" + feeResults);
            mTvFee.setText(decimalFormat.format(feeResults));
			fee_final = AmountUtil.add(AmountUtil.subtract(mPreOrderInfo.getAmount(), 0.0), feeResults);
			Logger.i("sum:" + fee_final);

            double fee_final_min = 0.0;
            if (fee_final > 0) {
                fee_final_min = fee_final;
                mTvFeeFinal.setText(decimalFormat.format(fee_final_min));
            } else {
                mTvFeeFinal.setText("0");
            }
        }
		// The aisle fee is parsed only to decide whether the fee views appear.
		double aisleFee = 0.0;
		try {
			if(!TextUtils.isEmpty(currentPayInfo.getPay_aisle_fee())) {
				aisleFee = Double.parseDouble(currentPayInfo.getPay_aisle_fee());
			}
		} catch (Exception e) {
		}
		// Fee views appear only when some fee is positive and the toll data flag for that view is
		// "1"; missing toll data hides both.
		if ((channelFee > 0) || (aisleFee > 0) || (feeVal > 0)) {
			if(mPreOrderInfo.getTollData()!=null) {
				if("1".equals(mPreOrderInfo.getTollData().getShowTollStatus())) {
					mLayoutFee.setVisibility(View.VISIBLE);
				} else {
					mLayoutFee.setVisibility(View.GONE);
				}
				if ("1".equals(mPreOrderInfo.getTollData().getShowCompensationStatus())) {
					mLayoutFeeDes.setVisibility(View.VISIBLE);
				} else {
					mLayoutFeeDes.setVisibility(View.GONE);
				}
			} else {
				mLayoutFee.setVisibility(View.GONE);
				mLayoutFeeDes.setVisibility(View.GONE);
			}
		}else{
			mLayoutFee.setVisibility(View.GONE);
			mLayoutFeeDes.setVisibility(View.GONE);
		}

		// Always shown after a selection, which undoes the hide done while a partial voucher
		// re-quote is pending.
		mBtPay.setVisibility(View.VISIBLE);
	}

	/**
	 * Pays when the voucher covers everything: method 0, a fixed bank code, and the voucher
	 * fields, sent through a fresh PayController.
	 */
	private void voucherPay() {
		// Shows a toast and stops if no voucher is selected.
		if (mSelectVoucher == null) {
			ToastUtil.showToast(ReflectResource.getInstance(Streams$DialogPluginActivity.this).getString("film_java_pay_no_voucher_lable"), Streams$DialogPluginActivity.this);
			return;
		}
		PayInfoWrapper pay = new PayInfoWrapper();
		pay.setAmount(mPreOrderInfo.getAmount());
		pay.setOrder(mPreOrderInfo.getOrder());
		pay.setServerNum(mPreOrderInfo.getServerNum());
		pay.setServerName(mPreOrderInfo.getServerName());
		pay.setPlayerName(mPreOrderInfo.getPlayerName());
		pay.setPlayerId(mPreOrderInfo.getPlayerId());
		pay.setExtra(mPreOrderInfo.getExtra());
		pay.setProductName(mPreOrderInfo.getProductName());
		pay.setPayMethod(0);
		pay.setOrderSign(mPreOrderInfo.getOrderSign());
		pay.setBank("VOUYL");
		pay.setUseVoucher(true);
		pay.setDeduction(mSelectVoucher.getType_amount());
		pay.setVouKey(mSelectVoucher.getVoucher_key());
		pay.setVouType(mSelectVoucher.getType_id());
		pay.setCurrency(mPreOrderInfo.getCurrency());
		pay.setSukID(mPreOrderInfo.getProductId());
		DialogManager.getInstance().showLoadingDialog(Streams$DialogPluginActivity.this, ReflectResource.getInstance(this).getString("film_java_pay_ing_lable"));
		if (mPayControl != null) {
			mPayControl.cancelTask();
		}
		mPayControl = new PayController(Streams$DialogPluginActivity.this);
		mPayControl.startPay(pay, mPayOverCallBack);
	}

	/**
	 * Maps the status string from result code 1: "9000" success, "8000" pending, "6001" cancel,
	 * "4000" and "6002" fail; any other string is ignored.
	 */
	public void alipayOver(String pay_stases) {
		if (pay_stases.equals("9000")) {
			callBackSuccess();
		} else if (pay_stases.equals("8000")) {
			callBackChecking();
		} else if (pay_stases.equals("6001")) {
			callBackCancel();
		} else if (pay_stases.equals("4000")) {
			callBackFail();
		} else if (pay_stases.equals("6002")) {
			callBackFail();
		}
	}

	/**
	 * Needs exact status strings; each outcome runs 500 ms later through mContentView.postDelayed.
	 */
	public void cardPayOver(String pay_stases) {
		if (pay_stases.equals("card_pay_success")) {
			mContentView.postDelayed(new Runnable() {

				@Override
				public void run() {
					callBackSuccess();
				}
			}, 500);
		} else if (pay_stases.equals("card_pay_fail")) {
			mContentView.postDelayed(new Runnable() {

				@Override
				public void run() {
					callBackFail();
				}
			}, 500);
		} else if (pay_stases.equals("card_pay_cancel")) {
			mContentView.postDelayed(new Runnable() {

				@Override
				public void run() {
					callBackCancel();
				}
			}, 500);
		}
	}

	/**
	 * Matches by substring in the order success, paying, cancel, fail, so the first contained
	 * token wins; each result is posted 500 ms later.
	 */
	public void h5PayOver(String pay_stases) {
		if (pay_stases.contains("h5_success")) {
			mContentView.postDelayed(new Runnable() {

				@Override
				public void run() {
					callBackSuccess();
				}
			}, 500);
		} else if (pay_stases.contains("h5_paying")) {
			mContentView.postDelayed(new Runnable() {

				@Override
				public void run() {
					callBackChecking();
				}
			}, 500);
		}else if (pay_stases.contains("h5_cancel")) {
			mContentView.postDelayed(new Runnable() {

				@Override
				public void run() {
					callBackCancel();
				}
			}, 500);
		}else if (pay_stases.contains("h5_fail")) {
			mContentView.postDelayed(new Runnable() {

				@Override
				public void run() {
					callBackFail();
				}
			}, 500);
		}
	}

	/**
	 * Same substring matching with a 500 ms delay, but it has no fail case.
	 */
	public void wxgfPayOver(String payStases) {
		if (payStases.contains("wxgfh5_success")) {
			mContentView.postDelayed(new Runnable() {

				@Override
				public void run() {
					callBackSuccess();
				}
			}, 500);
		} else if (payStases.contains("wxgfh5_paying")) {
			mContentView.postDelayed(new Runnable() {

				@Override
				public void run() {
					callBackChecking();
				}
			}, 500);
		}else if (payStases.contains("wxgfh5_cancel")) {
			mContentView.postDelayed(new Runnable() {

				@Override
				public void run() {
					callBackCancel();
				}
			}, 500);
		}
	}


	/**
	 * Re-quotes with the voucher amount string, or "0" without a voucher. Only result code 1
	 * changes state.
	 */
	private void requestPreCreateOrder() {

		String amount = mSelectVoucher != null ? mSelectVoucher.getType_amount() : "0";

		if (mPreCreateOrderControl == null) {
			mPreCreateOrderControl = new PreCreateOrderControl(Streams$DialogPluginActivity.this);
		}
		mPreCreateOrderControl.createOrder(mPayOrderInfo, amount, new ActionCallBack() {
			@Override
			public void onActionResult(int code, Object data) {
				if (code == 1) {
					// The response replaces mPreOrderInfo, with currency and product id copied
					// from mPayOrderInfo.
					mPreOrderInfo = (PreOrderInfo) data;
					mPreOrderInfo.setCurrency(mPayOrderInfo.getCurrency());
					mPreOrderInfo.setProductId(mPayOrderInfo.getProductId());
					// Refills the list handed to the adapter in initView, then notifies the
					// adapter and selects the first method, which recomputes fees and shows the
					// pay button.
					payMethodLists.clear();
					for (int i = 0; i < mPreOrderInfo.getPayMethod().size(); i++) {
						payMethodLists.add((PayMethodList) mPreOrderInfo.getPayMethod().get(i).clone());
					}
					PayMethodAdapter tmpAdapter = (PayMethodAdapter) mPayGridview.getAdapter();
					tmpAdapter.notifyDataSetChanged();

					firstSelectPay();
				}
			}
		});

	}
}
