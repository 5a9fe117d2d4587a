/*
 * List adapter for rebate issue records, filling one row layout per item. Row views and their
 * widgets are looked up by name through ReflectResource and cached in a holder stored as the view
 * tag, so recycled rows skip the lookup. Items with issue type 3 show a copy action that puts the
 * item's activation codes on the clipboard and shows them in a dialog. Other items show a
 * send-email label instead. setItems swaps the list and asks the attached view to redraw.
 */
package com.velvinia.wire.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinia.wire.bean.welfare.RebateIssueItemBean;
import com.velvinia.wire.manager.DialogManager;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class RebateCopyAdapter extends BaseAdapter {
    /**
     * Backing list read by getCount, getItem, getView and the copy click handler. It must be
     * non-null before the list asks for the count, or size() fails.
     */
    ArrayList<RebateIssueItemBean> items;
    private Context context;

    public RebateCopyAdapter(ArrayList<RebateIssueItemBean> items, Context context) {
        this.items = items;
        this.context = context;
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
        // The position is used as the id, so an id names a slot rather than a particular item and
        // changes when the list is replaced.
        return position;
    }

    /**
     * Replaces the list reference without copying it. notifyDataSetChanged makes the list view
     * query count and rows again, so the new data appears.
     */
    public void setItems(ArrayList<RebateIssueItemBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CopyViewHolder holder;
        // A null view means no row to recycle: inflate the layout by name, look up the five
        // widgets once, and keep them in the tag for later reuse.
        if (view == null) {
            holder = new CopyViewHolder();
            view = ReflectResource.getInstance(context).getLayoutView("film_item_fafang_ffcg");
            holder.titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_item_fafang_ffcg_title");
            holder.numView = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_item_fafang_ffcg_num");
            holder.timeView = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_item_fafang_dff_time");
            holder.copyView = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_item_fafang_dff_copy");
            holder.sendEmailView = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "film_item_fafang_dff_sendemail");
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so its widgets are reused
            // without another lookup.
            holder = (CopyViewHolder) view.getTag();
        }
        RebateIssueItemBean itemBean = items.get(position);
        holder.titleView.setText(itemBean.getPropName());
        holder.numView.setText(String.format(ReflectResource.getInstance(context).getString("film_welfare_order") + itemBean.getPropNum()));
        holder.timeView.setText(itemBean.getUpdateTime());
        // Visibility and the listener are set in both branches, because a recycled row may still
        // hold the state of an item of the other type.
        if (itemBean.getIssueType() == 3) {
            holder.copyView.setVisibility(View.VISIBLE);
            holder.sendEmailView.setVisibility(View.GONE);
            holder.copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The codes are read from the list when the click happens, using the captured
                    // position. After setItems, this reads from the new list.
                    String s = items.get(position).getActivationCodes();
                    ClipData clip = ClipData.newPlainText("Label", s);
                    // If the clipboard service is unavailable, nothing is copied and no dialog is
                    // shown. The dialog text is the key resource string followed by the codes.
                    if (cmb != null) {
                        cmb.setPrimaryClip(clip);
                        DialogManager.getInstance().showDescriptionDialog(context,ReflectResource.getInstance(context).getString("film_welfare_key") + s);
                    }
                }
            });
        } else {
            holder.copyView.setVisibility(View.GONE);
            holder.sendEmailView.setVisibility(View.VISIBLE);
            // Clears any listener left from a type-3 item that earlier used this recycled row, so
            // the hidden view keeps no stale action.
            holder.copyView.setOnClickListener(null);
        }

        return view;
    }

    class CopyViewHolder {
        TextView titleView;
        TextView numView;
        TextView timeView;
        TextView copyView;
        TextView sendEmailView;
    }


}
