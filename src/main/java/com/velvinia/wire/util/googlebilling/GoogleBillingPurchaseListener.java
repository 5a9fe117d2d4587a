/*
 * Drives one in-app purchase through GoogleBillingUtil's callbacks. Setup success snapshots the
 * unconsumed INAPP purchases and starts the purchase. Purchase success keeps the first returned
 * purchase in purchaseNow and arms a three-minute timeout. A consume result is matched by purchase
 * token, either against purchaseNow, which leads to an upload, the pay callback and closing the
 * screens, or against the snapshot, which only uploads and records. Consume failures, other
 * failures, errors and the timeout all end in handlePayFailure, which also cancels the pending
 * timeout message.
 */
package com.velvinia.wire.util.googlebilling;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.pay.GoogleBillingResultUploader;
import com.velvinia.wire.control.pay.NotifyClient;
import com.velvinia.wire.manager.ActivityRegistry;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.util.CacheDirUtil;
import com.velvinia.wire.util.ToastUtil;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.util.List;

public class GoogleBillingPurchaseListener extends GoogleBillingListener {
    /**
     * Null until onPurchaseSuccess gets a non-empty list; the timeout and consume-failure paths
     * check it before building an upload.
     */
    private Purchase purchaseNow;
    /**
     * Created lazily by the timeout and consume-failure paths, and replaced with a new instance by
     * onConsumeSuccess.
     */
    private GoogleBillingResultUploader payClient;

    /**
     * Purchases that were already unconsumed when setup finished; a consumed token found here
     * belongs to an older purchase, not the current one.
     */
    private List<Purchase> unconsumedPurchases;
    /**
     * Holds the snapshot purchase whose token matched in the history loop of onConsumeSuccess, and
     * the upload callbacks read it from here.
     */
    private Purchase um;
    private List<Purchase> purchaseList;
    private NotifyClient notifyClient;
    /**
     * Protected, so instances come only from subclasses or from this package.
     */
    protected GoogleBillingPurchaseListener(Activity activity, String skuId, String orderId) {
        super(activity, skuId, orderId);
    }

    @Override
    public void onSetupSuccess(boolean fromAction) {
        super.onSetupSuccess(fromAction);
        Logger.i("Google Billing：连接服务器成功;;mSukId=" + skuId +";;mOrderId="+orderId);

        // Taken before startPurchase, so the list cannot yet contain the purchase this listener is
        // about to make.
        unconsumedPurchases = GoogleBillingUtil.getInstance().queryPurchases(activity.getLocalClassName(),BillingClient.SkuType.INAPP);
        Logger.i("Google Billing：未消耗订单列表长度=" + (unconsumedPurchases == null ? 0 : unconsumedPurchases.size()));
        Logger.i("Google Billing：前往内购1");
        // The outcome comes back through onPurchaseSuccess, or through onFail with the PURCHASE
        // action.
        GoogleBillingUtil.getInstance().startPurchase(activity, skuId, orderId);
    }

    @Override
    public void onPurchaseSuccess(List<Purchase> purchases, boolean fromAction) {
        super.onPurchaseSuccess(purchases, fromAction);
        Logger.i("Google Billing：购买成功，未消耗;;mSukId=" + skuId+";;mOrderId="+orderId);
        DialogManager.getInstance().setPayLoadingMessage(ReflectResource.getInstance(activity).getString("film_java_google_billing_pay_verify_result"));

        this.purchaseList = purchases;
        // Only the first purchase is tracked; an empty list leaves purchaseNow and purchaseOrderId
        // as they were, which is null on the first call.
        if(purchaseList.size()>0){
            this.purchaseNow = purchaseList.get(0);
            this.purchaseOrderId = purchaseNow.getOrderId();
        }

        // 3*60*1000 = 180000 ms; message what=1 fires the failure path below unless
        // handlePayFailure or the current-consume upload callback removes it first.
        timeoutHandler.sendEmptyMessageDelayed(1,3*60*1000);

        if(purchaseNow!=null){
            CacheDirUtil.saveRecord(orderId,purchaseNow.getOrderId(),purchaseNow.getPurchaseTime(),"001");
        }
    }

