package com.velvinia.wire.bean.response;

/**
 * Answer of the aggregation platform's order creation: the SDK order id.
 */
public class DeepCreateResponse {

    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
