/*
 * Holds one message's id, text and view flag. Only the flag has a setter, so a message is marked
 * viewed by setting it to 0 in place.
 */
package com.velvinia.wire.bean;

import java.io.Serializable;

/**
 * One message. is_no_view 0 means viewed, 1 not viewed yet.
 */
public class MessageInfoBean implements Serializable {

    private int id;
    private String content;
    private int is_no_view;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getIs_no_view() {
        return is_no_view;
    }

    public void setIs_no_view(int is_no_view) {
        this.is_no_view = is_no_view;
    }
}
