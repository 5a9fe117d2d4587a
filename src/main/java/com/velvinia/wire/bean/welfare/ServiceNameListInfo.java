package com.velvinia.wire.bean.welfare;

import java.util.ArrayList;

/**
 * One page of server-name applications; count is the number on the server.
 */
public class ServiceNameListInfo {

    private ArrayList<ServiceNameItemInfo> list;
    private int count;

    public ArrayList<ServiceNameItemInfo> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
