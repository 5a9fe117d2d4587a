/*
 * Fetches a user's payment vouchers filtered by status and reports them to a caller's
 * ActionCallBack. loadVouchers stores the callback, cancels an unfinished earlier request, then
 * starts a RequestTask that calls HttpApi.getVouchers with the user id and status. onResponse
 * reports result 1 with the list when the wrapper's state is "0". It reports result 1 with null
 * for any other state or a null wrapper, and result 2 with the server message when the request
 * itself fails.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.PayVoucher;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

public class VoucherController extends BaseControl {

    /**
     * Request from the latest loadVouchers call; cancelTask stops it only while it is unfinished.
     */
    private RequestTask loadTask;

    /**
     * Replaced on every loadVouchers call, so only the latest caller is notified.
     */
    private ActionCallBack callback;

    public VoucherController(Context mContext){
        super(mContext);
    }

    /**
     * 取消正在执行的任务
     */
    public void cancelTask() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelRequest();
        }
    }

    public void loadVouchers(final String userid, final String token, final String status, ActionCallBack callback) {
        this.callback = callback;
        // Cancelling first means a slower earlier request cannot keep running after loadTask is
        // reassigned.
        cancelTask();
        loadTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws RequestException {
                try {
                    // The TypeToken captures ResultWrapper<ArrayList<PayVoucher>> so the response
                    // is parsed into a typed voucher list.
                    return HttpApi.getVouchers(new TypeToken<ResultWrapper<ArrayList<PayVoucher>>>() {
                    }.getType(), userid, status);
                } catch (Exception e) {
                    // Any failure becomes a RequestException carrying the localized get-voucher
                    // failure text.
                    throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_getvoucher_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String resultInfo, Object data) {
                if (resultCode == 1) {
                    ResultWrapper<ArrayList<PayVoucher>> getVoucherResult = (ResultWrapper<ArrayList<PayVoucher>>) data;
                    // State "0" marks a usable result. A null wrapper or any other state still
                    // yields result 1 but with null data, so callers must accept a null list under
                    // the success code.
                    if (getVoucherResult != null && getVoucherResult.getState().equals("0")) {
                        if (VoucherController.this.callback == null) {
                            ArrayList<PayVoucher> vouchers = getVoucherResult.getData();
                            vouchers.size();
                        } else {
                            VoucherController.this.callback.onActionResult(1, getVoucherResult.getData());
                        }
                    } else {
                        if (VoucherController.this.callback != null) {
                            VoucherController.this.callback.onActionResult(1, null);
                        }
                    }
                } else {
                    // Result 2 is used only when the request itself failed, and it carries the
                    // server message, which may be empty.
                    if (VoucherController.this.callback != null) {
                        VoucherController.this.callback.onActionResult(2, resultInfo);
                    }
                }
            }
        });

        if (LanguageUtil.useThreadPool()) {
            // In thread-pool mode the task runs on AsyncTask's shared THREAD_POOL_EXECUTOR;
            // otherwise it uses execute.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }
}
