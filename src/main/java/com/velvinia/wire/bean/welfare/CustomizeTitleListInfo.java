package com.velvinia.wire.bean.welfare;

import java.util.ArrayList;

/**
 * One page of title applications; count is the number on the server.
 */
public class CustomizeTitleListInfo {

    private ArrayList<CustomizeTitleItemInfo> list;
    private int count;

    public ArrayList<CustomizeTitleItemInfo> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
