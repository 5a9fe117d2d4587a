package com.velvinia.wire.bean;

import java.util.ArrayList;

/**
 * One page of payment records; total is the number of records on the server.
 */
public class PayRecordList {

    private ArrayList<PayRecord> list;
    private int total;

    public ArrayList<PayRecord> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
