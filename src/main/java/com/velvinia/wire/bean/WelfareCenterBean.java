package com.velvinia.wire.bean;

import java.util.ArrayList;

/**
 * One page of welfare activities; count is the number of activities on the server.
 */
public class WelfareCenterBean {

    private ArrayList<WelfareCenterItemBean> list;
    private int count;

    public ArrayList<WelfareCenterItemBean> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
