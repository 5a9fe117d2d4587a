/*
 * Shows a dialog for paying an order from one of two coin balances (PTB or ZSB) or from both
 * combined, and reports the outcome through the callback given to the constructor. onCreate
 * inflates the layout and binds the widgets. It then runs updateViews to work out the amount due
 * and preselect a checkbox, and installs the listeners last. The three checkboxes act as one
 * exclusive group: onCheckedChanged unchecks the others and enables the pay button only when the
 * chosen balance covers the amount. pay turns the checked box into a bank code on payInfo and
 * starts a PayController, whose result payCallback translates; refreshBalance reloads the balances
 * into orderInfo and reruns updateViews.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.bean.PayInfoWrapper;
import com.velvinia.wire.bean.PreOrderCoinInfo;
import com.velvinia.wire.bean.PreOrderInfo;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.GetUserInfoTask;
import com.velvinia.wire.control.pay.PayController;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.AmountUtil;
import com.velvinia.wire.util.ToastUtil;
import com.pudding.resloader.ReflectResource;

import java.text.DecimalFormat;

public class BalancePayDialog extends BaseDialog3 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View rootView;
    private ImageView backButton;
    private ImageView refreshButton;
    private TextView payAmount;
    private TextView payAmountCurrency;
    private TextView coinBalanceCurrency;
    private TextView coinBalance;
    private CheckBox coinCheckBox;
    private Button payButton;
    /**
     * Shared with PayController: pay writes the bank code into it, and updateViews reads its
     * voucher flag and deduction string.
     */
    private PayInfoWrapper payInfo;
    /**
     * Holds the order total, currency and the coin balances returned by getBiData; refreshBalance
     * replaces the balances, and every check rereads them from here.
     */
    private PreOrderInfo orderInfo;
    /**
     * Receives 1 for success, -1 for the back button or result code 3, and 0 for result code 6.
     */
    private ActionCallBack resultCallback;
    /**
     * Assigned in setupListeners, so pay depends on onCreate having run.
     */
    private ActionCallBack payCallback;
    /**
     * The most recently started payment; pay cancels it before a new one replaces it.
     */
    private PayController payTask;
    /**
     * Amount due after any voucher deduction, floored at zero; updateViews sets it and the balance
     * checks compare against it.
     */
    private double amount;

    private TextView coinStatus;

    private TextView coinBalanceZs;

    private TextView coinBalanceZsUnit;

    private CheckBox coinZsCheckBox;

    private TextView coinZsStatus;

    private CheckBox mixCheckBox;

    private TextView mixStatus;

    /**
     * Only stores its arguments; no view exists until onCreate runs.
     */
    public BalancePayDialog(Context context, PreOrderInfo orderInfo, PayInfoWrapper payInfo, ActionCallBack callBack)
    {
        super(context);
        this.orderInfo = orderInfo;
        this.payInfo = payInfo;
        this.resultCallback = callBack;
    }

    /**
     * When more than one box is checked, mixed wins over ZSB and ZSB wins over PTB in choosing the
     * bank code. With no box checked, a toast is shown and no request is made.
     */
    private void pay()
    {
        if (mixCheckBox.isChecked()) {
            payInfo.setBank("YLMIX");
        } else if (coinZsCheckBox.isChecked()) {
            payInfo.setBank("YLZS");
        } else if (coinCheckBox.isChecked()){
            payInfo.setBank("YLSDK");
        } else {
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_coin_select"), mContext);
            return;
        }
        // The loading dialog stays up until payCallback dismisses it.
        DialogManager.getInstance().showLoadingDialog(mContext, ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_paying"));
        // A payment still pending, for example after a repeated tap, is cancelled before being
        // replaced.
        if (payTask != null)
        {
            payTask.cancelTask();
        }
        payTask = new PayController(mContext);
        payTask.startPay(payInfo, payCallback);
    }

    /**
     * Fetches the user info and rebuilds the order's coin balances from it. On any result other
     * than 1 with non-null data, only the loading dialog is dismissed and the shown balances stay
     * as they were.
     */
    private void refreshBalance()
    {
        DialogManager.getInstance().showLoadingDialog(mContext, ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_refresh"));
        GetUserInfoTask getInfoTask = new GetUserInfoTask(mContext);
        getInfoTask.loadUserInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager.getInstance().dismissLoading();
                if (resultCode == 1 && data != null)
                {
                    UserInfo info = (UserInfo) data;
                    // Missing or unreadable coin data falls back to balance 0.0 and state "1".
                    // updateViews then shows that coin as a zero balance with its box hidden, not
                    // as the state "0" status text.
                    PreOrderCoinInfo coinInfo = new PreOrderCoinInfo();
                    if (info.getPTB() != null)
                    {
                        try {
                            coinInfo.setPTBNum(info.getPTB().getPTBNum());
                            coinInfo.setPTBState(info.getPTB().getPTBState());
                        } catch (Exception e) {
                            coinInfo.setPTBNum(0.0);
                            coinInfo.setPTBState("1");
                        }
                    } else {
                        coinInfo.setPTBNum(0.0);
                        coinInfo.setPTBState("1");
                    }
                    if (info.getZSB() != null) {
                        try {
                            coinInfo.setZSBNum(info.getZSB().getZSBNum());
                            coinInfo.setZSBState(info.getZSB().getZSBState());
                        } catch (Exception e) {
                            coinInfo.setZSBNum(0.0);
                            coinInfo.setZSBState("1");
                        }
                    } else {
                        coinInfo.setZSBNum(0.0);
                        coinInfo.setZSBState("1");
                    }
                    // Replacing the balances before redrawing lets the amount, selection and pay
                    // button reflect the new figures.
                    orderInfo.setBiData(coinInfo);
                    updateViews();
                    return;
                }
            }
        });
    }

    /**
     * Keeps the three boxes exclusive and sets the pay button for the box just checked. Each
     * setChecked(false) on another box re-enters this method with checked false before the balance
     * check below runs.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {

        if (!checked) {
            // Another box is still checked and sets the button through its own call, so nothing
            // changes here; the button is disabled only when every box is clear.
            if (coinCheckBox.isChecked() || coinZsCheckBox.isChecked() || mixCheckBox.isChecked()) {

            } else {
                payButton.setEnabled(false);
                payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_select"));
            }
            return;
        }

        if (checkBox.equals(coinCheckBox)) {
            coinZsCheckBox.setChecked(false);
            mixCheckBox.setChecked(false);
            // PTB alone must cover the whole amount; for example, a balance of 50.00 enables
            // paying against an amount of 49.99 and disables it against 50.01.
            if (orderInfo.getBiData().getPTBNum() >= Double.parseDouble(amount + "")) {
                payButton.setEnabled(true);
                payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_pay"));
            } else {
                payButton.setEnabled(false);
                payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_yuebuzu"));
            }
        } else if (checkBox.equals(coinZsCheckBox)) {
            coinCheckBox.setChecked(false);
            mixCheckBox.setChecked(false);
            // Same rule as PTB, using the ZSB balance alone.
            if (orderInfo.getBiData().getZSBNum() >= Double.parseDouble(amount + "")) {
                payButton.setEnabled(true);
                payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_pay"));
            } else {
                payButton.setEnabled(false);
                payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_yuebuzu"));
            }
        } else if (checkBox.equals(mixCheckBox)) {
            coinCheckBox.setChecked(false);
            coinZsCheckBox.setChecked(false);
            // Mixed payment is refused if ZSB has state "0", if ZSB is zero or less, or if PTB
            // plus ZSB is below the amount. For example, PTB 30 plus ZSB 15 gives 45, which
            // disables paying for 50 but enables it for 40.
            if (orderInfo.getBiData().getZSBState().equals("0") || orderInfo.getBiData().getZSBNum() <= 0 || (AmountUtil.add(orderInfo.getBiData().getPTBNum(), orderInfo.getBiData().getZSBNum()) < Double.parseDouble(amount + ""))) {
                payButton.setEnabled(false);
                payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_yuebuzu"));
            } else {
                // Reasserts mixed as the only checked box before enabling payment.
                mixCheckBox.setChecked(true);
                coinCheckBox.setChecked(false);
                coinZsCheckBox.setChecked(false);
                payButton.setEnabled(true);
                payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_pay"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == backButton.getId())
        {
            DialogManager.getInstance().dismissLoading();
            // Back reports -1 to the caller; this method does not dismiss the dialog itself.
            resultCallback.onActionResult(-1, null);
        } else if (id == payButton.getId())
        {
            pay();
        } else if (id == refreshButton.getId())
        {
            refreshBalance();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(mContext).getLayoutView("film_dialog_paycenter_balance");
        setContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The widgets must be bound before updateViews writes to them. Listeners are added after
        // it, so the preselection here does not fire onCheckedChanged; later calls from
        // refreshBalance do fire it.
        bindViews();
        updateViews();
        setupListeners();
    }

    /**
     * Recomputes the amount, redraws each balance row, picks a default selection and sets the pay
     * button. The rows are handled in order PTB, ZSB, mixed, because each later step reads the
     * boxes checked by the earlier ones.
     */
    private void updateViews()
    {
        if (payInfo.isUseVoucher())
        {
            // With a voucher, the parsed deduction is subtracted; for example, a total of 20.00
            // with deduction "25" gives -5, which is floored to 0.
            double realPayAmount = AmountUtil.subtract(orderInfo.getPayAmount(), Double.parseDouble(payInfo.getDeduction()));
            if ((realPayAmount < 0))
            {
                amount = 0;
            } else {
                amount = realPayAmount;
            }
        } else {
            amount = orderInfo.getPayAmount();
        }
        // Two fixed decimals, so 12.5 displays as 12.50.
        DecimalFormat df = new DecimalFormat("0.00");
        payAmount.setText(df.format(amount));
        payAmountCurrency.setText("(" + orderInfo.getCurrency() + ")");
        coinBalanceCurrency.setText("(" + orderInfo.getCurrency() + ")");
        // State "0" hides the PTB balance and its box and shows a status text instead. A balance
        // of zero or less shows 0.00 with the box hidden. Otherwise PTB is preselected and the
        // other two boxes are cleared.
        if (orderInfo.getBiData().getPTBState().equals("0")) {
            coinBalance.setVisibility(View.GONE);
            coinCheckBox.setChecked(false);
            coinCheckBox.setVisibility(View.INVISIBLE);
            coinStatus.setVisibility(View.VISIBLE);
            coinStatus.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_dongjie"));
        } else if (orderInfo.getBiData().getPTBNum() <= 0) {
            coinBalance.setVisibility(View.VISIBLE);
            coinCheckBox.setChecked(false);
            coinCheckBox.setVisibility(View.INVISIBLE);
            coinStatus.setVisibility(View.GONE);
            coinBalance.setText("0.00");
        } else {
            DecimalFormat df1 = new DecimalFormat("0.00");
            coinBalance.setText(df1.format(orderInfo.getBiData().getPTBNum()));
            coinBalance.setVisibility(View.VISIBLE);
            coinCheckBox.setChecked(true);
            coinZsCheckBox.setChecked(false);
            mixCheckBox.setChecked(false);
            coinCheckBox.setVisibility(View.VISIBLE);
            coinStatus.setVisibility(View.GONE);
            coinStatus.setText("");
        }
        // ZSB follows the same three cases, but a zero balance is written into the status view as
        // "0". ZSB is preselected only when PTB was not.
        if (orderInfo.getBiData().getZSBState().equals("0")) {
            coinBalanceZs.setVisibility(View.GONE);
            coinBalanceZsUnit.setVisibility(View.GONE);
            coinZsCheckBox.setChecked(false);
            coinZsCheckBox.setVisibility(View.INVISIBLE);
            coinZsStatus.setVisibility(View.VISIBLE);
            coinZsStatus.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_dongjie"));
        } else if (orderInfo.getBiData().getZSBNum() <= 0) {
            coinBalanceZs.setVisibility(View.GONE);
            coinBalanceZsUnit.setVisibility(View.GONE);
            coinZsCheckBox.setChecked(false);
            coinZsCheckBox.setVisibility(View.INVISIBLE);
            coinZsStatus.setVisibility(View.VISIBLE);
            coinZsStatus.setText("0");
        } else {
            coinBalanceZs.setText(orderInfo.getBiData().getZSBNum() + "");
            coinBalanceZs.setVisibility(View.VISIBLE);
            coinBalanceZsUnit.setVisibility(View.VISIBLE);
            coinZsCheckBox.setVisibility(View.VISIBLE);
            coinZsStatus.setVisibility(View.GONE);
            coinZsStatus.setText("");
            if (!coinCheckBox.isChecked()) {
                coinZsCheckBox.setChecked(true);
                coinCheckBox.setChecked(false);
                mixCheckBox.setChecked(false);
            } else {
                coinZsCheckBox.setChecked(false);
            }
        }

        // The mixed option is hidden if a deduction string is present or if neither single box
        // ended up checked. It is also hidden if either coin has state "0" or a balance of zero or
        // less. Only otherwise can it be selected.
        if (!TextUtils.isEmpty(payInfo.getDeduction())) {
            mixCheckBox.setChecked(false);
            mixCheckBox.setVisibility(View.INVISIBLE);
            mixStatus.setVisibility(View.VISIBLE);
            mixStatus.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_nouse"));
        } else if (!coinCheckBox.isChecked() && !coinZsCheckBox.isChecked()) {
            mixCheckBox.setChecked(false);
            mixCheckBox.setVisibility(View.INVISIBLE);
            mixStatus.setVisibility(View.VISIBLE);
            mixStatus.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_nouse"));
        } else if (orderInfo.getBiData().getPTBState().equals("0") || orderInfo.getBiData().getZSBState().equals("0") || orderInfo.getBiData().getPTBNum() <= 0 || orderInfo.getBiData().getZSBNum() <= 0) {
            mixCheckBox.setChecked(false);
            mixCheckBox.setVisibility(View.INVISIBLE);
            mixStatus.setVisibility(View.VISIBLE);
            mixStatus.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_nouse"));
        } else {
            mixCheckBox.setVisibility(View.VISIBLE);
            mixStatus.setText("");
            mixStatus.setVisibility(View.GONE);
        }

        // The pay button follows the preselected box.
        if (coinCheckBox.isChecked()) {
            if (orderInfo.getBiData().getPTBNum() >= Double.parseDouble(amount + "")) {
                payButton.setEnabled(true);
                payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_pay"));
            } else{
                // If PTB alone falls short, the selection switches to mixed when no deduction is
                // set, ZSB is usable and the combined balance covers the amount. For example, PTB
                // 30 and ZSB 25 against 50 selects mixed, since 55 >= 50.
                if (TextUtils.isEmpty(payInfo.getDeduction()) && !orderInfo.getBiData().getZSBState().equals("0") && !(orderInfo.getBiData().getZSBNum() <= 0) && (AmountUtil.add(orderInfo.getBiData().getPTBNum(), orderInfo.getBiData().getZSBNum()) >= Double.parseDouble(amount + ""))) {
                    mixCheckBox.setChecked(true);
                    coinCheckBox.setChecked(false);
                    coinZsCheckBox.setChecked(false);

                    payButton.setEnabled(true);
                    payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_pay"));
                } else {
                    payButton.setEnabled(false);
                    payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_yuebuzu"));
                }
            }
        } else if (coinZsCheckBox.isChecked()) {
            if (orderInfo.getBiData().getZSBNum() >= Double.parseDouble(amount + "")) {
                payButton.setEnabled(true);
                payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_pay"));
            } else {
                payButton.setEnabled(false);
                payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_yuebuzu"));
            }
        } else {
            // No box is checked, so paying stays disabled.
            payButton.setEnabled(false);
            payButton.setText(ReflectResource.getInstance(mContext).getString("film_java_dialog_balance_yuebuzu"));
        }

    }

    private void setupListeners()
    {
        // Maps PayController codes to the caller: 1 and 5 report 1, 3 reports -1 and 6 reports 0.
        // Any other code only dismisses the loading dialog and reports nothing.
        payCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                DialogManager.getInstance().dismissLoading();
                switch (actionCode)
                {
                    case 1:
                    case 5:
                        DialogManager.getInstance().dismissLoading();
                        resultCallback.onActionResult(1, null);
                        break;
                    case 3:
                        DialogManager.getInstance().dismissLoading();
                        resultCallback.onActionResult(-1, null);
                        break;
                    case 6:
                        DialogManager.getInstance().dismissLoading();
                        resultCallback.onActionResult(0, null);
                        break;
                }
            }
        };
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // All three boxes share this listener; onCheckedChanged tells them apart by comparing the
        // CompoundButton with each field.
        coinCheckBox.setOnCheckedChangeListener(this);

        coinZsCheckBox.setOnCheckedChangeListener(this);

        mixCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Looks up each widget by resource name inside rootView, so onCreate must inflate rootView
     * before calling this.
     */
    private void bindViews()
    {
        backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_iv_back");
        refreshButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_iv_refresh");
        payAmount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_tv_payamount");
        payAmountCurrency = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_tv_payamount_currency");
        coinBalance = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_tv_coin_balance");
        coinBalanceCurrency = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_tv_coin_balance_currency");
        coinBalanceZs = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_tv_coin_balance_zs");
        coinBalanceZsUnit = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_tv_coin_balance_zs_unit");
        coinCheckBox = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_cb_coin_select");
        coinZsCheckBox = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_cb_coin_select_zs");
        mixCheckBox = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_cb_coin_select_mix");
        payButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_bt_pay");
        coinStatus = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_tv_coin_status");
        coinZsStatus = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_tv_coin_zs_status");
        mixStatus = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "film_pay_blance_tv_mix_status");
    }
}
