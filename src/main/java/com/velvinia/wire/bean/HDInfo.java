/*
 * Holds one activity article's title, publish time, image address and web link, all as text. There
 * are getters only, so an entry never changes after it is filled.
 */
package com.velvinia.wire.bean;

/**
 * One activity (event) article.
 */
public class HDInfo {

    private String article_title;
    private String publish_time;
    private String article_img_src;
    private String h5link;

    public String getArticle_title() {
        return article_title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getArticle_img_src() {
        return article_img_src;
    }

    public String getH5link() {
        return h5link;
    }
}
