package com.velvinia.wire.bean;

/**
 * Warning text shown at the top of the screen.
 */
public class TopContentInfo {

    private String topContent;

    public String getTopContent() {
        return topContent;
    }
}
