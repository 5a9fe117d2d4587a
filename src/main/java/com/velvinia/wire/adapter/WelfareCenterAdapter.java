/*
 * Lists welfare activities, each row with the activity name, its time type text, a type name and a
 * status icon shown only for finished activities. Rows are inflated once from a named layout via
 * ReflectResource, and their widgets are kept in a holder in the view tag. Applied activities get
 * a small drawable drawn after their name through an ImageSpan. getItems hands out the adapter's
 * own list, so changes made to it become the adapter's data on the next redraw.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.bean.WelfareCenterItemBean;
import com.velvinia.wire.util.ValidatorUtils;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class WelfareCenterAdapter extends BaseAdapter {

    ArrayList<WelfareCenterItemBean> items;
    private Context context;

    public WelfareCenterAdapter(ArrayList<WelfareCenterItemBean> items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    public ArrayList<WelfareCenterItemBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // The items list must be non-null, since its size is read directly.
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
        WelfareViewHolder holder;
        if (convertView == null) {
            holder = new WelfareViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_welfare_center");
            holder.nameText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_tv_welfare_name");
            holder.timeText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_tv_welfare_time");
            holder.typeText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_tv_welfare_type");
            holder.statusIcon = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_tv_welfare_status");
            convertView.setTag(holder);
        } else {
            holder = (WelfareViewHolder) convertView.getTag();
        }

        WelfareCenterItemBean item = items.get(position);

        holder.timeText.setText(item.getActiveTimeType());
        // ValidatorUtils turns the item's active type into display text using the context.
        holder.typeText.setText(ValidatorUtils.getActiveTypeName(context, item.getActiveType()));

        // A finish flag of 0 hides the icon with GONE and 1 shows it. Other values leave the
        // visibility the reused row already had.
        if (item.getFinishFlag() == 0) {
            holder.statusIcon.setVisibility(View.GONE);
        } else if (item.getFinishFlag() == 1) {
            holder.statusIcon.setVisibility(View.VISIBLE);
        }

        // An apply flag of 0 shows the plain name and 1 adds the image after it. Any other value
        // sets no name, so a reused row keeps its previous text.
        if (item.getApplyFlag() == 0) {
            holder.nameText.setText(item.getActiveName());
        } else if (item.getApplyFlag() == 1) {
            String nameText = item.getActiveName();
            // The trailing space gives the span a character to cover. For "Gift" the text is "Gift
            // " of length 5, and the span runs from index 4 to 5, drawing the image in place of
            // the space.
            SpannableString spannableString = new SpannableString(nameText + " ");
            int txtSize = spannableString.length();
            Drawable drawable = ReflectResource.getInstance(context).getDrawable("film_ic_small_red");
            // An ImageSpan draws its drawable within the drawable's bounds, so they are set here
            // to 17 by 30 pixels whatever the drawable's own size.
            drawable.setBounds(0, 0, 17, 30);
            // ALIGN_BASELINE puts the bottom of the image on the text baseline instead of the
            // line's bottom.
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, txtSize - 1, txtSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(spannableString);
        }

        return convertView;
    }

    class WelfareViewHolder {
        ImageView statusIcon;
        TextView typeText;
        TextView nameText;
        TextView timeText;
    }

}