    // 购买成功后长时间未消耗时，按失败处理
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Logger.i("Google Billing：购买成功会后，长时间未响应，当失败处理！");
                // The server notify callback records 501 or 502 depending on businessCode, and in
                // both cases ends the flow with handlePayFailure.
                notifyClient = new NotifyClient(activity);
                notifyClient.notifyServer(skuId, orderId, purchaseOrderId, new ActionCallBack() {
                    @Override
                    public void onActionResult(int businessCode, Object businessData) {
                        if(businessCode == 1) {
                            if (purchaseNow != null) {
                                CacheDirUtil.saveRecord(orderId, purchaseNow.getOrderId(), purchaseNow.getPurchaseTime(), "501");
                            }
                            Logger.i("Google Billing：长时间未响应,消耗失败:上传成功" + orderId);
                        } else {
                            if (purchaseNow != null) {
                                CacheDirUtil.saveRecord(orderId, purchaseNow.getOrderId(), purchaseNow.getPurchaseTime(), "502");
                            }
                            Logger.i("Google Billing：长时间未响应，消耗失败:上传失败;" + businessData.toString());
                        }
                        handlePayFailure();
                    }
                });

                // Runs right after notifyServer is sent, so the receipt upload still happens even
                // though the flow is being failed; a null purchaseNow skips only this upload.
                try {
                    if (purchaseNow == null) { Log.e("TAG", "google handleMessage purchaseNow is null"); return; }
                    // Reuses the uploader if an earlier path created one.
                    if (payClient == null) payClient = new GoogleBillingResultUploader(activity);
                    payClient.uploadResult(new ActionCallBack() {
                        @Override
                        public void onActionResult(int businessCode, Object businessData) {
                            if (businessCode == 1) Logger.i("Google Billing：上传成功" + orderId);
                            else Logger.i("Google Billing：上传失败;" + businessData.toString());
                        }
                    }, purchaseNow.getOriginalJson(), purchaseNow.getSignature(), activity.getPackageName(),
                            skuId, purchaseNow.getPurchaseToken(), orderId, purchaseNow.getOrderId());
                } catch (Exception e) {
                    // Exceptions here are only logged, so the notify callback above still decides
                    // the outcome.
                    Log.e("TAG", "google handleMessage err:"+e.getMessage());
                }
            }
        }
    };

    /**
     * 支付失败：断开连接，回调支付失败并关闭界面
     */
    private void handlePayFailure() {
        GoogleBillingUtil.disconnect();
        if (LoginManager2.getInstance().getPayCallback() != null) {
            LoginManager2.getInstance().getPayCallback().onPayFailed();
        }

        // 移除超时消息
        if (this.timeoutHandler != null && this.timeoutHandler.hasMessages(1)) {
            this.timeoutHandler.removeMessages(1);
        }

        DialogManager.getInstance().dismissLoading();
        FloatViewManager.getInstance().resumeLogo(activity);
        DialogManager.getInstance().dismissPayLoading();
        ActivityRegistry.getInstance().finishAll();
    }

    @Override
    public void onConfirmSuccess(boolean fromAction) {
        super.onConfirmSuccess(fromAction);
        Logger.i("Google Billing：确认购买成功，未消耗;;mSukId=" + skuId+";;mOrderId="+orderId);
        GoogleBillingUtil.disconnect();
        if (LoginManager2.getInstance().getPayCallback() != null) {
            LoginManager2.getInstance().getPayCallback().onPaySuccess();
        }
    }

    @Override
    public void onConsumeSuccess(String brief, boolean fromAction) {
        super.onConsumeSuccess(brief, fromAction);
        Logger.i("Google Billing：消耗成功;;mSukId=" + skuId+";;mOrderId="+orderId);
        // 先判断本次
        if (purchaseNow!=null && brief.equals(purchaseNow.getPurchaseToken())){
            Logger.i("Google Billing：本次消耗成功"+orderId);
            payClient = new GoogleBillingResultUploader(activity);
            Logger.i("Google Billing：消耗成功,关闭连接");
            // Disconnects before the upload starts; the upload is built from purchaseNow's stored
            // data, not from the billing connection.
            GoogleBillingUtil.disconnect();
            payClient.uploadResult(new ActionCallBack() {
                @Override
                public void onActionResult(int businessCode, Object businessData) {
                    // businessCode 1 reports success and records 101; any other code shows the
                    // upload-fail toast, reports failure and records 102.
                    if (businessCode == 1) {
                        Logger.i("Google Billing：首次消耗成功:上传成功" + orderId);
                        if (LoginManager2.getInstance().getPayCallback() != null) {
                            LoginManager2.getInstance().getPayCallback().onPaySuccess();
                        }
                        CacheDirUtil.saveRecord(orderId,purchaseNow.getOrderId(),purchaseNow.getPurchaseTime(),"101");
                    }
                    else {
                        Logger.i("Google Billing：首次消耗成功:上传失败;" + businessData.toString());
                        String mesToast = ReflectResource.getInstance(activity).getString("film_java_google_billing_pay_upload_fail");
                        Toast.makeText(activity,""+mesToast, Toast.LENGTH_LONG).show();
                        if (LoginManager2.getInstance().getPayCallback() != null) {
                            Log.e("Google Billing", "首次消耗成功:上传失败");
                            LoginManager2.getInstance().getPayCallback().onPayFailed();
                        }
                        CacheDirUtil.saveRecord(orderId,purchaseNow.getOrderId(),purchaseNow.getPurchaseTime(),"102");
                    }
                    // Cancelled in both branches so the three-minute handler cannot later notify
                    // the server and fail a purchase that was already settled.
                    if (GoogleBillingPurchaseListener.this.timeoutHandler != null && GoogleBillingPurchaseListener.this.timeoutHandler.hasMessages(1)) {
                        GoogleBillingPurchaseListener.this.timeoutHandler.removeMessages(1);
                    }

                    // The screens close only after the upload answers, whatever the result.
                    DialogManager.getInstance().dismissLoading();
                    FloatViewManager.getInstance().resumeLogo(activity);
                    DialogManager.getInstance().dismissPayLoading();
                    ActivityRegistry.getInstance().finishAll();
                }
            }, purchaseNow.getOriginalJson(), purchaseNow.getSignature(), activity.getPackageName(), skuId,
                    brief, orderId, purchaseNow.getOrderId());
        }
        // 然后判断历史
        if(unconsumedPurchases!=null && unconsumedPurchases.size()>0){
            Logger.i("Google Billing：历史消耗成功1");
            payClient = new GoogleBillingResultUploader(activity);
            for (int i=0;i<unconsumedPurchases.size();i++){
                um = unconsumedPurchases.get(i);
                if(um.getPurchaseToken().equals(brief)){
                    Logger.i("Google Billing：历史消耗成功2="+um.getOrderId());
                    // The developer payload is sent where the current-purchase upload sends
                    // orderId; results record 201 on success or 202 otherwise, with no pay
                    // callback and no screen changes.
                    payClient.uploadResult(new ActionCallBack() {
                        @Override
                        public void onActionResult(int businessCode, Object businessData) {
                            if (businessCode == 1) {
                                CacheDirUtil.saveRecord(orderId,um.getOrderId(),um.getPurchaseTime(),"201");
                                Logger.i("Google Billing：二次消耗成功:上传成功" + orderId);
                            }
                            else  {
                                CacheDirUtil.saveRecord(orderId,um.getOrderId(),um.getPurchaseTime(),"202");
                                Logger.i("Google Billing：二次消耗成功:上传失败;" + businessData.toString());
                            }
                        }
                    }, um.getOriginalJson(), um.getSignature(), activity.getPackageName(), skuId,
                            um.getPurchaseToken(), um.getDeveloperPayload(), um.getOrderId());
                }
            }
        }
    }

    @Override
    public void onFail(GoogleBillingUtil.BillingAction action, int resultCode, boolean fromAction, String brief) {
        super.onFail(action, resultCode, fromAction, brief);
        Logger.i("Google Billing：失败回调=" + action.label+";;code="+resultCode);
        // Actions are told apart by comparing their label strings.
        boolean isConsume = action.label.equals(GoogleBillingUtil.BillingAction.COMSUME.label);
        if (isConsume){
            try {
                // Without a tracked purchase there is nothing to upload or match, so the flow
                // fails at once.
                if (purchaseNow == null) { Log.e("TAG", "google purchaseNow is null"); handlePayFailure(); return; }
                if (payClient == null) payClient = new GoogleBillingResultUploader(activity);
                // The receipt is uploaded even though consumption failed; the result is only
                // logged.
                payClient.uploadResult(new ActionCallBack() {
                    @Override
                    public void onActionResult(int businessCode, Object businessData) {
                        if (businessCode == 1) Logger.i("Google Billing：上传成功" + orderId);
                        else Logger.i("Google Billing：上传失败;" + businessData.toString());
                    }
                }, purchaseNow.getOriginalJson(), purchaseNow.getSignature(), activity.getPackageName(),
                        skuId, purchaseNow.getPurchaseToken(), orderId, purchaseNow.getOrderId());
            } catch (Exception e) {
                Log.e("TAG", "google err:" + e.getMessage());
            }
            Logger.i("Google Billing：消耗失败");
            // Only a failure on this session's token notifies the server and then fails the flow,
            // recording 301 or 302.
            if(purchaseNow!=null && brief.equals(purchaseNow.getPurchaseToken())){
                Logger.i("Google Billing：本次消耗失败，准备通知服务端");
                notifyClient = new NotifyClient(activity);
                notifyClient.notifyServer(skuId, orderId, purchaseOrderId, new ActionCallBack() {
                    @Override
                    public void onActionResult(int businessCode, Object businessData) {
                        if(businessCode==1) {
                            CacheDirUtil.saveRecord(orderId,purchaseNow.getOrderId(),purchaseNow.getPurchaseTime(),"301");
                            Logger.i("Google Billing：本次消耗失败，通知服务端成功");
                        }
                        else  {
                            CacheDirUtil.saveRecord(orderId,purchaseNow.getOrderId(),purchaseNow.getPurchaseTime(),"302");
                            Logger.i("Google Billing：本次消耗失败，通知服务端失败");
                        }
                        handlePayFailure();
                    }
                });
            }

            // A failed token that belongs to an older snapshot purchase only records 401 and
            // triggers no failure handling.
            if(unconsumedPurchases!=null && unconsumedPurchases.size()>0){
                for (int i=0;i<unconsumedPurchases.size();i++){
                    Purchase historyPurchase = unconsumedPurchases.get(i);
                    if(historyPurchase.getPurchaseToken().equals(brief)){
                        CacheDirUtil.saveRecord(orderId,historyPurchase.getOrderId(),historyPurchase.getPurchaseTime(),"401");
                        Logger.i("Google Billing：二次消耗失败，不进行任何操作");
                    }
                }
            }
        }
        else if (action.label.equals(GoogleBillingUtil.BillingAction.PURCHASE.label)){
            Logger.i("Google Billing：购买失败");
            // ITEM_ALREADY_OWNED gets an extra toast, and every purchase failure then ends the
            // flow.
            if (resultCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                String mesToast = ReflectResource.getInstance(activity).getString("film_java_google_billing_pay_error_a");;
                ToastUtil.show(activity,mesToast,Toast.LENGTH_SHORT);
            }
            handlePayFailure();
        }
        else if (action.label.equals(GoogleBillingUtil.BillingAction.SETUP.label)){
            Logger.i("Google Billing：连接失败");
            String mesToast = ReflectResource.getInstance(activity).getString("film_java_google_billing_pay_connent_fail");;
            ToastUtil.show(activity,mesToast,Toast.LENGTH_SHORT);
            handlePayFailure();
        }
        else if (action.label.equals(GoogleBillingUtil.BillingAction.QUERY.label)){
            Logger.i("Google Billing：查询失败");
            String mesToast = ReflectResource.getInstance(activity).getString("film_java_google_billing_pay_query_fail");;
            ToastUtil.show(activity,mesToast,Toast.LENGTH_SHORT);
            handlePayFailure();
        }
        else {
            Logger.i("Google Billing：未知失败");
            String mesToast = ReflectResource.getInstance(activity).getString("film_java_google_billing_pay_unknow_fail");;
            ToastUtil.show(activity,mesToast,Toast.LENGTH_SHORT);
            handlePayFailure();
        }
    }

    @Override
    public void onError(GoogleBillingUtil.BillingAction action, boolean fromAction) {
        super.onError(action, fromAction);
        Logger.i("Google Billing：返回异常");
        String mesToast = ReflectResource.getInstance(activity).getString("film_java_google_billing_pay_connent_fail");;
        ToastUtil.show(activity,mesToast,Toast.LENGTH_SHORT);
        handlePayFailure();
    }

}
