/*
 * Lists customised title applications, one CustomizeTitleItemInfo per row, showing the title name,
 * example name, apply time, a status icon and the title picture. The status code picks the icon
 * and decides whether the remark lines are visible. Tapping the picture opens a photo dialog for
 * that row's picture through DialogManager, using a position kept in the image view's tag.
 * updateInfos swaps in a new list and refreshes the rows.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.welfare.CustomizeTitleItemInfo;
import com.velvinia.wire.manager.DialogManager;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * @Descripe 个性定制列表适配器
 */
public class CustomizeTitleAdapter extends BaseAdapter {

    Context context;
    ArrayList<CustomizeTitleItemInfo> infos;

    public CustomizeTitleAdapter(Context context, ArrayList<CustomizeTitleItemInfo> list){
        this.context = context;
        infos = list;
    }

    /**
     * Replaces the list reference rather than its contents, then has every visible row rebound.
     */
    public void updateInfos(ArrayList<CustomizeTitleItemInfo> list){
        infos = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustomizeViewHolder holder;
        View view;
        // A new row view gets its seven widgets looked up once by resource name and kept in its
        // tag.
        if(convertView==null){
            holder = new CustomizeViewHolder();
            view = ReflectResource.getInstance(context).getLayoutView("film_item_customize_title");
            holder.nameView = (TextView) ReflectResource.getInstance(context).
                    getWidgetView(view, "film_welfare_service_name");
            holder.titleImage = (ImageView) ReflectResource.getInstance(context).
                    getWidgetView(view, "film_iv_title");
            holder.exampleView = (TextView) ReflectResource.getInstance(context).
                    getWidgetView(view, "film_tv_title_example");
            holder.applyTimeView = (TextView) ReflectResource.getInstance(context).
                    getWidgetView(view, "film_welfare_apply_time");
            holder.errMsgView = (TextView) ReflectResource.getInstance(context).
                    getWidgetView(view, "film_welfare_err_msg");
            holder.tempView = (TextView) ReflectResource.getInstance(context).
                    getWidgetView(view, "film_temp001");
            holder.statusImage = (ImageView) ReflectResource.getInstance(context).
                    getWidgetView(view, "film_iv_welfare_status");
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CustomizeViewHolder) view.getTag();
        }

        CustomizeTitleItemInfo info = infos.get(position);
        holder.nameView.setText(info.getTitleName());
        holder.exampleView.setText(info.getTitleTempName());
        holder.applyTimeView.setText(info.getApplyTime());
        // The remark text, prefixed by the film_welfare_cause string, is built on every bind even
        // though only status 2 shows it.
        holder.errMsgView.setText(ReflectResource.getInstance(context).getString("film_welfare_cause")+ info.getRemark());
        // Both extra lines are hidden first so a recycled row that last showed status 2 does not
        // keep them; only the status 2 branch turns them back on.
        holder.tempView.setVisibility(View.GONE);
        holder.errMsgView.setVisibility(View.GONE);
        // Status 0 and any value outside 0 to 3 share the same icon, while 1, 2 and 3 each have
        // their own. For example, a status of 7 falls through to the last branch.
        if(info.getStatus()==0){
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).
                    getDrawable("film_ic_welfare_status_dsh"));
        } else if(info.getStatus()==1){
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).
                    getDrawable("film_ic_welfare_status_ytg"));
        } else if(info.getStatus()==2){
            holder.tempView.setVisibility(View.VISIBLE);
            holder.errMsgView.setVisibility(View.VISIBLE);
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).
                    getDrawable("film_ic_welfare_status_ybh"));
        } else if(info.getStatus()==3){
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).
                    getDrawable("film_ic_welfare_status_yff"));
        }else {
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(context).
                    getDrawable("film_ic_welfare_status_dsh"));
        }
        ImageLoader2.loadImage(context, info.getTitlePicture(), holder.titleImage);
        // View.setTag with a key requires a resource ID as the key, so the image's own view ID is
        // used. The position stored here is read back at tap time, so a recycled image opens the
        // row it now shows.
        holder.titleImage.setTag(ReflectResource.getInstance(context).getWidgetViewID("film_iv_title"), position);
        holder.titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) holder.titleImage.getTag(ReflectResource.getInstance(context).
                        getWidgetViewID("film_iv_title"));
                ArrayList<String> list = new ArrayList<>();
                list.add(infos.get(pos).getTitlePicture());
                // The dialog gets a one-picture list and starts at index 0.
                DialogManager.getInstance().showViewPhotoDialog(context, 0, list);
            }
        });
        return view;
    }

    class CustomizeViewHolder{
        TextView nameView;
        ImageView titleImage;
        TextView exampleView;
        TextView applyTimeView;
        TextView tempView;
        TextView errMsgView;
        ImageView statusImage;
    }
}
