package com.velvinia.wire.bean;

/**
 * One customer-service contact row. Type "1" is a QQ number, "2" a phone number.
 */
public class CusContactWay {

    private String type;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
