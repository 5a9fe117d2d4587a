/*
 * Feeds a list of FeedbackInfo entries to an Android list view, showing each entry's content text
 * in a row. The row layout and its text view are looked up by resource name through
 * ReflectResource. Rows are recycled through a ViewHolder kept in the view tag, and updateItems
 * swaps in a new list and asks the view to redraw.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinia.wire.bean.FeedbackInfo;
import com.pudding.resloader.ReflectResource;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    private Context context;
    private List<FeedbackInfo> items;

    public FeedbackAdapter(Context context, List<FeedbackInfo> resultList) {
        this.context = context;
        this.items = resultList;
    }

    /**
     * Replaces the held list reference without copying it; notifyDataSetChanged makes the attached
     * view call getCount and getView again.
     */
    public void updateItems(List<FeedbackInfo> newItems) {
        this.items = newItems;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FeedbackInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Only a fresh row is built and has its text view looked up; a recycled row already
        // carries its holder in the tag, which saves the name-based lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_option_feedback");

            viewHolder.contentView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_feedback_accitem_item_text");

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FeedbackInfo info = items.get(position);
        viewHolder.contentView.setText(info.getContent());

        return convertView;
    }


    class ViewHolder {
        TextView contentView;
    }
}
