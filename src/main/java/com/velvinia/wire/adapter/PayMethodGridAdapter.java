/*
 * Backs a grid of pay methods. Each cell shows an icon, the method's name, and a marker that
 * appears only when the item's select value is positive. Cells are inflated once from a named
 * layout via ReflectResource, with their three widgets held in a holder kept in the view tag and
 * rebound on reuse. setPayMethods replaces the backing list but does not notify the grid, so the
 * new items appear only once the caller calls notifyDataSetChanged.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.PayMethodItemInfo;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class PayMethodGridAdapter extends BaseAdapter {

    Context context;
    private ArrayList<PayMethodItemInfo> payMethods;

    public PayMethodGridAdapter(Context context, ArrayList<PayMethodItemInfo> payMethods) {
        this.context = context;
        this.payMethods = payMethods;
    }

    public void setPayMethods(ArrayList<PayMethodItemInfo> payMethods) {
        this.payMethods = payMethods;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid can be attached before any pay methods are
        // known.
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
        PayMethodGridViewHolder holder;
        if (convertView == null) {
            holder = new PayMethodGridViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_activity_paycenter_grid");
            holder.icon = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_payitem_img_pay_type");
            holder.nameText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_payitem_tv_pay_name");
            holder.selectIcon = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_payitem_iv_pay_select");
            convertView.setTag(holder);
        } else {
            holder = (PayMethodGridViewHolder) convertView.getTag();
        }
        // The icon is requested on every bind, so a reused cell loads the image for its new
        // position instead of keeping the old one.
        ImageLoader2.loadImage(context, payMethods.get(position).getPay_img(), holder.icon);
        holder.nameText.setText(payMethods.get(position).getPay_name());
        // GONE rather than INVISIBLE means an unselected cell reserves no room for the marker; a
        // select value of 1 shows it and 0 hides it.
        holder.selectIcon.setVisibility(payMethods.get(position).getIsSelect() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class PayMethodGridViewHolder {
        ImageView icon;
        TextView nameText;
        ImageView selectIcon;
    }
}
