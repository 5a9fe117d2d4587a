package com.velvinia.wire.bean.welfare;

import java.util.ArrayList;

/**
 * One page of reward issues; count is the number on the server.
 */
public class RebateIssueListInfo {

    private ArrayList<RebateIssueItemBean> list;
    private int count;

    public ArrayList<RebateIssueItemBean> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
