/*
 * Runs one payment. startPay picks the response type for the chosen pay method and has a
 * PayParamsLoader fetch the parameters, whose status comes back through internalCallback. State 5
 * hands the result to dispatchPayResult, which, depending on the pay method, opens a pay URL,
 * starts Google billing, checks a wrapper state or reports success directly. The caller's callback
 * then gets 5 for success, 6 for an error and 3 for a failure. payInfo and callback are set only
 * by startPay, so it must run before any result arrives.
 */
package com.velvinia.wire.control.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.bean.PayInfoWrapper;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.bean.response.pay.AliPayGFH5PayParamsResponse;
import com.velvinia.wire.bean.response.pay.AliPayParamsResponse;
import com.velvinia.wire.bean.response.pay.GoogleBillingResponse;
import com.velvinia.wire.bean.response.pay.OverseasH5PayParamsResponse;
import com.velvinia.wire.bean.response.pay.PayParamsResponse;
import com.velvinia.wire.bean.response.pay.WXGFH5PayParamsResponse;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.googlebilling.GoogleBillingPurchaseListener;
import com.velvinia.wire.util.googlebilling.GoogleBillingUtil;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

/**
 * 支付管理器
 */
public class PayController extends BaseControl {

    private PayParamsLoader payLoader;
    private PayInfoWrapper payInfo;
    private ActionCallBack callback;

    public PayController(Context context) {
        super(context);
    }

    /**
     * Maps the loader's status to an action: 4 reports success, 5 dispatches by pay method, 6
     * shows an error and 3 a failure; any other status is ignored. The object is the response
     * bean, or the message when the bean was null.
     */
    private ActionCallBack internalCallback = new ActionCallBack() {
        @Override
        public void onActionResult(int state, Object object) {
            if (state==4){
                onPaySucceeded();
            }else if (state==5){
                dispatchPayResult(object);
            }else if (state==6){
                showPayError(object);
            }else if (state==3){
                showPayFailure(object);
            }
        }
    };


    /**
     * A wrapper whose state is the string 0 reports 5 to the caller; a null wrapper or any other
     * state reports 6.
     */
    private void handleWrapperState(Object object) {
        ResultWrapper<PayParamsResponse> wrapper = (ResultWrapper<PayParamsResponse>) object;
        if (wrapper!=null && wrapper.getState().equals("0")){
            callback.onActionResult(5,null);
        }else{
            callback.onActionResult(6,null);
        }
    }


    public void cancelTask() {
        if (payLoader != null) {
            payLoader.cancelTask();
        }
    }

    /**
     * A String is shown as given and a ResultWrapper by its error message; other objects show
     * nothing, but 6 is still reported.
     */
    private void showPayError(Object object) {
        if (object instanceof String){
            ToastUtil.showMessage((String) object, mContext);
        }else if (object instanceof ResultWrapper){
            ToastUtils.show(((ResultWrapper<PayParamsResponse>)object).getErrcMsg());
        }
        if (callback != null) {
            callback.onActionResult(6, null);
        }
    }


    /**
     * Chooses by payInfo's pay method, not by status, and casts object to the response class that
     * startPay chose for that method. Methods 1 and 2 both open the overseas page, and 6 starts
     * Google billing with the sukID from payInfo and the order number from the response. Unlisted
     * methods do nothing.
     */
    private void dispatchPayResult(Object object) {
        int paySuccess = payInfo.getPayMethod();
        Logger.i("PayControl--Method:payToWXGF--paySuccess=" + paySuccess);
        if (paySuccess == 4) {
            Log.e("PUDDING_Logger-2","google game has removed alipay!");
            if(callback!=null){
                callback.onActionResult(6, "no pay type alipay!");
            }
        } else if (paySuccess == 5) {
            handleWrapperState(object);
        } else if (paySuccess == 0) {
            onPaySucceeded();
        } else if (paySuccess == 3) {
            openWxGfUrl((WXGFH5PayParamsResponse) object);
        }else if(paySuccess == 1){
            openOverseasPageSafely((OverseasH5PayParamsResponse) object);
        }else if(paySuccess == 2){
            openOverseasPageSafely((OverseasH5PayParamsResponse) object);
        }else if (paySuccess == 6){
            GoogleBillingUtil.prepare();
            GoogleBillingResponse payParamsResponse = (GoogleBillingResponse)object;
            startGoogleBilling(payInfo.getSukID(),payParamsResponse.getOrderNumber());
        }
    }

