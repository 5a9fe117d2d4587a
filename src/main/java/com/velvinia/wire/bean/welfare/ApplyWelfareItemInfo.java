package com.velvinia.wire.bean.welfare;

/**
 * One prop that can be claimed: its name, type and value, how many there are (propNum) and how many
 * the player picked (selectNum). A row that only heads a day group carries dayNumStr and nothing else.
 */
public class ApplyWelfareItemInfo {

    private int rebateGearPropId;
    private String propName;
    private String propType;
    private double propValue;
    private int propNum;
    private int selectNum;
    private String dayNumStr;

    public int getRebateGearPropId() {
        return rebateGearPropId;
    }

    public String getPropName() {
        return propName;
    }

    public String getPropType() {
        return propType;
    }

    public double getPropValue() {
        return propValue;
    }

    public int getPropNum() {
        return propNum;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public String getDayNumStr() {
        return dayNumStr;
    }

    public void setDayNumStr(String dayNumStr) {
        this.dayNumStr = dayNumStr;
    }
}
