package com.velvinia.wire.bean.response.pay;

/**
 * Pay parameters of the Alipay web pay: the page to open.
 */
public class AliPayGFH5PayParamsResponse {

    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
