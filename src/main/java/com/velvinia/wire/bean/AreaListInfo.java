package com.velvinia.wire.bean;

/**
 * One phone area code: the number without "+", and the Chinese and English country names.
 */
public class AreaListInfo {

    private String areanum;
    private String cname;
    private String ename;

    public String getAreanum() {
        return areanum;
    }

    public String getCname() {
        return cname;
    }

    public String getEname() {
        return ename;
    }
}
