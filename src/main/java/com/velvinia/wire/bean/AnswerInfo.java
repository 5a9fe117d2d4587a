/*
 * Holds one answer of a feedback thread as three text fields. The no-argument constructor leaves
 * every field null, and the three-argument one sets all three at once. With no setters, an entry
 * never changes after construction.
 */
package com.velvinia.wire.bean;

/**
 * One answer in a feedback thread. Admin id "0" marks the player's own reply.
 */
public class AnswerInfo {

    private String feedback_answer;
    private String feedback_answer_admin_id;
    private String feedback_answer_admin_username;

    public AnswerInfo() {
    }

    public AnswerInfo(String feedback_answer, String feedback_answer_admin_id, String feedback_answer_admin_username) {
        this.feedback_answer = feedback_answer;
        this.feedback_answer_admin_id = feedback_answer_admin_id;
        this.feedback_answer_admin_username = feedback_answer_admin_username;
    }

    public String getFeedback_answer() {
        return feedback_answer;
    }

    public String getFeedback_answer_admin_id() {
        return feedback_answer_admin_id;
    }

    public String getFeedback_answer_admin_username() {
        return feedback_answer_admin_username;
    }
}
