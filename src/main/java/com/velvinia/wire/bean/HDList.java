package com.velvinia.wire.bean;

import java.util.ArrayList;

/**
 * One page of activities; total is the number of activities on the server.
 */
public class HDList {

    private ArrayList<HDInfo> data;
    private int total;

    public ArrayList<HDInfo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
