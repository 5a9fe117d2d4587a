/*
 * Holds the update-check answer as plain strings; only updataStatus "1" marks a required update,
 * and any other value, including null, is kept unchecked.
 */
package com.velvinia.band.model.bean;

/** The server's answer to the update check. updataStatus "1" means a newer version must be installed. */
public class UpdataResponse {

    private String updataStatus;
    /**
     * A version string; nothing here compares it with the installed one.
     */
    private String releaseVersion;
    private String releaseUrl;
    /**
     * Expected md5 text of the file at releaseUrl.
     */
    private String releaseMd5;
    /**
     * Release notes text from the server; null when absent.
     */
    private String releaseVersionReadme;

    public String getUpdataStatus() {
        return updataStatus;
    }

    public void setUpdataStatus(String updataStatus) {
        this.updataStatus = updataStatus;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public void setReleaseUrl(String releaseUrl) {
        this.releaseUrl = releaseUrl;
    }

    public String getReleaseMd5() {
        return releaseMd5;
    }

    public void setReleaseMd5(String releaseMd5) {
        this.releaseMd5 = releaseMd5;
    }

    public String getReleaseVersionReadme() {
        return releaseVersionReadme;
    }

    public void setReleaseVersionReadme(String releaseVersionReadme) {
        this.releaseVersionReadme = releaseVersionReadme;
    }
}
