package com.velvinia.wire.bean.response.pay;

/**
 * Pay parameters of the web pay: the page to open, whether it opens in the browser (isExternal "1")
 * and the page title (head).
 */
public class OverseasH5PayParamsResponse {

    private String payUrl;
    private String isExternal;
    private String head;

    public String getPayUrl() {
        return payUrl;
    }

    public String getIsExternal() {
        return isExternal;
    }

    public String getHead() {
        return head;
    }
}
