package com.velvinia.wire.bean;

/**
 * One picture of a feedback: the local file and, once uploaded, its address.
 */
public class PictrueInfo {

    private String localPath;
    private String url;

    public PictrueInfo() {
    }

    public PictrueInfo(String localPath, String url) {
        this.localPath = localPath;
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
