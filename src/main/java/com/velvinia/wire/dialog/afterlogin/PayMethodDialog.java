/*
 * Shows a payment method picker for a pre-order: a grid of methods in which one is selected at a
 * time, with the total recalculated from the chosen method's fees. onCreate inflates the layout,
 * initViews builds the grid and selects the first method, and bindListeners then wires the clicks
 * and the result callback. Selecting a method flags it in the shared list and updates the title
 * and fee text. Pressing pay sets that method's bank on payInfo and starts a new PayController,
 * whose result comes back through innerCallBack.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.wire.adapter.PayMethodGridAdapter;
import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.bean.PayInfoWrapper;
import com.velvinia.wire.bean.PayMethodItemInfo;
import com.velvinia.wire.bean.PreOrderInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.pay.PayController;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.AmountUtil;
import com.velvinia.wire.widget.PayGridview;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PayMethodDialog extends BaseDialog3 implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView titleView;
    private TextView feeView;
    private TextView currencyView;
    private PayGridview payGridView;

    private PayMethodGridAdapter adapter;

    /**
     * Stored as given, not copied, so setIsSelect in selectMethod changes the caller's items.
     */
    private ArrayList<PayMethodItemInfo> methodList;

    private ImageView closeImage;
    private Button payButton;

    /**
     * initViews first sets an empty PayMethodItemInfo, which stays the pay target if methodList is
     * empty; otherwise selectMethod replaces it with the chosen item.
     */
    private PayMethodItemInfo selectedMethod;

    private PayController payTask;

    private Context context;
    private ActionCallBack callback;
    private ActionCallBack innerCallBack;

    private PreOrderInfo preOrder;
    private PayInfoWrapper payInfo;

    private LinearLayout amountLayout;
    private View dialogView;

    public PayMethodDialog(Context context, PreOrderInfo preOrder, PayInfoWrapper payInfo,
            ArrayList<PayMethodItemInfo> list,
            ActionCallBack callback) {
        super(context);
        this.context = context;
        this.methodList = list;
        this.preOrder = preOrder;
        this.payInfo = payInfo;
        this.callback = callback;
    }

    private void bindListeners() {
        innerCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object extra) {
                DialogManager.getInstance().dismissLoading();
                switch (resultCode) {
                    case 3:
                        // This dialog is closed with dismissPayMethod. Code 3 reports -1, codes 1
                        // and 5 report 1, and 6 reports 0. Other codes keep the dialog open.
                        DialogManager.getInstance().dismissPayMethod();
                        callback.onActionResult(-1, null);
                        break;
                    case 1:

                    case 5:
                        DialogManager.getInstance().dismissPayMethod();
                        callback.onActionResult(1, null);
                        break;
                    case 6:
                        DialogManager.getInstance().dismissPayMethod();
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

    private void initViews() {
        titleView = (TextView)ReflectResource.getInstance(context).getWidgetView(dialogView, "film_id_tv_pay_title");
        closeImage = (ImageView)ReflectResource.getInstance(context).getWidgetView(dialogView, "film_pay_img_close");
        feeView = (TextView)ReflectResource.getInstance(context).getWidgetView(dialogView, "film_pay_tv_fee_detail");
        currencyView = (TextView)ReflectResource.getInstance(context).getWidgetView(dialogView, "film_pay_tv_fee_detail_currency");

        payGridView = (PayGridview)ReflectResource.getInstance(context).getWidgetView(dialogView, "film_pay_grid_recharge");

        payButton = (Button)ReflectResource.getInstance(context).getWidgetView(dialogView, "film_pay_bt_pay");

        amountLayout = (LinearLayout)ReflectResource.getInstance(context).getWidgetView(dialogView, "film_pay_secondary_layout_amount");
        amountLayout.setVisibility(View.GONE);

        // Without both payInfo and preOrder, the grid gets no adapter, the fee is not filled in
        // and no method is selected.
        if (payInfo != null && preOrder != null) {

            adapter = new PayMethodGridAdapter(context, methodList);
            payGridView.setAdapter(adapter);

            selectedMethod = new PayMethodItemInfo();

            DecimalFormat df = new DecimalFormat("0.00");

            // This first value uses getPayAmount; selectMethod, called right after, overwrites it
            // with a total built from getAmount once a method is selected.
            feeView.setText(df.format(preOrder.getPayAmount()));
            currencyView.setText("(" + preOrder.getCurrency() + ")");

            selectFirstMethod();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == closeImage.getId()) {
            DialogManager.getInstance().dismissPayMethod();
            callback.onActionResult(-1, null);
        } else if (view.getId() == payButton.getId()) {
            DialogManager.getInstance().showLoadingDialog(context, ReflectResource.getInstance(context).getString("film_java_pay_ing_lable"));
            // An earlier PayController is cancelled before a fresh one is created for this
            // attempt.
            if (payTask != null) {
                payTask.cancelTask();
            }
            payTask = new PayController(context);

            // Pays with whichever method selectMethod last stored.
            payInfo.setBank(selectedMethod.getPay_bank());
            payTask.startPay(payInfo, innerCallBack);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogView = ReflectResource.getInstance(context).getLayoutView("film_dialog_pay_secondary");
        setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        initViews();
        bindListeners();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used directly as an index into methodList.
        selectMethod(methodList, position);
    }

    private void selectFirstMethod() {
        selectMethod(methodList, 0);
    }

    private void selectMethod(ArrayList<PayMethodItemInfo> list, int index) {
        // A null list or an index past the end leaves the selection, title and fee unchanged.
        if (list == null || index >= list.size()) {
            return;
        }

        // Exactly one item ends up flagged with 1 and all others with 0.
        for (int i = 0; i < list.size(); i++) {
            PayMethodItemInfo info = list.get(i);
            if (i == index) {
                info.setIsSelect(1);
            } else {
                info.setIsSelect(0);
            }
        }
        adapter.notifyDataSetChanged();

        selectedMethod = list.get(index);

        titleView.setText((TextUtils.isEmpty(selectedMethod.getPay_name()) ? "" : selectedMethod.getPay_name()));

        double pay_channel_fee = 0;

        // Each fee field that is empty or not a number stays 0, because its parse error is caught
        // and ignored.
        try {
            if (!TextUtils.isEmpty(selectedMethod.getPay_channel_fee())) {
                pay_channel_fee = Double.parseDouble(selectedMethod.getPay_channel_fee());
            }
        } catch (Exception e) {

        }

        double exchange_rate_ratio = 0;

        try {
            if (!TextUtils.isEmpty(selectedMethod.getExchange_rate_ratio())) {
                exchange_rate_ratio = Double.parseDouble(selectedMethod.getExchange_rate_ratio());
            }
        } catch (Exception e) {

        }

        double pay_fixed_fee = 0;

        try {
            if (!TextUtils.isEmpty(selectedMethod.getPay_fixed_fee())) {
                pay_fixed_fee = Double.parseDouble(selectedMethod.getPay_fixed_fee());
            }
        } catch (Exception e) {

        }
        // The fee chain works on a base, which is the amount minus the deduction, or the full
        // amount without a voucher. The base times pay_channel_fee, plus the fixed fee, is scaled
        // by 1 + exchange_rate_ratio; then the base times the ratio is added, and the total is
        // added to the base. E.g. amount 100, deduction 10, channel 0.02, fixed 1, ratio 0.05: 1.8
        // + 1 = 2.8, times 1.05 is 2.94, plus 4.5 gives 7.44, total 97.44.
        double ratehikes = AmountUtil.add(1, exchange_rate_ratio);
        double freeMoney;
        double rateMoney;
        double fixed_sum;
        double result;
        double feeResults;
        double sum;
        Logger.i("ratehikes:" + ratehikes);

        DecimalFormat df = new DecimalFormat("0.00");
        if (payInfo.isUseVoucher()) {
            double deduction = 0D;
            // A deduction that fails to parse counts as 0, so the full amount becomes the base.
            try {
                deduction = Double.parseDouble(payInfo.getDeduction());
            } catch (Exception e) {
            }

            freeMoney = AmountUtil.multiply(AmountUtil.subtract(preOrder.getAmount(), deduction), pay_channel_fee);// 手续费
            Logger.i("freeMoney:" + freeMoney);
            fixed_sum = AmountUtil.add(freeMoney, pay_fixed_fee);
            Logger.i("fixed_sum:" + fixed_sum);
            result = AmountUtil.multiply(fixed_sum, ratehikes);
            Logger.i("result:" + result);
            rateMoney = AmountUtil.multiply(AmountUtil.subtract(preOrder.getAmount(), deduction), exchange_rate_ratio);// 汇率
            Logger.i("rateMoney:" + rateMoney);
            feeResults = AmountUtil.add(result, rateMoney);
            Logger.i("feeResults:" + feeResults);
            // Only the voucher branch checks the fee total: zero or negative fees show the bare
            // base as an unformatted number instead of the 0.00 pattern.
            if (feeResults > 0) {
                sum = AmountUtil.add(AmountUtil.subtract(preOrder.getAmount(), deduction), feeResults);
                Logger.i("sum:" + sum);
                feeView.setText(df.format(sum));
            } else {
                feeView.setText("" + AmountUtil.subtract(preOrder.getAmount(), deduction));
            }
        } else {

            // Without a voucher the same chain runs on the full amount, and the sum is always
            // shown in the 0.00 pattern, even when the fees are zero.
            freeMoney = AmountUtil.multiply(AmountUtil.subtract(preOrder.getAmount(), 0D), pay_channel_fee);// 手续费
            Logger.i("freeMoney:" + freeMoney);
            fixed_sum = AmountUtil.add(freeMoney, pay_fixed_fee);
            Logger.i("fixed_sum:" + fixed_sum);
            result = AmountUtil.multiply(fixed_sum, ratehikes);
            Logger.i("result:" + result);
            rateMoney = AmountUtil.multiply(AmountUtil.subtract(preOrder.getAmount(), 0D), exchange_rate_ratio);// 汇率
            Logger.i("rateMoney:" + rateMoney);
            feeResults = AmountUtil.add(result, rateMoney);
            Logger.i("feeResults:" + feeResults);
            sum = AmountUtil.add(AmountUtil.subtract(preOrder.getAmount(), 0D), feeResults);
            Logger.i("sum:" + sum);
            feeView.setText(df.format(sum));
        }

        // Each successful selection makes the pay button visible.
        payButton.setVisibility(View.VISIBLE);
    }

}
