package com.velvinia.wire.bean.welfare;

import java.util.ArrayList;

/**
 * One page of gears; count is the number on the server.
 */
public class RebateGearListInfo {

    private ArrayList<RebateGearItemBean> list;
    private int count;

    public ArrayList<RebateGearItemBean> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
