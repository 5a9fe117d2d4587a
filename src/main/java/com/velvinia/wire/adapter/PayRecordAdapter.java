/*
 * Shows a history of payment records, each row with a type label, a finish time, and an amount
 * followed by its currency in parentheses. Rows are inflated once from a named layout through
 * ReflectResource, and their three text views are kept in a holder in the view tag. The recharge
 * mode decides both the label and the amount colour. Mode 0 gets the film_java_adapter_record_pay
 * string with the amount in film_yellow_f9cf2d. Every other mode gets film_java_adapter_record_buy
 * with the amount in film_black.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinia.wire.bean.PayRecord;
import com.velvinia.wire.util.FormatUtil;
import com.pudding.resloader.ReflectResource;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {

    private ArrayList<PayRecord> records;
    private Context context;
    private String label;

    public PayRecordAdapter(ArrayList<PayRecord> records, Context context, String label) {
        super();
        this.records = records;
        this.context = context;
        this.label = label;
    }

    @Override
    public int getCount() {
        // The records list must be non-null from construction on, since its size is read directly.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayRecordViewHolder holder = null;
        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_fragment_account_pay_record");
            holder = new PayRecordViewHolder();
            holder.typeText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_itemrecord_tv_order_type");
            holder.timeText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_itemrecord_tv_order_time");
            holder.amountText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_itemrecord_tv_order_amount");
            convertView.setTag(holder);
        } else {
            holder = (PayRecordViewHolder) convertView.getTag();
        }

        PayRecord item = records.get(position);
        // A non-empty time string is parsed by FormatUtil and rewritten as "yyyy.MM.dd HH:mm:ss".
        // An empty or null time clears the field, so a recycled row never shows a leftover date.
        if (!TextUtils.isEmpty(item.getRecharge_finishTime())) {
            holder.timeText
                    .setText(FormatUtil.formatDate(FormatUtil.parseDate(item.getRecharge_finishTime()), "yyyy.MM.dd HH:mm:ss"));
        } else {
            holder.timeText.setText("");
        }
        DecimalFormat format = new DecimalFormat("0.00");
        // The recharge amount is a string and must hold a number for parseDouble. An amount of
        // "100" with currency "USD" reads "100.00(USD)".
        double money = Double.parseDouble(item.getRecharge_amount());
        holder.amountText.setText(format.format(money) + "(" + item.getRecharge_currency() + ")");
        // Both colour and label are set in each branch, so a reused row never keeps the styling of
        // its previous record.
        if (item.getRecharge_mode() == 0) {
            holder.amountText
                    .setTextColor(ReflectResource.getInstance(context).getColor("film_yellow_f9cf2d"));
            holder.typeText.setText(
                    ReflectResource.getInstance(context).getString("film_java_adapter_record_pay"));
        } else {
            holder.amountText.setTextColor(ReflectResource.getInstance(context).getColor("film_black"));
            holder.typeText.setText(
                    ReflectResource.getInstance(context).getString("film_java_adapter_record_buy"));
        }

        return convertView;
    }

    public class PayRecordViewHolder {
        TextView typeText;
        TextView timeText;
        TextView amountText;
    }
}
