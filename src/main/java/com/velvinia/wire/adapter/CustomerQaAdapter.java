/*
 * Shows a question and answer list in which each answer can be folded under its question. The open
 * or closed state lives on each CusQaInfo through isExpand, so getView restores it on recycled
 * views. A tap on the title row flips that state, swaps and spins the arrow, and shows or hides
 * the answer. When an answer opens, the row's screen position and height go to the
 * OnChangeScrollHeighListener, which has to be set with setScrollListener before any answer is
 * opened.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.wire.bean.CusQaInfo;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class CustomerQaAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CusQaInfo> qaList;
    private OnChangeScrollHeighListener scrollListener;

    /**
     * The raw list is stored unchecked as a CusQaInfo list, so every element must be a CusQaInfo
     * or getView fails with a ClassCastException.
     */
    public CustomerQaAdapter(Context context, ArrayList list) {
        this.context = context;
        qaList = list;
    }

    /**
     * y is the top of the tapped row in screen coordinates, and height is the measured height of
     * the title layout plus the spacer view.
     */
    public interface OnChangeScrollHeighListener {
        void onScrollHeighChangeListener(int y, int height);
    }

    @Override
    public int getCount() {
        return qaList.size();
    }

    @Override
    public Object getItem(int position) {
        return qaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QaViewHolder viewHolder = null;
        final View rowView;
        // Inflates the row and looks up its five widgets once, keeping them in the view's tag for
        // reuse.
        if (convertView == null) {
            rowView = ReflectResource.getInstance(this.context).getLayoutView("film_item_fragment_account_customer");
            viewHolder = new QaViewHolder();
            viewHolder.question = (TextView) ReflectResource.getInstance(this.context).getWidgetView(rowView, "film_itemqa_tv_qa_title");
            viewHolder.answer = (TextView) ReflectResource.getInstance(this.context).getWidgetView(rowView, "film_itemqa_tv_qa_content");
            viewHolder.arrow = (ImageView) ReflectResource.getInstance(this.context).getWidgetView(rowView, "film_itemqa_iv_expand");
            viewHolder.titleLayout = (RelativeLayout) ReflectResource.getInstance(this.context).getWidgetView(rowView, "film_itemqa_layout_qa_title");
            viewHolder.spaceView = ReflectResource.getInstance(this.context).getWidgetView(rowView, "film_itemqa_spaceView");
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (QaViewHolder) rowView.getTag();
        }

        final CusQaInfo info = qaList.get(position);
        viewHolder.question.setText(info.getQuestion());
        viewHolder.answer.setText(info.getAnswer());
        // The arrow and the answer's visibility are set from the model on every bind, so a
        // recycled view never shows a previous row's state.
        if (info.isExpand()) {
            viewHolder.arrow.setImageDrawable(ReflectResource.getInstance(this.context).getDrawable("film_arrow_up"));
            viewHolder.answer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrow.setImageDrawable(ReflectResource.getInstance(this.context).getDrawable("film_arrow_down"));
            viewHolder.answer.setVisibility(View.GONE);
        }

        // A final copy of the holder is needed because the anonymous listener can only capture
        // effectively final locals, and viewHolder is assigned in two branches.
        final QaViewHolder holder = viewHolder;
        viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops any rotation still running from an earlier tap so the new one starts from
                // its first frame.
                holder.answer.clearAnimation();
                // The toggle reads the model, not the answer's visibility, so it stays right after
                // the view is rebound.
                if (info.isExpand()) {
                    info.setExpand(false);
                    holder.arrow.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_arrow_down"));
                    // The arrow rotates 180 to 0 degrees about its own centre over 350 ms, and
                    // setFillAfter holds the last frame. Both branches run the same rotation. The
                    // arrow drawable is swapped first, so the rotation ends on the new arrow.
                    RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 设置动画
                    animation.setDuration(350);// 设置动画持续时间
                    animation.setFillAfter(true);
                    holder.arrow.startAnimation(animation);
                    holder.answer.setVisibility(View.GONE);
                } else {
                    info.setExpand(true);
                    holder.arrow.setImageDrawable(ReflectResource.getInstance(context).getDrawable("film_arrow_up"));
                    RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 设置动画
                    animation.setDuration(350);// 设置动画持续时间
                    animation.setFillAfter(true);
                    holder.arrow.startAnimation(animation);
                    holder.answer.setVisibility(View.VISIBLE);

                    // getLocationOnScreen fills x into slot 0 and y into slot 1, and only y is
                    // passed on. With a 120 pixel title and a 20 pixel spacer, the listener gets
                    // (y, 140), which leaves out the answer's height.
                    int[] location = new int[2];
                    rowView.getLocationOnScreen(location);
                    scrollListener.onScrollHeighChangeListener(location[1], holder.titleLayout.getMeasuredHeight() +
                            holder.spaceView.getMeasuredHeight());
                }
            }
        });


        return rowView;
    }

    public void setScrollListener(OnChangeScrollHeighListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public class QaViewHolder {
        TextView question;
        TextView answer;
        ImageView arrow;
        RelativeLayout titleLayout;
        View spaceView;
    }

}
