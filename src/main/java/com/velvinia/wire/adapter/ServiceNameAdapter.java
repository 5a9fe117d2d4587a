/*
 * Lists service applications, each row with the service's alias name, its apply time and a status
 * icon. One status also shows a reason line, built from a prefix string plus the item's remark.
 * Rows are inflated once from a named layout via ReflectResource, and their five widgets are held
 * in a holder stored in the view tag. Every bind first hides the reason line and the film_temp001
 * view, then lets the status branch show them again. setServices swaps the list and redraws.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.bean.welfare.ServiceNameItemInfo;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class ServiceNameAdapter extends BaseAdapter {

    private Context context;
    ArrayList<ServiceNameItemInfo> services;

    public ServiceNameAdapter(Context context, ArrayList<ServiceNameItemInfo> services) {
        super();
        this.context = context;
        this.services = services;
    }

    public void setServices(ArrayList<ServiceNameItemInfo> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The services list must be non-null, since its size is read directly.
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            holder = new ServiceViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_apply_service_name");
            holder.nameText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_welfare_service_name");
            holder.applyTimeText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_welfare_apply_time");
            holder.errorText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_welfare_err_msg");
            holder.tempText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_temp001");
            holder.statusIcon = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_iv_welfare_status");
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }

        ServiceNameItemInfo item = services.get(position);
        holder.nameText.setText(item.getAliasServerName());
        holder.applyTimeText.setText(item.getApplyTime());
        // The reason text is built on every bind, whatever the status. A remark of "late" gives
        // the film_welfare_cause string followed directly by "late".
        holder.errorText.setText(ReflectResource.getInstance(context).getString("film_welfare_cause") + item.getRemark());
        // Both views are hidden before the status check, which is what clears them on a row reused
        // from a status 2 item.
        holder.tempText.setVisibility(View.GONE);
        holder.errorText.setVisibility(View.GONE);
        // Status 0 and any value outside 0 to 3 share the film_ic_welfare_status_dsh icon.
        // Statuses 1, 2 and 3 each get their own drawable.
        if (item.getStatus() == 0) {
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(context)
                    .getDrawable("film_ic_welfare_status_dsh"));
        } else if (item.getStatus() == 1) {
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(context)
                    .getDrawable("film_ic_welfare_status_ytg"));
        } else if (item.getStatus() == 2) {
            // Only status 2 reveals the reason line and the film_temp001 view alongside its icon.
            holder.tempText.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(context)
                    .getDrawable("film_ic_welfare_status_ybh"));
        } else if (item.getStatus() == 3) {
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(context)
                    .getDrawable("film_ic_welfare_status_yff"));
        } else {
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(context)
                    .getDrawable("film_ic_welfare_status_dsh"));
        }

        return convertView;
    }

    class ServiceViewHolder {
        TextView nameText;
        TextView applyTimeText;
        TextView errorText;
        TextView tempText;
        ImageView statusIcon;
    }
}
