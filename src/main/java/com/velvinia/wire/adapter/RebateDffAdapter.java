/*
 * List adapter that shows rebate issue records, each row giving a name, a prop count and a
 * predicted issue date. The row layout and its three text widgets are found by name through
 * ReflectResource on first use and cached in a holder kept as the view tag. setItems replaces the
 * backing list and asks the list view to refresh.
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

public class RebateDffAdapter extends BaseAdapter {

    ArrayList<RebateIssueItemBean> items;
    private Context context;

    public RebateDffAdapter(ArrayList<RebateIssueItemBean> items, Context context) {
        this.items = items;
        this.context = context;

    }

    /**
     * Stores the new list by reference and calls notifyDataSetChanged, so the list redraws using
     * the new size and contents.
     */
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
        DffViewHolder viewHolder;
        // Inflates and caches widgets only when no recycled row is supplied. Otherwise the holder
        // from the tag is reused, which saves repeated name lookups.
        if (view == null) {
            viewHolder = new DffViewHolder();
            view = ReflectResource.getInstance(context).getLayoutView("film_item_fafang_dff");
            viewHolder.titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_item_fafang_dff_title");
            viewHolder.numView = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_item_fafang_dff_num");
            viewHolder.timeView = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_item_fafang_dff_time");
            view.setTag(viewHolder);
        } else {
            viewHolder = (DffViewHolder) view.getTag();
        }
        RebateIssueItemBean itemBean = items.get(position);
        viewHolder.titleView.setText(itemBean.getPropName());
        viewHolder.numView.setText(String.format(ReflectResource.getInstance(context).getString("film_welfare_order") + itemBean.getPropNum()));
        // The time line is the predict resource string followed directly by the item's issue date,
        // with no separator added.
        viewHolder.timeView.setText(String.format(ReflectResource.getInstance(context).getString("film_welfare_predict") + itemBean.getIssueDate()));
        return view;
    }

    class DffViewHolder {
        TextView titleView;
        TextView numView;
        TextView timeView;
    }
}
