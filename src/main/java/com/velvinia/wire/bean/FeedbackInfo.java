package com.velvinia.wire.bean;

/**
 * One feedback category of the upload form: the type sent to the server and its label.
 */
public class FeedbackInfo {

    private String type;
    private String content;

    public FeedbackInfo(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
