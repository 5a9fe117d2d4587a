/*
 * Fills a list of pay methods. Each row shows an icon loaded from the item's image address, the
 * method's name, and a checkbox whose label is a balance printed with two decimals. Rows are
 * inflated once from a named layout through ReflectResource, with their widgets cached in a holder
 * kept in the view tag and reused afterwards. The item's pay bank decides which of its two
 * balances is shown, and its select value decides the checkbox state.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.PayMethodItemInfo;
import com.velvinia.wire.constant.HXContants;
import com.pudding.resloader.ReflectResource;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PayMethodBalanceAdapter extends BaseAdapter {
    Context context;
    private ArrayList<PayMethodItemInfo> payMethods;
    /**
     * Always prints exactly two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00"; one
     * instance serves every row.
     */
    private DecimalFormat format = new DecimalFormat("0.00");

    public PayMethodBalanceAdapter(Context context, ArrayList<PayMethodItemInfo> payMethods) {
        this.context = context;
        this.payMethods = payMethods;
    }

    @Override
    public int getCount() {
        // With no list yet the view shows no rows instead of failing on size().
        if (payMethods == null) {
            return 0;
        }
        return payMethods.size();
    }

    @Override
    public Object getItem(int position) {
        return payMethods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BalanceViewHolder holder;
        if (convertView == null) {
            holder = new BalanceViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_dialog_balance");
            holder.icon = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_payitem_img_pay_type");
            holder.name = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_payitem_tv_pay_name");
            holder.checkBox = (CheckBox) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_payitem_cb_amount");
            convertView.setTag(holder);
        } else {
            holder = (BalanceViewHolder) convertView.getTag();
        }
        ImageLoader2.loadImage(context, payMethods.get(position).getPay_img(), holder.icon);
        holder.name.setText(payMethods.get(position).getPay_name());
        // Items whose pay bank equals HXContants.PAY_BANK_YLSDK show their PTB amount; every other
        // item shows its ZSB amount.
        if (HXContants.PAY_BANK_YLSDK.equals(payMethods.get(position).getPay_bank())) {
            holder.checkBox.setText(format.format(payMethods.get(position).getPTBNum()));
        } else {
            holder.checkBox.setText(format.format(payMethods.get(position).getZSBNum()));
        }
        // Any select value above zero checks the box, and zero or below clears it. Setting it on
        // every bind also resets a box left checked by the row's previous item.
        holder.checkBox.setChecked(payMethods.get(position).getIsSelect() > 0 ? true : false);
        return convertView;
    }

    class BalanceViewHolder {
        ImageView icon;
        TextView name;
        CheckBox checkBox;
    }
}
