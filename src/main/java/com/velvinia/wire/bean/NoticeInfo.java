package com.velvinia.wire.bean;

/**
 * Notice shown after login: the page address.
 */
public class NoticeInfo {

    private String url;

    public String getUrl() {
        return url;
    }
}
