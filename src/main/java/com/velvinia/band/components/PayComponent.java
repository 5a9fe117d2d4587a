/*
 * Starts a payment through the bound IPay after two gates. A repeat request within 2000 ms of the
 * last accepted one is rejected with a toast, and parameters that PayParamsUtils reports as
 * invalid are rejected with its error text; both rejections call onPayCancel. While a payment is
 * out, the preference "pay_interface_status" holds true. Every result callback sets it to false
 * and clears the timer, so the next request is accepted at once.
 */
package com.velvinia.band.components;

import android.app.Activity;
import android.text.TextUtils;

import com.velvinia.band.callback.FilmPayCallBack;
import com.velvinia.band.face.IPay;
import com.velvinia.band.manager.ComponentFactory;
import com.velvinia.band.model.params.FilmPayParams;
import com.velvinia.band.utils.PayParamsUtils;
import com.velvinia.band.utils.ResourceUtils;
import com.velvinia.band.utils.PreferenceUtils;
import com.velvinia.band.utils.ToastUtils;

/** Forwards pay requests to the bound IPay implementation, if any. */
public class PayComponent {

    private IPay payImpl;

    private static PayComponent instance;

    public void bindPay(){
        payImpl = (IPay) ComponentFactory.getInstance().initComponent(3);
    }

    public static PayComponent getInstance(){
        if (instance == null)
            instance = new PayComponent();
        return  instance;
    }
    /**
     * Static, so it is shared by every PayComponent; -1 means no payment is pending.
     */
    private static long lastPayTime = -1;

    public void pay(final Activity activity, FilmPayParams payParams, final FilmPayCallBack callBack){
        // Returns without calling back when unbound or given no activity.
        if (payImpl == null || activity == null) return;

        // A second request within 2 seconds of the last one is cancelled.
        if (lastPayTime != -1 && System.currentTimeMillis() - lastPayTime < 2000) {
            // For example, after an attempt accepted at 10000 ms, a call at 11500 (a gap of 1500)
            // lands here, while one at 12000 (a gap of 2000) passes.
            ToastUtils.show(ResourceUtils.getString(activity.getBaseContext(), "film_jhjava_pay_time"), activity);
            if (callBack != null) {
                callBack.onPayCancel();
            }
            return;
        }


        // Set before validation, and the invalid-params return does not reset it, so a rejected
        // request also blocks retries for 2 seconds.
        lastPayTime = System.currentTimeMillis();

        String errorMsg = PayParamsUtils.validatePayParams(activity.getBaseContext(), payParams);

        if(!TextUtils.isEmpty(errorMsg)){
            ToastUtils.show(errorMsg, activity);
            if (callBack != null)
                callBack.onPayCancel();
            return;
        }

        PreferenceUtils.of(activity).put("pay_interface_status", true);
        // Each outcome resets the status and timer before notifying the caller, so a caller may
        // start a new payment from inside the callback.
        FilmPayCallBack payCallBack = new FilmPayCallBack() {
            @Override
            public void onPayCancel() {
                PreferenceUtils.of(activity).put("pay_interface_status", false);
                lastPayTime = -1;
                if (callBack != null)
                    callBack.onPayCancel();
            }

            @Override
            public void onPayChecking() {
                PreferenceUtils.of(activity).put("pay_interface_status", false);
                lastPayTime = -1;
                if (callBack != null)
                    callBack.onPayChecking();
            }

            @Override
            public void onPayFailed() {
                PreferenceUtils.of(activity).put("pay_interface_status", false);
                lastPayTime = -1;
                if (callBack != null)
                    callBack.onPayFailed();
            }

            @Override
            public void onPaySuccess() {
                PreferenceUtils.of(activity).put("pay_interface_status", false);
                lastPayTime = -1;
                if (callBack != null)
                    callBack.onPaySuccess();
            }
        };
        payImpl.Pay(activity, payParams, payCallBack);
    }
}
