package com.velvinia.wire.bean.welfare;

import java.util.ArrayList;

/**
 * Props that can be claimed for a gear, by day group, and the most value the player may pick.
 */
public class ApplyWelfareMaxValueInfo {

    private double maxValue;
    private ArrayList<ApplyWelfareDayNumInfo> list;

    public double getMaxValue() {
        return maxValue;
    }

    public ArrayList<ApplyWelfareDayNumInfo> getList() {
        return list;
    }
}
