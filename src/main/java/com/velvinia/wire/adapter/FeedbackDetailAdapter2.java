/*
 * Supplies an adapter view with one picture row per image address string. getView inflates the row
 * layout and finds the image widget by resource name through ReflectResource, then caches the
 * widget in a ViewHolder attached as the view tag. On every bind it sets a default background
 * before handing the string to ImageLoader2. setItems swaps the whole list and tells the attached
 * view to redraw.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.widget.selectzoneutils.RadiusImageView;
import com.pudding.resloader.ReflectResource;

import java.util.List;

public class FeedbackDetailAdapter2 extends BaseAdapter {

    private Context context;

    private List<String> items;

    public FeedbackDetailAdapter2(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter view does not ask getItem or getView for a
        // position while items is null.
        return items != null ? items.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ReflectResource.getInstance(context)
                    .getLayoutView("film_item_feedback_detail_pic");
            viewHolder.image = (RadiusImageView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_feedback_detail_iv_pic");
            // The tag lets a recycled convertView reuse its already looked-up image widget instead
            // of searching the layout again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String url = items.get(position);
        // The default background is set on every bind, including recycled rows, so a row shows the
        // placeholder drawable behind the image area while ImageLoader2 handles the new address.
        viewHolder.image
                .setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_ic_default"));
        ImageLoader2.loadImage(context, url, viewHolder.image);
        return convertView;
    }

    class ViewHolder {
        RadiusImageView image;
    }
}
