/*
 * Holds a URL with a context and, on launchUrl, opens the problem page for that URL on the
 * activity resolved from the context.
 */
package com.velvinia.wire.control.pay;

import android.content.Context;

import com.velvinia.wire.base.BaseControl;
import com.velvinia.wire.manager.ActivityLauncher;
import com.velvinia.wire.util.LanguageUtil;

public class PayUrlLoader extends BaseControl {
    private String url;

    public PayUrlLoader(Context context, String url) {
        super(context);
        this.url=url;
    }

    public void launchUrl(){
        ActivityLauncher.startProblemPage(LanguageUtil.getActivity(mContext), url);
    }
}
