package com.velvinia.wire.bean.welfare;

/**
 * One reward issue: the prop and number, the dates, the remark. issueType 3 carries activation codes
 * (activationCodes, or fetched by issueId).
 */
public class RebateIssueItemBean {

    private int issueId;
    private String propName;
    private int propNum;
    private String issueDate;
    private int issueType;
    private String remark;
    private String updateTime;
    private String activationCodes;

    public int getIssueId() {
        return issueId;
    }

    public String getPropName() {
        return propName;
    }

    public int getPropNum() {
        return propNum;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public int getIssueType() {
        return issueType;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getActivationCodes() {
        return activationCodes;
    }
}
