package com.velvinia.wire.bean.response;

/**
 * The server's envelope for every answer. state: null or "0" success, "4" token no longer valid, "10" token
 * must be refreshed first; any other state, or any error_code, is a failure whose text for the player is
 * errcMsg. data carries the answer. localHostURL is the address the request went to.
 */
public class ResultWrapper<T> {

    private String state;
    private String error_code;
    private String errcMsg;
    private T data;
    private String localHostURL;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getErrcMsg() {
        return errcMsg;
    }

    public void setErrcMsg(String errcMsg) {
        this.errcMsg = errcMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getLocalHostURL() {
        return localHostURL;
    }

    public void setLocalHostURL(String localHostURL) {
        this.localHostURL = localHostURL;
    }
}
