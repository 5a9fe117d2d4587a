package com.velvinia.wire.bean;

import java.util.ArrayList;

/**
 * One feedback thread: the question, its pictures (a JSON array as text) and the answers.
 */
public class RecordInfo {

    private String feedback_id;
    private String feedback_content;
    private String feedback_pics;
    private ArrayList<AnswerInfo> feedback_answers;

    public String getFeedback_id() {
        return feedback_id;
    }

    public String getFeedback_content() {
        return feedback_content;
    }

    public String getFeedback_pics() {
        return feedback_pics;
    }

    public ArrayList<AnswerInfo> getFeedback_answers() {
        return feedback_answers;
    }

    public void setFeedback_answers(ArrayList<AnswerInfo> feedback_answers) {
        this.feedback_answers = feedback_answers;
    }
}
