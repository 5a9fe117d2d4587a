package com.velvinia.wire.bean.welfare;

import java.util.ArrayList;

/**
 * One page of title templates; count is the number on the server.
 */
public class RebateTitleListInfo {

    private ArrayList<CustomTitleItemBean> list;
    private int count;

    public ArrayList<CustomTitleItemBean> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
