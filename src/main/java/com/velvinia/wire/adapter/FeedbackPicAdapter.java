/*
 * Drives an adapter view of feedback pictures. An entry whose local path and address are both
 * empty stands for an "add" slot; any other entry shows its image with a delete button. getView
 * reuses row widgets through a PictureViewHolder stored as the view tag, and it prefers the local
 * path over the address when loading. It also installs a delete listener that edits the shared
 * pictures list in place before asking the view to redraw.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.PictrueInfo;
import com.pudding.resloader.ReflectResource;

import java.util.List;

public class FeedbackPicAdapter extends BaseAdapter {

    private Context context;

    /**
     * The same list object is read by getView and changed by the delete listener, so a caller
     * holding this reference sees removals and inserted slots.
     */
    private List<PictrueInfo> pictures;

    public FeedbackPicAdapter(Context context, List<PictrueInfo> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    public void setPictures(List<PictrueInfo> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PictureViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new PictureViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_feedback");
            viewHolder.addButton = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_feedback_iv_add");
            viewHolder.picture = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_feedback_iv_pic");
            viewHolder.deleteButton = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_item_feedback_iv_delete");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PictureViewHolder) convertView.getTag();
        }
        PictrueInfo pictrueInfo = pictures.get(position);
        // The row shows the add button only when both sources are empty; one non-empty source is
        // enough to show the picture.
        if (TextUtils.isEmpty(pictrueInfo.getLocalPath()) && TextUtils
                .isEmpty(pictrueInfo.getUrl())) {
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.picture.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
        } else {
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.picture.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            //加载图片
            if (!TextUtils.isEmpty(pictrueInfo.getLocalPath())) {
                ImageLoader2.loadImage(context, pictrueInfo.getLocalPath(), viewHolder.picture);
            } else {
                ImageLoader2.loadImage(context, pictrueInfo.getUrl(), viewHolder.picture);
            }
            // The listener is replaced on every bind, so its captured position matches the row's
            // current entry. Rows bound as add slots keep any old listener, but their delete
            // button is hidden.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size = pictures.size();
                    // Whether index 0 is an add slot must be read before removing, because
                    // removing position 0 would change what sits there.
                    boolean hasAddButton = TextUtils.isEmpty(pictures.get(0).getUrl()) && TextUtils
                            .isEmpty(pictures.get(0).getLocalPath());
                    pictures.remove(position);
                    // A full list had no empty "add" slot; put it back at the front
                    if (size == 5 && !hasAddButton) {
                        pictures.add(0, new PictrueInfo());
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    class PictureViewHolder {
        ImageView addButton;
        ImageView picture;
        ImageView deleteButton;
    }
}
