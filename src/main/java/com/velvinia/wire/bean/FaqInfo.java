package com.velvinia.wire.bean;

/**
 * One FAQ entry in the user's language.
 */
public class FaqInfo {

    private String faq_lan_question;
    private String faq_lan_answer;

    public String getFaq_lan_question() {
        return faq_lan_question;
    }

    public String getFaq_lan_answer() {
        return faq_lan_answer;
    }
}
