/*
 * Holds one welfare activity's detail with getters only; nothing in this class sets its fields.
 */
package com.velvinia.wire.bean;

/**
 * Detail of one welfare activity; finishFlag 1 means ended.
 */
public class WelfareRebateDetailInfo {

    private String activeName;
    private String activeTimeType;
    private int activeType;
    /**
     * Only 1 has a meaning; an unset value stays 0 and reads as not ended.
     */
    private int finishFlag;
    private String activeRuleUrl;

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

    public String getActiveRuleUrl() {
        return activeRuleUrl;
    }
}
