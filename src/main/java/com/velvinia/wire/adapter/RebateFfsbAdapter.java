/*
 * List adapter for rebate issue records that shows only the item name and prop count in each row.
 * Views come from a named layout through ReflectResource and are cached in a holder set as the
 * view tag, so recycled rows reuse their widgets. setItems swaps the list and triggers a refresh.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinia.wire.bean.welfare.RebateIssueItemBean;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class RebateFfsbAdapter extends BaseAdapter {
    ArrayList<RebateIssueItemBean> items;
    private Context context;

    public RebateFfsbAdapter(ArrayList<RebateIssueItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(ArrayList<RebateIssueItemBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FfsbViewHolder holder;
        // On a fresh row, only the title and count widgets are looked up, because this layout
        // shows no time or action views.
        if (view == null) {
            holder = new FfsbViewHolder();
            view = ReflectResource.getInstance(context).getLayoutView("film_item_fafang_ffsb");
            holder.titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_item_fafang_ffsb_title");
            holder.numView = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_item_fafang_ffsb_num");
            view.setTag(holder);
        } else {
            holder = (FfsbViewHolder) view.getTag();
        }
        RebateIssueItemBean itemBean = items.get(position);
        holder.titleView.setText(itemBean.getPropName());
        // The count text is the order resource string followed directly by the item's prop number.
        holder.numView.setText(String.format(ReflectResource.getInstance(context).getString("film_welfare_order") + itemBean.getPropNum()));
        return view;
    }

    class FfsbViewHolder {
        TextView titleView;
        TextView numView;
    }
}
