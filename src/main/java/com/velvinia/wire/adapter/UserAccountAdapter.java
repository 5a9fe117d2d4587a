/*
 * Lists stored user accounts, each row with the account name, a marker for the account selected
 * for login, and a delete button. Pressing delete removes the account from the database through
 * UserInfoDao, then removes it from the in-memory list, then redraws, so the rows follow the
 * stored accounts. Rows are inflated once from a named layout via ReflectResource, and their
 * widgets are held in a holder in the view tag. setAccounts replaces the list and redraws.
 */
package com.velvinia.wire.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.database.UserInfoDao;
import com.pudding.resloader.ReflectResource;

import java.util.List;

public class UserAccountAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfo> accounts;

    public UserAccountAdapter(Context context, List<UserInfo> accounts) {
        super();
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // The accounts list must be non-null, since its size is read directly.
        return accounts.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        if (convertView == null) {
            holder = new AccountViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("film_pop_option_item");
            holder.selectPoint = ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_accitem_view_select_point");
            holder.accountText = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_accitem_item_text");
            holder.deleteImage = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(convertView, "film_accitem_delImage");
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }

        UserInfo account = accounts.get(position);
        holder.accountText.setText(account.getAccount());
        // INVISIBLE rather than GONE keeps the marker's space in the row when the account is not
        // the login selection.
        if (account.isLoginSelect()) {
            holder.selectPoint.setVisibility(View.VISIBLE);
        } else {
            holder.selectPoint.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on each bind, so a recycled row's delete button acts on the
        // position it now shows rather than the one it was first built for.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The stored record is found by both account and login type. The DAO is closed
                // right after the delete, and only then is the entry dropped by index and the list
                // redrawn.
                UserInfoDao userdao = new UserInfoDao(context);
                userdao.deleteAccount(accounts.get(position).getAccount(), accounts.get(position).getLoginType());
                userdao.close();
                accounts.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void setAccounts(List<UserInfo> accounts) {
        this.accounts = accounts;
        this.notifyDataSetChanged();
    }

    @Override
    public UserInfo getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class AccountViewHolder {
        TextView accountText;
        View selectPoint;
        ImageView deleteImage;
    }
}
