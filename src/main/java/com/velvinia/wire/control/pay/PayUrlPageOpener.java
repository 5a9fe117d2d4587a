/*
 * Opens an overseas pay URL either in an external app through an ACTION_VIEW intent or in the
 * in-app members page along with the response's header. A failed external launch shows a hint and
 * falls back to the in-app page.
 */
package com.velvinia.wire.control.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.bean.response.pay.OverseasH5PayParamsResponse;
import com.velvinia.wire.manager.ActivityLauncher;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.pudding.resloader.ReflectResource;

public class PayUrlPageOpener extends BaseControl {
    private OverseasH5PayParamsResponse response;

    public PayUrlPageOpener(Context context, OverseasH5PayParamsResponse response) {
        super(context);
        this.response=response;
    }

    public void openPayUrl(){
        try {
            Uri uri = Uri.parse(response.getPayUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            // NEW_TASK is needed to start an activity from a context that may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }catch (Exception e){
            // For example, when no app can view the URL the launch throws, and the in-app page is
            // used instead.
            ToastUtil.showMessage(ReflectResource.getInstance(mContext).getString("film_open_url_not_in_chrome_hint"), mContext);
            ActivityLauncher.startMembersPage(LanguageUtil.getActivity(mContext), response.getPayUrl(), response.getHead());
        }
    }

    public void openPayUrlIfExternal(){
        String isExternal = response.getIsExternal();
        // Only the exact string 1 selects the external viewer; null or any other value goes
        // straight to the in-app page.
        if ("1".equals(isExternal)){
            try {
                Uri uri = Uri.parse(response.getPayUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }catch (Exception e){
                ToastUtil.showMessage(ReflectResource.getInstance(mContext).getString("film_open_url_not_in_chrome_hint"), mContext);
                ActivityLauncher.startMembersPage(LanguageUtil.getActivity(mContext), response.getPayUrl(), response.getHead());
            }
        }else{
            ActivityLauncher.startMembersPage(LanguageUtil.getActivity(mContext), response.getPayUrl(), response.getHead());
        }
    }
}
