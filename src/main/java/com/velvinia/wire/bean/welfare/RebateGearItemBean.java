/*
 * Holds one gear row of a welfare activity's gear list. Only adapterItemType has a setter, so code
 * outside the class can change the row layout the gear is shown with but can only read every other
 * field.
 */
package com.velvinia.wire.bean.welfare;

/**
 * One gear of a welfare activity and the player's progress on it: the amounts (text), the range
 * numDown..numUp, the claim and issue counters, and adapterItemType, the row layout (0 to 4) it is shown with.
 */
public class RebateGearItemBean {

    /**
     * An int like the gearId field of RebateIssueListRequestBody.
     */
    private int gearId;
    private int activeType;
    private int adapterItemType;
    private int optType;
    /**
     * Amounts and currency are kept as Strings, so no number format or rounding is applied here; a
     * caller that needs arithmetic must parse them itself.
     */
    private String gearAmount;
    private String gearCumulateAmount;
    private String currencyType;
    /**
     * Nothing here checks that numDown is at most numUp.
     */
    private int numUp;
    private int numDown;
    /**
     * These counters are plain ints, so a count that is never assigned reads as 0, because Java
     * zero-initialises int fields.
     */
    private int unApplyCount;
    private int unIssueCount;
    private int ingIssueCount;
    private int failIssueCount;
    private int successIssueCount;
    private int checkSuccessCount;
    private int checkFailCount;

    public int getGearId() {
        return gearId;
    }

    public int getActiveType() {
        return activeType;
    }

    public int getAdapterItemType() {
        return adapterItemType;
    }

    public void setAdapterItemType(int adapterItemType) {
        this.adapterItemType = adapterItemType;
    }

    public int getOptType() {
        return optType;
    }

    public String getGearAmount() {
        return gearAmount;
    }

    public String getGearCumulateAmount() {
        return gearCumulateAmount;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public int getNumUp() {
        return numUp;
    }

    public int getNumDown() {
        return numDown;
    }

    public int getUnApplyCount() {
        return unApplyCount;
    }

    public int getUnIssueCount() {
        return unIssueCount;
    }

    public int getIngIssueCount() {
        return ingIssueCount;
    }

    public int getFailIssueCount() {
        return failIssueCount;
    }

    public int getSuccessIssueCount() {
        return successIssueCount;
    }

    public int getCheckSuccessCount() {
        return checkSuccessCount;
    }

    public int getCheckFailCount() {
        return checkFailCount;
    }
}
