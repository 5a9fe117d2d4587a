/*
 * Loads one page of messages and passes the parsed MessageDataBean to an ActionCallBack.
 * loadMessageList cancels any unfinished previous request, then runs a RequestTask that calls
 * HttpApi with the page number and page size. Unlike the loaders that toast on failure, it shows
 * nothing itself. Failures go to the callback as code 2 with a message string, which leaves
 * display to the caller.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.base.RequestTask;
import com.velvinia.wire.bean.MessageDataBean;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.RequestCallBack;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.util.LanguageUtil;
import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;

public class MessageListLoader extends BaseControl {

	private RequestTask requestTask;
	private ActionCallBack callback;

	public MessageListLoader(Context context) {
		super(context);
	}

	public void cancelTask(){
		if(requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED){
			requestTask.cancelRequest();
		}
	}
	
	/**
	 * page and pageSize are forwarded unchanged to HttpApi; no range check is made here.
	 */
	public void loadMessageList(final int page, final int pageSize, ActionCallBack callback){
		this.callback = callback;
		cancelTask();
		requestTask = new RequestTask(mContext, new RequestCallBack() {
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public Object doInBackground() throws RequestException {
				try {
					return HttpApi.getMessageList(new TypeToken<ResultWrapper<MessageDataBean>>() {
					}.getType(), page, pageSize);
				} catch (Exception e) {
					// Exceptions from the call are replaced by a RequestException holding the
					// localized message-list failure text.
					throw new RequestException(ReflectResource.getInstance(mContext).getString("film_java_control_msglist_fail"));
				}
			}
			
			@Override
			public void onResponse(int statusCode, String responseInfo, Object response) {
				if(statusCode == 1){
					ResultWrapper<MessageDataBean> mResponse = (ResultWrapper<MessageDataBean>) response;
					if(MessageListLoader.this.callback != null){
						// Code 1 carries the page data and code 2 carries message text, so the
						// callback must check the code before casting the payload.
						MessageListLoader.this.callback.onActionResult(1, mResponse.getData());
					}
				}else{
					if(TextUtils.isEmpty(responseInfo)){
						// An empty or null server message is swapped for the localized
						// list-failure text, so it is not passed on as is.
						responseInfo = ReflectResource.getInstance(mContext).getString("film_java_control_msglist_fail");
					}
					if(MessageListLoader.this.callback != null){
						MessageListLoader.this.callback.onActionResult(2, responseInfo);
					}
				}
			}
		});
		
		if(LanguageUtil.useThreadPool()){
			requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			requestTask.execute();
		}
	}
}