    public void startPay(PayInfoWrapper payInfoWrapper, ActionCallBack callback) {
        payInfo = payInfoWrapper;
        this.callback = callback;
        // Cancels any unfinished request first, because its result would reach the shared
        // internalCallback and be handled against the payInfo just stored.
        cancelTask();
        Logger.i("mPayInfoWrapper.getPayMethod():" + payInfo.getPayMethod());
        Class<?> responseClass;
        if (payInfo.getPayMethod() == 4) {
            responseClass = AliPayParamsResponse.class;
        } else if (payInfo.getPayMethod() == 3) {
            responseClass = WXGFH5PayParamsResponse.class;
        }else if (payInfo.getPayMethod()==5) {
            responseClass = PayParamsResponse.class;
        } else if (payInfo.getPayMethod() == 0) {
            responseClass = PayParamsResponse.class;
        } else if (payInfo.getPayMethod() == 1) {
            responseClass=OverseasH5PayParamsResponse.class;
        } else if (payInfo.getPayMethod() == 2) {
            responseClass=OverseasH5PayParamsResponse.class;
        } else if (payInfo.getPayMethod() == 6){
            responseClass = GoogleBillingResponse.class;
        } else {
            // Any unlisted method, such as 7, shows a hint, dismisses the loading dialog and
            // returns without making a request or reporting to the callback.
            ToastUtil.showMessage(ReflectResource.getInstance(mContext).getString("film_java_control_paytype_null"), mContext);
            DialogManager.getInstance().dismissLoading();
            return;
        }
        payLoader = new PayParamsLoader(mContext);
        payLoader.loadPayParams(payInfo, responseClass, internalCallback);
    }

    /**
     * Lets the response's isExternal flag choose between an external viewer and the in-app page;
     * any exception becomes a localized error reported as 6.
     */
    private void openOverseasPageSafely(OverseasH5PayParamsResponse response){
        PayUrlPageOpener pageOpener = new PayUrlPageOpener(mContext, response);
        try {
            pageOpener.openPayUrlIfExternal();
        }catch (Exception e){
            showPayError(ReflectResource.getInstance(mContext).getString("film_java_control_getparams_fail"));
        }
    }

    /**
     * Always tries an external viewer first; an exception shows a fixed message and reports 6.
     */
    private void openOverseasPage(OverseasH5PayParamsResponse response){
        PayUrlPageOpener pageOpener = new PayUrlPageOpener(mContext, response);
        try {
            pageOpener.openPayUrl();
        }catch (Exception e){
            showPayError("支付失败");
        }
    }

    private void onPaySucceeded() {
        if (callback != null) {
            callback.onActionResult(5, null);
        }
    }

    private void startGoogleBilling(String sukId,String orderId){
        Logger.i("toGoogleBilling-->:sukId="+sukId+";orderId="+orderId);
        // A missing sukId or order number shows a hint and reports 3 without starting a purchase.
        if(sukId==null || orderId==null){
            String hintText = ReflectResource.getInstance(mContext).getString("film_java_google_billing_pay_params_error");
            ToastUtil.showToast(mContext,hintText,Toast.LENGTH_SHORT);
            callback.onActionResult(3,"支付参数异常！");
            return;
        }
        // mContext must be an Activity, since it is cast for both the listener and the purchase
        // flow.
        GoogleBillingUtil
                .getInstance()
                .setPurchaseListener((Activity)mContext,new GoogleBillingPurchaseListener((Activity)mContext, sukId,orderId){
                })
                .startPurchase((Activity)mContext);
    }

    /**
     * Only a String is shown; 3 is reported whatever was passed.
     */
    private void showPayFailure(Object object) {
        if (object instanceof String){
            ToastUtil.showMessage((String) object, mContext);
        }
        if (callback != null) {
            callback.onActionResult(3, null);
        }
    }

    private void openAliPayGfUrl(AliPayGFH5PayParamsResponse response) {
        new PayUrlLoader(mContext, response.getPayUrl()).launchUrl();
    }

    private void renderPayHtml(String response){
        // Spaces are removed only for the tag check, so "<html >" still counts, and the original
        // text is what gets rendered. Tabs and line breaks are not removed.
        String content = response.replaceAll(" ", "");
        boolean ssIsHTML = content.contains("<html>") && content.contains("</html>");
        if (ssIsHTML) {
            PayHtmlLoader payHtmlLoader = new PayHtmlLoader(mContext, response);
            payHtmlLoader.renderHtml();
        } else {
            // Content without both tags shows a hint and reports 6.
            ToastUtil.showMessage(ReflectResource.getInstance(mContext).getString("film_java_control_pay_result_fail"), mContext);
            callback.onActionResult(6, null);
        }
    }

    private void openWxGfUrl(WXGFH5PayParamsResponse response) {
        new PayUrlLoader(mContext, response.getPayUrl()).launchUrl();
    }
}
