package com.velvinia.wire.bean;

/**
 * One welfare activity of the welfare centre. finishFlag 1 means ended, applyFlag 1 means the
 * player has something to claim.
 */
public class WelfareCenterItemBean {

    private int activeId;
    private String activeName;
    private String activeTimeType;
    private int activeType;
    private int finishFlag;
    private int applyFlag;

    public int getActiveId() {
        return activeId;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getActiveTimeType() {
        return activeTimeType;
    }

    public int getActiveType() {
        return activeType;
    }

    public int getFinishFlag() {
        return finishFlag;
    }

    public int getApplyFlag() {
        return applyFlag;
    }
}
