package com.velvinia.wire.bean;

/**
 * One question and answer of the customer-service page; expand is the row's open state on screen.
 */
public class CusQaInfo {

    private String question;
    private String answer;
    private boolean expand;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
