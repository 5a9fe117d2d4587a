/*
 * Lists issued rebate items, showing each item's prop name and count, then either a claim button
 * or a remark. Only items whose issue type is 3 get the button. Tapping it hands that item to the
 * LingquListener given to the constructor, and a null listener makes the tap do nothing.
 * updateItems swaps in a new list and refreshes the rows.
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

/**
 * @Descripe 发放列表
 */
public class FafangZAdapter extends BaseAdapter {

    private Context context;
    ArrayList<RebateIssueItemBean> items;
    LingquListener listener;

    public interface LingquListener{
        void lingqu(RebateIssueItemBean item);
    }

    public FafangZAdapter(ArrayList<RebateIssueItemBean> items, Context context, LingquListener listener){
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public void updateItems(ArrayList<RebateIssueItemBean> items){
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        FafangViewHolder holder;
        View view;
        if(convertView == null){
            holder = new FafangViewHolder();
            view = ReflectResource.getInstance(context).getLayoutView("film_item_fafang_ffz");
            holder.titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(view,
                    "film_item_fafang_ffz_title");
            holder.numView = (TextView) ReflectResource.getInstance(context).getWidgetView(view,
                    "film_item_fafang_ffz_num");
            holder.timeView = (TextView) ReflectResource.getInstance(context).getWidgetView(view,
                    "film_item_fafang_ffz_time");
            holder.getButton = (TextView) ReflectResource.getInstance(context).getWidgetView(view,
                    "film_item_fafang_ffz_get");
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (FafangViewHolder) view.getTag();
        }

        final RebateIssueItemBean item = items.get(position);
        holder.titleView.setText(item.getPropName());
        // The film_welfare_order string and the prop count are joined first, so a count of 5
        // appears right after that text. The joined string is then passed to String.format with no
        // arguments.
        holder.numView.setText(String.format(ReflectResource.getInstance(context).getString("film_welfare_order")+
                item.getPropNum()));
        // Issue type 3 shows the button and hides the remark. Every other type shows the remark
        // and hides the button, so the button's old listener cannot be reached.
        if(item.getIssueType()==3){
            holder.getButton.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.GONE);
            // The listener captures this bind's item and is replaced on each type 3 bind, so a
            // recycled button always claims the row it now shows.
            holder.getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.lingqu(item);
                    }
                }
            });
        }else {
            holder.timeView.setText(item.getRemark());
            holder.getButton.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class FafangViewHolder{
        TextView titleView;
        TextView numView;
        TextView timeView;
        TextView getButton;
    }
}
