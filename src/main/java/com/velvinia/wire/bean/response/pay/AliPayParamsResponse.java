package com.velvinia.wire.bean.response.pay;

/**
 * Pay parameters of the Alipay app pay: the signed order text handed to Alipay.
 */
public class AliPayParamsResponse {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
