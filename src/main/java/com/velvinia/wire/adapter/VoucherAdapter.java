/*
 * Shows payment vouchers, each row with its name, an end time and a status label. The label's text
 * and two backgrounds depend on getUsing: "0" and "1" each have their own style, and any other
 * value gets a third. The end time is a numeric string, parsed as a long and formatted by
 * FormatUtil.formatTime.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.wire.bean.PayVoucher;
import com.velvinia.wire.util.FormatUtil;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PayVoucher> vouchers;

    public VoucherAdapter(Context context, ArrayList vouchers) {
        this.context = context;
        this.vouchers = vouchers;
    }

    @Override
    public int getCount() {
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
        // The new holder is filled in only for a freshly inflated view. For a recycled view it is
        // replaced by the holder stored in the tag.
        VoucherViewHolder holder = new VoucherViewHolder();

        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_vouchers");
            holder.nameView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_itemvoucher_tv_vou_name");
            holder.typeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_itemvoucher_tv_vou_type");
            holder.timeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_itemvoucher_tv_vou_time");
            holder.background = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(convertView, "film_itemvoucher_bg_vou_top");
            convertView.setTag(holder);
        } else {
            holder = (VoucherViewHolder) convertView.getTag();
        }

        PayVoucher voucher = vouchers.get(position);
        holder.nameView.setText(voucher.getType_name());
        String endTime = voucher.getType_etime();
        // getType_etime must be a plain integer string, since Long.parseLong throws
        // NumberFormatException on anything else, including null or blank.
        holder.timeView.setText(ReflectResource.getInstance(context).getString("film_java_adapter_voucher_jiezhi") + FormatUtil.formatTime(Long.parseLong(endTime)));
        String using = voucher.getUsing();
        // equals is called on the value itself, so getUsing must not return null here.
        if (using.equals("0")) {
            holder.typeView.setText(ReflectResource.getInstance(context).getString("film_java_adapter_voucher_nouse"));
            // The label and the card top are restyled together in every branch, so a recycled row
            // never keeps the previous voucher's look.
            holder.typeView.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_vouchers_corners_new"));
            holder.background.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_vouchers_top_corner_new"));
        } else if (using.equals("1")) {
            holder.typeView.setText(ReflectResource.getInstance(context).getString("film_java_adapter_voucher_useed"));
            holder.typeView.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_vouchers_corners_used"));
            holder.background.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_vouchers_top_corner_used"));
        } else {
            // Any value other than "0" or "1", such as "2" or "", gets the
            // film_java_adapter_voucher_guoqi text and the "other" backgrounds.
            holder.typeView.setText(ReflectResource.getInstance(context).getString("film_java_adapter_voucher_guoqi"));
            holder.typeView.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_vouchers_corners_other"));
            holder.background.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_vouchers_top_corner_other"));
        }
        return convertView;
    }

    /**
     * Holds the four widgets of one voucher row so they are looked up only when the row is first
     * inflated.
     */
    public class VoucherViewHolder {
        TextView nameView;
        TextView typeView;
        TextView timeView;
        RelativeLayout background;

    }

}
