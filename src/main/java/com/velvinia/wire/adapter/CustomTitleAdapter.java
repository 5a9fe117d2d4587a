/*
 * Feeds a list whose rows each hold up to three CustomTitleItemBean cells in an array. getView
 * builds or reuses a row view, finds its widgets by resource name through ReflectResource, and
 * shows as many cells as the array has filled leading slots. bindBenefit paints each shown cell
 * with a selection mark and its title picture. A tap on a cell reports its row and column to the
 * SelectCallback, which has to be set with setSelectCallback before any tap.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.welfare.CustomTitleItemBean;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * @Descripe 定制称号列表适配器
 */
public class CustomTitleAdapter extends BaseAdapter {

    /**
     * One array per list row, with slots 0 to 2 matching cells 1 to 3. Each array needs at least
     * three slots, because getView reads beans[1] and beans[2] whatever the first slot holds.
     */
    ArrayList<CustomTitleItemBean[]> rows;
    private Context context;
    private SelectCallback callback;

    public CustomTitleAdapter(ArrayList<CustomTitleItemBean[]> list, Context context){
        rows = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BenefitViewHolder holder ;
        View view ;
        // A new row view is inflated and its nine widgets are looked up once, then kept in the
        // view's tag. A recycled view gets them back from the tag instead of searching again.
        if(convertView ==null) {
            holder = new BenefitViewHolder();
            view = ReflectResource.getInstance(context).getLayoutView("film_item_benefits_apply_land");
            holder.layout1 = ReflectResource.getInstance(context).getWidgetView(view,
                    "film_benefits_apply_item_layout_1");
            holder.img1 = (ImageView) ReflectResource.getInstance(context).getWidgetView(view,
                    "film_benefits_apply_item_img_1");
            holder.select1 = (ImageView) ReflectResource.getInstance(context).getWidgetView(view,
                    "film_benefits_apply_item_select_1");
            holder.layout2 = ReflectResource.getInstance(context).getWidgetView(view,
                    "film_benefits_apply_item_layout_2");
            holder.img2 = (ImageView) ReflectResource.getInstance(context).getWidgetView(view,
                    "film_benefits_apply_item_img_2");
            holder.select2 = (ImageView) ReflectResource.getInstance(context).getWidgetView(view,
                    "film_benefits_apply_item_select_2");
            holder.layout3 = ReflectResource.getInstance(context).getWidgetView(view,
                    "film_benefits_apply_item_layout_3");
            holder.img3 = (ImageView) ReflectResource.getInstance(context).getWidgetView(view,
                    "film_benefits_apply_item_img_3");
            holder.select3 = (ImageView) ReflectResource.getInstance(context).getWidgetView(view,
                    "film_benefits_apply_item_select_3");
            view.setTag(holder);
        }else {
            holder = (BenefitViewHolder) convertView.getTag();
            view = convertView;
        }

        final CustomTitleItemBean[] beans = rows.get(position);
        CustomTitleItemBean bean = beans[0];
        // The three branches match a filled prefix of the array: [a, null, null] shows cell 1, [a,
        // b, null] shows cells 1 and 2, and [a, b, c] shows all three. An array with an empty
        // first slot, or a gap such as [a, null, c], matches none of them, and the view keeps
        // whatever visibility, listeners and images it last had.
        if(bean!=null && beans[1]==null && beans[2] == null){
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            // The listener captures this bind's position, and each bind installs fresh listeners,
            // so a recycled view reports the row it now shows rather than the one it showed
            // before.
            holder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 0);
                }
            });
            // Hidden cells lose their listeners so a recycled view cannot keep a handler from an
            // earlier row.
            holder.layout2.setOnClickListener(null);
            holder.layout3.setOnClickListener(null);
            bindBenefit(beans[0], holder.img1, holder.select1);

        } else if(bean!=null && beans[1]!=null && beans[2] == null){
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.GONE);
            holder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 0);
                }
            });
            holder.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 1);
                }
            });
            holder.layout3.setOnClickListener(null);
            bindBenefit(beans[0], holder.img1, holder.select1);
            bindBenefit(beans[1], holder.img2, holder.select2);
        } else if(bean!=null && beans[1]!=null && beans[2] != null){
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.VISIBLE);
            holder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 0);
                }
            });
            holder.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 1);
                }
            });
            holder.layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 2);
                }
            });
            bindBenefit(beans[0], holder.img1, holder.select1);
            bindBenefit(beans[1], holder.img2, holder.select2);
            bindBenefit(beans[2], holder.img3, holder.select3);
        }
        return view;
    }

    public void setSelectCallback(SelectCallback callback){
        this.callback = callback;
    }

    /**
     * Receives the adapter position as row and the cell index, 0 to 2, as col.
     */
    public interface SelectCallback{
        void onSelect(int row, int col);
    }

    /**
     * Chooses the mark drawable from isSelect on every bind, so a recycled cell never keeps the
     * previous row's mark, then loads the title picture into the image. The bean must not be null.
     */
    private void bindBenefit(CustomTitleItemBean bean, ImageView img, ImageView select){
        if(bean.isSelect()){
            select.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_ic_cxb_benefits_select"));
        }else {
            select.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_ic_cxb_benefits_unselect"));
        }
        ImageLoader2.loadImage(context, bean.getTitlePicture(), img);
    }

    /**
     * Holds the three cell groups of one row view, each a clickable layout with a picture and a
     * selection mark.
     */
    class BenefitViewHolder {
        View layout1;
        ImageView img1;
        ImageView select1;
        View layout2;
        ImageView img2;
        ImageView select2;
        View layout3;
        ImageView img3;
        ImageView select3;
    }
}
