/*
 * Lists payment vouchers with a "no voucher" entry added first and pre-scrolls to the flagged one.
 * A tap validates the entry: "no voucher" reports code 0, and a usable, eligible voucher reports
 * code 1 with that voucher. Both close the dialog first. Other taps show a toast and leave the
 * dialog open. The back image only dismisses.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvinia.wire.adapter.PayVoucherAdapter;
import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.bean.PayVoucher;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.AmountUtil;
import com.velvinia.wire.util.ToastUtil;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class VoucherSelectDialog extends BaseDialog3 implements AdapterView.OnItemClickListener, View.OnClickListener {

    private View contentView;
    private ListView lv_voucher;
    private PayVoucherAdapter adapter;
    private ImageView iv_back;

    /**
     * The dialog's own list: position 0 is the added entry and the caller's entries follow,
     * shifted by one. It stays empty when the caller passes null or no vouchers.
     */
    ArrayList<PayVoucher> voucherList;

    private double amount;

    /**
     * Position in the combined list of the first caller voucher flagged "1"; 0 when none is
     * flagged. A flag at caller index 2 gives 3.
     */
    private int select;

    private ActionCallBack call;

    public VoucherSelectDialog(Context mContext, double amount, ArrayList<PayVoucher> voucherList, ActionCallBack call) {
        super(mContext);
        this.amount = amount;
        this.voucherList = new ArrayList<>();
        if (voucherList != null && voucherList.size() >= 1) {
            for (int i = 0; i < voucherList.size(); i++) {
                // Only the first flagged voucher counts; later flags are ignored.
                if (voucherList.get(i).getIsSelect().equals("1")) {
                    select = i + 1;
                    break;
                }
            }
            // The added entry has type_id "-1", which onItemClick treats as "no voucher". Its
            // using value "0" lets it pass the usability check. It is marked selected only when no
            // caller voucher is.
            PayVoucher payVoucher = new PayVoucher();
            payVoucher.setType_name(ReflectResource.getInstance(mContext).getString("film_java_dialog_voucher_no"));
            payVoucher.setType_id("-1");
            payVoucher.setType_Minimum("0");
            payVoucher.setType_amount("0");
            payVoucher.setUsing("0");
            if (select > 0) {
                payVoucher.setIsSelect("0");
            } else {
                payVoucher.setIsSelect("1");
            }
            this.voucherList.add(payVoucher);
            this.voucherList.addAll(voucherList);
        }
        this.call = call;
    }

    private void initData() {
        adapter = new PayVoucherAdapter(mContext, this.voucherList);
        lv_voucher.setAdapter(adapter);
        // Scrolls so the selected entry is visible.
        lv_voucher.setSelection(select);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        lv_voucher.setOnItemClickListener(this);
    }

    private void initView() {
        iv_back = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"film_select_voucher_iv_back");
        lv_voucher = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"film_select_voucher_lv_voucher");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("film_dialog_select_voucher");
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        initData();
        initListener();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayVoucher voucher = voucherList.get(position);
        // Using "0" means usable; other codes only pick which toast is shown.
        if(voucher.getUsing().equals("0")){
            if (voucher.getType_id().equals("-1")) {//不使用
                DialogManager.getInstance().dismissVoucherSelect();
                call.onActionResult(0,null);
            }else if (amount < Double.parseDouble(voucherList.get(position).getType_Minimum())) {//支付金额小于金额
                ToastUtil.show(String.format(ReflectResource.getInstance(mContext).getString("film_java_dialog_voucher_zuidi"), voucherList.get(position).getType_Minimum()), mContext);
            }else if (System.currentTimeMillis() > AmountUtil.multiply(Double.parseDouble(voucherList.get(position).getType_etime()),1000d)) {//过期代金券
                ToastUtil.show(ReflectResource.getInstance(mContext).getString("film_java_dialog_voucher_guoqi"), mContext);
            }else if (System.currentTimeMillis() < AmountUtil.multiply(Double.parseDouble(voucherList.get(position).getType_stime()),1000d)) { //未开始
                ToastUtil.show(ReflectResource.getInstance(mContext).getString("film_java_dialog_voucher_noqiyong"), mContext);
            } else {
                // The dialog is dismissed before the callback runs, in both success branches.
                DialogManager.getInstance().dismissVoucherSelect();
                call.onActionResult(1,voucherList.get(position));
            }
        }else{
            if(voucher.getUsing().equals("1")){//已使用
                ToastUtil.show(ReflectResource.getInstance(mContext).getString("film_java_dialog_voucher_using"), mContext);
            }else if(voucher.getUsing().equals("2")){//券编号无效
                ToastUtil.show(ReflectResource.getInstance(mContext).getString("film_java_dialog_voucher_shixiao"), mContext);
            }else{//不可使用
                ToastUtil.show(ReflectResource.getInstance(mContext).getString("film_java_dialog_voucher_noshiyong"), mContext);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, and its id check guards the
        // dismissal.
        if (v.getId() == iv_back.getId()) {
            DialogManager.getInstance().dismissVoucherSelect();
        }
    }

}
