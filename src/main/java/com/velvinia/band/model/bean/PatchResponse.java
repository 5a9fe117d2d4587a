/*
 * Holds the patch-check answer as plain strings with no parsing or checks, so callers compare
 * updataStatus as text and may meet null for any field the server left out.
 */
package com.velvinia.band.model.bean;

/** The server's answer to the patch check. updataStatus: 0 none, 1 code patch (patchUrl), 2 resource patch (resUrl), 3 both (full). */
public class PatchResponse {

    /**
     * Text, not a number: a value outside 0 to 3 is kept without complaint.
     */
    private String updataStatus;
    /**
     * superVersion and sdkVersion are version strings; nothing here orders or compares them.
     */
    private String superVersion;
    private String sdkVersion;
    private String patchUrl;
    /**
     * Expected md5 text of the file at patchUrl; resMd5 pairs the same way with resUrl.
     */
    private String patchMd5;
    private String resUrl;
    private String resMd5;

    public String getUpdataStatus() {
        return updataStatus;
    }

    public void setUpdataStatus(String updataStatus) {
        this.updataStatus = updataStatus;
    }

    public String getSuperVersion() {
        return superVersion;
    }

    public void setSuperVersion(String superVersion) {
        this.superVersion = superVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public String getPatchMd5() {
        return patchMd5;
    }

    public void setPatchMd5(String patchMd5) {
        this.patchMd5 = patchMd5;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResMd5() {
        return resMd5;
    }

    public void setResMd5(String resMd5) {
        this.resMd5 = resMd5;
    }
}
