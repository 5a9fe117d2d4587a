/*
 * Lists customer contact entries and turns a tap on a row into an action chosen by getType. Type
 * "2" dials the digits found in the content, type "1" opens a chat URI built from the content, and
 * any other type does nothing. Before dialing, on API 23 and above when the app also targets 23
 * and above, it checks CALL_PHONE. It asks the system for that permission, and once the user has
 * declined and no rationale is offered, it shows a dialog leading to the app's settings page.
 * callPermissionRequested is shared by every row, so the first request changes how taps on any row
 * are handled.
 */
package com.velvinia.wire.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvinia.wire.bean.CusContactWay;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.ToastUtil;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class ContactWayAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CusContactWay> ways;
    /**
     * This stays false until the first permission request made through this adapter. Together with
     * shouldShowRequestPermissionRationale, it decides between asking again and pointing the user
     * to settings.
     */
    private boolean callPermissionRequested;

    /**
     * The list is taken as a raw ArrayList and stored as it is; its elements are used as
     * CusContactWay.
     */
    public ContactWayAdapter(Context context, ArrayList ways) {
        this.context = context;
        this.ways = ways;
    }

    @Override
    public int getCount() {
        return ways.size();
    }

    @Override
    public Object getItem(int position) {
        return ways.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;

        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("film_item_customer_link_type");
            holder = new ContactViewHolder();
            holder.typeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_itemlinke_tv_cus_link_type");
            holder.valueView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "film_itemlinke_tv_cus_link_value");
            holder.linkView = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(convertView, "film_itemlinke_view_link");
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        final CusContactWay way = ways.get(position);
        holder.typeView.setText(way.getTitle().toString());
        holder.valueView.setText(way.getContent().toString());

        // A new listener is set on each bind so that it captures this row's way, replacing the
        // listener left from the recycled view's previous row.
        holder.linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (way.getType().equals("2")) {
                    // The permission check applies only when both the device and the app's target
                    // are API 23 or above; otherwise the dial goes ahead straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M &&
                            ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        // It asks if it has never asked before, or if the system would still show
                        // a rationale. After a refusal with no rationale, a later tap goes to the
                        // settings dialog instead.
                        if (!callPermissionRequested || ((Activity) context).shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                            callPermissionRequested = true;
                            // The answer goes to the Activity's permission callback under request
                            // code 1895; this tap ends at the return below either way.
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    1895);
                        } else {
                            DialogManager.getInstance().showPermissionDialog(context,
                                    ReflectResource.getInstance(context).getString("film_java_adapter_link_phone"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // Opens this app's details page in system settings;
                                                // if that can't start, a toast is shown instead.
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                                ((Activity) context).startActivity(intent);
                                            } catch (Exception e) {
                                                ToastUtil.showToast(ReflectResource.getInstance(context).getString("film_java_adapter_link_toast"), context);
                                            }
                                        }
                                    });
                        }
                        // Nothing is dialed on this tap; the user has to tap again once the
                        // permission is granted.
                        return;
                    }

                    String phone = way.getContent().toString();
                    String result = "";
                    if (phone != null && !"".equals(phone)) {
                        // Only the ASCII digits are kept, so "+1 (555) 010-99" becomes "155501099"
                        // and the plus sign is dropped.
                        for (int i = 0; i < phone.length(); i++) {
                            if (phone.charAt(i) >= '0' && phone.charAt(i) <= '9') {
                                result = result + phone.charAt(i);
                            }
                        }
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + result);
                        // The NEW_TASK flag lets the dialer start from this context even if it is
                        // not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(data);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no dialer app is found, nothing is shown to the user.
                        e.getMessage();
                    }

                } else if (way.getType().equals("1")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The content is appended as the uin parameter without encoding; if no app
                        // handles the URI, a toast is shown.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + way.getContent().toString();
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showToast(ReflectResource.getInstance(context).getString("ylgame_java_toast_qq"), context);
                    }
                }


            }
        });

        return convertView;
    }

    public class ContactViewHolder {
        TextView typeView;
        TextView valueView;
        LinearLayout linkView;
    }
}
