/*
 * Wraps an HTML string with a context and, on renderHtml, opens the tagging page with that HTML on
 * the activity resolved from the context.
 */
package com.velvinia.wire.control.pay;

import android.content.Context;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.manager.ActivityLauncher;
import com.velvinia.wire.util.LanguageUtil;

/**
 * HTML容器加载器
 */
public class PayHtmlLoader extends BaseControl {
    private String html;

    public PayHtmlLoader(Context context, String html) {
        super(context);
        this.html=html;
    }

    public void renderHtml(){
        ActivityLauncher.startTaggingPage(LanguageUtil.getActivity(mContext), html);
    }

}
