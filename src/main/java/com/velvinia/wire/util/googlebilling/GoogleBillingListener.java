/*
 * Base set of billing callbacks whose default bodies only log their arguments through Logger,
 * while onDisconnect and onConfirmSuccess do nothing. It keeps the activity, SKU id and order id
 * given at construction, plus purchaseOrderId, which a subclass fills once a purchase arrives.
 * Subclasses override the callbacks and call super first, so each event is logged before the
 * subclass reacts to it. The fromAction flag is only passed through into the log text here.
 */
package com.velvinia.wire.util.googlebilling;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.pudding.log.Logger;

import java.util.List;

public class GoogleBillingListener {
    protected Activity activity;
    protected String skuId;
    protected String orderId;
    /**
     * Left null by this class; a subclass sets it from the store's order id of the purchase it
     * tracks.
     */
    protected String purchaseOrderId;
    public String sessionToken = null;

    /**
     * References are stored as given, with no null checks, and subclasses read these fields in
     * their callbacks.
     */
    public GoogleBillingListener(Activity activity, String skuId, String orderId) {
        this.activity = activity;
        this.skuId = skuId;
        this.orderId = orderId;
    }

    // 请求商品详情数据
    public void onQuerySuccess(String skuType, List<SkuDetails> list, boolean fromAction) {
        Logger.i("Google Billing：onQuerySuccess;;"+ skuType + ";;" + list.size() +";;" + fromAction);
    }

    // 连接服务器成功
    public void onSetupSuccess(boolean fromAction) {
        Logger.i("Google Billing：onSetupSuccess;;"+ fromAction);
    }

    // 购买成功，未消耗
    public void onPurchaseSuccess(List<Purchase> purchases, boolean fromAction) {
        Logger.i("Google Billing：onPurchaseSuccess;;"+ purchases.size() +";;" + fromAction);
    }

    // 消耗成功
    public void onConsumeSuccess(String brief, boolean fromAction) {
        Logger.i("Google Billing：onConsumeSuccess;;"+ brief +";;" + fromAction);
    }

    // 失败回调
    public void onFail(GoogleBillingUtil.BillingAction action, int resultCode, boolean fromAction, String brief) {
        Logger.i("Google Billing：onFail;;"+ action.toString() +";;" + resultCode +";;" + fromAction+";;" + brief);
    }

    // 异常处理
    public void onError(GoogleBillingUtil.BillingAction action, boolean fromAction) {
        Logger.i("Google Billing：onError;;"+ action +";;" + fromAction);
    }

    public void onDisconnect() {
    }

    // 确认购买成功
    public void onConfirmSuccess(boolean fromAction) {}
}
