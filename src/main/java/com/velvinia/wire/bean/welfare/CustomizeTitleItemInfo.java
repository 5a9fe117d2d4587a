/*
 * Read-only record of one title application, with getters and no setters.
 */
package com.velvinia.wire.bean.welfare;

/**
 * One title application. status: 0 under review, 1 approved, 2 rejected (remark says why), 3 issued.
 */
public class CustomizeTitleItemInfo {

    private String titleName;
    private String titleTempName;
    private String titlePicture;
    private String applyTime;
    private String remark;
    /**
     * An unset status stays 0, which reads as under review; values above 3 are given no meaning
     * here.
     */
    private int status;

    public String getTitleName() {
        return titleName;
    }

    public String getTitleTempName() {
        return titleTempName;
    }

    public String getTitlePicture() {
        return titlePicture;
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
