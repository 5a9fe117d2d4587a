package com.velvinia.wire.bean.welfare;

/**
 * One server-name application. status: 0 under review, 1 approved, 2 rejected (remark says why), 3 issued.
 */
public class ServiceNameItemInfo {

    private String aliasServerName;
    private String applyTime;
    private String remark;
    private int status;

    public String getAliasServerName() {
        return aliasServerName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
