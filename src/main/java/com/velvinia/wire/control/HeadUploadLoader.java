/*
 * Uploads a bitmap as the head image through OssImageUploadTask and turns the returned value into
 * an image URL for an ActionCallBack. uploadHead cancels any unfinished upload, then starts a new
 * one. Its inner callback maps the literal "Upload Fail" to a toast and code 2, and maps any other
 * string to code 1 with the built URL.
 */
package com.velvinia.wire.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.thread.OssImageUploadTask;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.pudding.resloader.ReflectResource;

public class HeadUploadLoader extends BaseControl {

	private OssImageUploadTask uploadTask;
	private ActionCallBack callback;
	
	public HeadUploadLoader(Context context) {
		super(context);
	}

	public void cancelTask(){
		if(uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED){
			// Only marks the task; what that does to a running upload is decided inside
			// OssImageUploadTask.
			uploadTask.markCancelled();
		}
	}

	public void uploadHead(Bitmap bitMap, ActionCallBack callback){
		this.callback = callback;
		cancelTask();
		uploadTask = new OssImageUploadTask(mContext, bitMap, new ActionCallBack() {
			
			@Override
			public void onActionResult(int statusCode, Object response) {
				// Statuses other than 1 are ignored, so in that case the caller's callback is
				// never invoked.
				if(statusCode == 1){
					String url = (String) response;
					if("Upload Fail".equals(url)){
						ToastUtil.showToast(mContext, ReflectResource.getInstance(mContext).getString("film_java_control_upload_head_fail"), Toast.LENGTH_SHORT);
						if(HeadUploadLoader.this.callback != null){
							HeadUploadLoader.this.callback.onActionResult(2, null);
						}
					}else{
						// The returned value becomes the file-name part between image_ and .jpeg,
						// so 123 yields an address ending in image_123.jpeg.
						String remottUrl = "https://images.example/CloudPhoto/image_" + url+ ".jpeg";
						if(HeadUploadLoader.this.callback != null){
							HeadUploadLoader.this.callback.onActionResult(1, remottUrl);
						}
					}
				}
			}
		});
		
		if(LanguageUtil.useThreadPool()){
			uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			uploadTask.execute();
		}
	}
	
}
