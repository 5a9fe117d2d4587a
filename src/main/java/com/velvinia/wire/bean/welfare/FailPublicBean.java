package com.velvinia.wire.bean.welfare;

/**
 * Refusal of a welfare application: code "1" or "2" and the text for the player.
 */
public class FailPublicBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
