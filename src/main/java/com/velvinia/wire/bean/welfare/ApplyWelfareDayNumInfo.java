package com.velvinia.wire.bean.welfare;

import java.util.ArrayList;

/**
 * The props that can be claimed for one day group.
 */
public class ApplyWelfareDayNumInfo {

    private int dayNum;
    private ArrayList<ApplyWelfareItemInfo> propList;

    public int getDayNum() {
        return dayNum;
    }

    public ArrayList<ApplyWelfareItemInfo> getPropList() {
        return propList;
    }
}
