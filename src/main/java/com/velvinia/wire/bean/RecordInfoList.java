package com.velvinia.wire.bean;

import java.util.ArrayList;

/**
 * One page of feedback threads; total is the number of threads on the server, as text.
 */
public class RecordInfoList {

    private ArrayList<RecordInfo> list;
    private String total;

    public ArrayList<RecordInfo> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
