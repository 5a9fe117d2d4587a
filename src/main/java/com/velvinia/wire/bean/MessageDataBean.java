package com.velvinia.wire.bean;

import java.util.ArrayList;

/**
 * One page of messages; total is the number of messages on the server.
 */
public class MessageDataBean {

    private ArrayList<MessageInfoBean> data;
    private int total;

    public ArrayList<MessageInfoBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
