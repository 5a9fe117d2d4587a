/*
 * Feeds a list view with message rows, each showing the message content over a background that
 * marks it as read or unread. Each row is built once from a layout looked up by name through
 * ReflectResource. Its two widgets are cached in a holder stored in the row's tag, and the row is
 * reused when the list hands back a recycled view. setMessages swaps the whole list and tells the
 * list view to redraw.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.wire.bean.MessageInfoBean;
import com.pudding.resloader.ReflectResource;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private List<MessageInfoBean> messages;

    public MessageListAdapter(Context context, List<MessageInfoBean> messages) {
        super();
        this.context = context;
        this.messages = messages;
    }

    public void setMessages(List<MessageInfoBean> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before any messages arrive.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        if (convertView == null) {
            // Only a fresh row is inflated and searched for its widgets; a recycled row goes
            // straight to the holder cached in its tag.
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_fragment_message");
            holder = new MessageViewHolder();
            holder.body = (RelativeLayout) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_itemmsg_rlay_account_main_message_adapter_body");
            holder.info = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_itemmsg_tv_account_main_message_adapter_info");
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        MessageInfoBean item = messages.get(position);

        // An Is_no_view of 0 picks the read_no background and 1 picks the read_yes one. Any other
        // value sets nothing, so a reused row keeps the background of the message it showed
        // before.
        if (item.getIs_no_view() == 0) {
            holder.body.setBackgroundDrawable(
                    ReflectResource.getInstance(context).getDrawable("film_ic_message_main_message_read_no"));
        } else if (item.getIs_no_view() == 1) {
            holder.body.setBackgroundDrawable(
                    ReflectResource.getInstance(context).getDrawable("film_ic_message_main_message_read_yes"));
        }

        holder.info.setText(item.getContent());
        return convertView;
    }

    class MessageViewHolder {
        RelativeLayout body;
        TextView info;
    }
}
