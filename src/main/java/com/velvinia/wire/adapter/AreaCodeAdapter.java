/*
 * Binds a list of area entries to rows showing each entry's getEname and getAreanum. Row views are
 * reused through a holder kept in the view's plain tag.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinia.wire.bean.AreaListInfo;
import com.pudding.resloader.ReflectResource;

import java.util.List;

public class AreaCodeAdapter extends BaseAdapter {
    private Context context;
    private List<AreaListInfo> areas;

    public AreaCodeAdapter(Context context, List<AreaListInfo> areas) {
        this.context = context;
        this.areas = areas;
    }

    /**
     * Keeps the new list by reference and rebinds the visible rows.
     */
    public void setAreas(List<AreaListInfo> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    /**
     * Returns the entry typed as AreaListInfo, so callers need no cast.
     */
    @Override
    public AreaListInfo getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder holder = null;
        if (convertView == null) {
            holder = new AreaViewHolder();
            // The row layout and its two text views are looked up by resource name through
            // ReflectResource.
            convertView = ReflectResource.getInstance(context).getLayoutView("film_pop_areacode_item");

            holder.nameView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_accitem_item_country_name");
            holder.codeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_accitem_item_country_code");

            // Later calls with this recycled view read the holder back from this tag, so the
            // widgets are looked up only once per inflated row.
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }
        AreaListInfo areaInfo = areas.get(position);
        holder.nameView.setText(areaInfo.getEname());
        holder.codeView.setText(areaInfo.getAreanum());
        return convertView;
    }

    class AreaViewHolder {
        TextView nameView;
        TextView codeView;
    }
}
