package com.velvinia.wire.bean.response.pay;

/**
 * Pay parameters of the WeChat web pay: the page to open.
 */
public class WXGFH5PayParamsResponse {

    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
