package com.velvinia.wire.bean.callback;

/**
 * Answer to an uploaded Google purchase: the order's pay state.
 */
public class GoogleBillingCallBackInfo {

    private String payState;

    public String getPayState() {
        return payState;
    }
}
