/*
 * Lists vouchers during payment, each row with a name, a status text and a selection box. The box
 * is enabled only when the voucher's select flag is "1". Rows are inflated once from a named
 * layout through ReflectResource, and their widgets are kept in a holder in the view tag. The
 * voucher's using code picks the status: "0" hides it, while "1", "2" and any other code each show
 * their own string. setVouchers replaces the list without redrawing, so the caller has to call
 * notifyDataSetChanged for it to show.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinia.wire.bean.PayVoucher;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class PayVoucherAdapter extends BaseAdapter {

    Context context;
    ArrayList<PayVoucher> vouchers;

    public PayVoucherAdapter(Context context, ArrayList<PayVoucher> vouchers) {
        super();
        this.context = context;
        this.vouchers = vouchers;
    }

    public void setVouchers(ArrayList<PayVoucher> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public int getCount() {
        // A null list means no rows rather than a failure on size().
        if (vouchers == null) {
            return 0;
        }
        return vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoucherViewHolder holder;
        if (convertView == null) {
            holder = new VoucherViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_activity_paycenter_list");
            holder.selectBox = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_itemlist_cb_voucher_select");
            holder.nameText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_itemlist_tv_voucher_name");
            holder.statusText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_itemlist_tv_voucher_status");
            convertView.setTag(holder);
        } else {
            holder = (VoucherViewHolder) convertView.getTag();
        }

        //选择框
        holder.selectBox.setEnabled(vouchers.get(position).getIsSelect().equals("1"));
        // Flags are compared as strings with equals, so getIsSelect and getUsing must return
        // non-null values. A using code of "0" hides the status with INVISIBLE, which keeps its
        // space in the row.
        if (vouchers.get(position).getUsing().equals("0")) {
            holder.statusText.setVisibility(View.INVISIBLE);
        } else {
            // Code "1" shows film_layout_item_useing_lable, and "2" shows
            // film_voucher_status_none. Any other non-"0" code shows
            // film_voucher_status_area_error.
            if (vouchers.get(position).getUsing().equals("1")) {
                holder.statusText.setText(
                        ReflectResource.getInstance(context).getString("film_layout_item_useing_lable"));
            } else if (vouchers.get(position).getUsing().equals("2")) {
                holder.statusText.setText(
                        ReflectResource.getInstance(context).getString("film_voucher_status_none"));
            } else {
                holder.statusText.setText(
                        ReflectResource.getInstance(context).getString("film_voucher_status_area_error"));
            }
            // Visibility is set after the text, so a row previously hidden for a "0" voucher
            // becomes visible again when reused.
            holder.statusText.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(vouchers.get(position).getType_name());

        return convertView;
    }

    class VoucherViewHolder {
        TextView selectBox;
        TextView statusText;
        TextView nameText;
    }
}
