/*
 * Opens other screens from a caller's Activity: each static method builds an explicit Intent for
 * one target class, attaches that screen's inputs as extras and starts it immediately. Page
 * addresses travel under the "html" key, the pay dialog gets two serializable order objects, and
 * the transition screen gets an optional Bundle plus a system slide animation.
 */
package com.velvinia.wire.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.velvinia.wire.activity.HostingWeb$PortProxyActivity;
import com.velvinia.wire.activity.Members$GenPluginActivity;
import com.velvinia.wire.activity.Problem$GenPluginActivity;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.activity.Streams$DialogPluginActivity;
import com.velvinia.wire.activity.Tagging$GenPluginActivity;
import com.velvinia.wire.bean.PayOrderInfo;
import com.velvinia.wire.bean.PreOrderInfo;
import com.velvinia.wire.database.SessionStore;

public class ActivityLauncher {
    /**
     * Nothing starts when SessionStore has no current user; when there is one, the user is read a
     * second time to get the reward URL.
     */
    public static void openRewardPage(Activity activity) {
        if (SessionStore.getCurrentUser() != null) {
            Intent intent = new Intent(activity, HostingWeb$PortProxyActivity.class);
            intent.putExtra("html", SessionStore.getCurrentUser().getOfflineRewardUrl());
            activity.startActivity(intent);
        }
    }

    public static void startProblemPage(Activity activity, String url) {
        Intent intent = new Intent(activity, Problem$GenPluginActivity.class);
        intent.putExtra("html", url);
        activity.startActivity(intent);
    }

    public static void startTaggingPage(Activity activity, String url) {
        Intent intent = new Intent(activity, Tagging$GenPluginActivity.class);
        intent.putExtra("html", url);
        activity.startActivity(intent);
    }

    public static void startMembersPage(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, Members$GenPluginActivity.class);
        intent.putExtra("html", url);
        intent.putExtra("head", title);
        activity.startActivity(intent);
    }

    /**
     * The receiving screen must read the two objects back under exactly these keys.
     */
    public static void startPayDialog(Activity activity, PreOrderInfo preOrderInfo, PayOrderInfo payOrderInfo) {
        Intent intent = new Intent(activity, Streams$DialogPluginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pre_order_info", preOrderInfo);
        bundle.putSerializable("pay_order_info", payOrderInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startTransition(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, Sidebar$TransPluginActivity.class);
        // A null bundle leaves the Intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // This call must come directly after startActivity because it applies to the transition
        // just started; getIdentifier finds the framework slide animations by name and returns 0
        // if one is missing, which means no animation for that side.
        activity.overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"), Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }
}
