package com.velvinia.wire.bean.response.pay;

/**
 * Pay parameters of Google billing: the SDK order number that goes with the purchase.
 */
public class GoogleBillingResponse {

    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }
}
