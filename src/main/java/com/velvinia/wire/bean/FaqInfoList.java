package com.velvinia.wire.bean;

import java.util.ArrayList;

/**
 * One page of FAQ entries; total is the number of entries on the server, as text.
 */
public class FaqInfoList {

    private ArrayList<FaqInfo> list;
    private String total;

    public ArrayList<FaqInfo> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
