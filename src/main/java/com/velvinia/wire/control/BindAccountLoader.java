/*
 * Sends an account-binding request built from an email, a code and a mode, and reports the outcome
 * through an ActionCallBack. bindAccount stores the callback and the email in fields, cancels any
 * unfinished earlier request, then builds a RequestTask. The task's doInBackground calls HttpApi.
 * Its onResponse routes status 1 to the callback with the stored email, and routes every other
 * status to a toast plus a failure callback.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

public class BindAccountLoader extends BaseControl {

	private RequestTask requestTask;
	private ActionCallBack callback;
	/**
	 * onResponse reads this field rather than the parameter, so a later bindAccount call replaces
	 * the email that an earlier, still-pending request would report.
	 */
	private String email;
	
	public BindAccountLoader(Context context) {
		super(context);
	}

	public void cancelTask(){
		if(requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED){
			requestTask.cancelRequest();
		}
	}

	public void bindAccount(final String email, final String code, final String mode, ActionCallBack callback){
		this.callback = callback;
		this.email = email;
		// Runs before requestTask is reassigned, because afterwards the old task would no longer
		// be reachable for cancelling.
		cancelTask();
		requestTask = new RequestTask(mContext, new RequestCallBack() {
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public Object doInBackground() throws RequestException {
				try {
					return HttpApi.bindAccount(new TypeToken<ResultWrapper>() {
					}.getType(), email, code, mode);
				} catch (Exception e) {
					// Any failure of the HTTP call is replaced by a RequestException carrying the
					// localized load-failure text, and the original exception is discarded.
					throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail"));
				}
			}
			
			@Override
			public void onResponse(int statusCode, String responseInfo, Object response) {
				if(statusCode == 1){
					ResultWrapper mResponse = (ResultWrapper) response;
					if(BindAccountLoader.this.callback != null){
						// Success carries the email that was bound, not the parsed response.
						BindAccountLoader.this.callback.onActionResult(1, BindAccountLoader.this.email);
					}
				}else{
					if(TextUtils.isEmpty(responseInfo)){
						ToastUtil.showToast(mContext, ReflectResource.getInstance(mContext).getString("film_java_tip_load_fail"), Toast.LENGTH_SHORT);
					}else {
						ToastUtil.showToast(mContext, responseInfo, Toast.LENGTH_SHORT);
					}
					if(BindAccountLoader.this.callback != null){
						// Failure is reported as code 2 with no payload, after the user has
						// already seen the toast.
						BindAccountLoader.this.callback.onActionResult(2, null);
					}
				}
			}
		});
		
		// When enabled, the task runs on the shared parallel pool; otherwise execute() queues it
		// on AsyncTask's default serial executor behind other tasks.
		if(LanguageUtil.useThreadPool()){
			requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			requestTask.execute();
		}
	}
	
}
