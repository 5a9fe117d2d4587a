package com.velvinia.wire.bean.response.pay;

/**
 * Answer of a balance or voucher payment: the number of the paid order.
 */
public class PayParamsResponse {

    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }
}
