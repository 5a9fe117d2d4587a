/*
 * Binds a list of HDInfo entries to list rows that show a title, a publish time and a picture. The
 * row layout, its three widgets and a gray background drawable are all fetched by resource name
 * through ReflectResource. New rows are built once and cached through a ViewHolder in the view
 * tag. Every bind then fills the texts, resets the background and passes the item's image source
 * to ImageLoader2 together with the image view.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.HDInfo;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 活动适配器
 */
public class HdInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference as passed in, so later changes to the caller's list show up when the view
     * next asks for rows; a null list makes getCount throw NullPointerException.
     */
    private ArrayList<HDInfo> items;

    public HdInfoAdapter(Context context, ArrayList<HDInfo> resultList) {
        this.context = context;
        this.items = resultList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_huodong");
            holder = new ViewHolder();
            holder.titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_itemhd_tv_hd_title");
            holder.dateView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_itemhd_tv_hd_date");
            holder.imageView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_itemhd_img_hd_pic");

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HDInfo info = items.get(position);
        holder.titleView.setText(info.getArticle_title());
        holder.dateView.setText(info.getPublish_time());

        // Applied on every bind, not only when the row is built, so a recycled row gets the gray
        // background again before ImageLoader2 is handed its image view.
        holder.imageView.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("film_background_gray_radiu"));

        ImageLoader2.loadImage(context, items.get(position).getArticle_img_src(), holder.imageView);
        return convertView;
    }

    public class ViewHolder {
        TextView titleView, dateView;
        ImageView imageView;
    }
}
