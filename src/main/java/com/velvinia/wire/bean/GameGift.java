/*
 * Holds one gift as read-only fields: id, picture, name, text, stock counts, the time window as
 * text, the claim method, the player's key and the class type.
 */
package com.velvinia.wire.bean;

import java.io.Serializable;

/**
 * One gift. git_class_type 5 means the gift needs a command code sent to the server; gift_key is
 * the player's code once taken.
 */
public class GameGift implements Serializable {

    private int gift_id;
    private String pic;
    private String gift_name;
    private String gift_content;
    /**
     * Gifts still left, read against total below. Both are plain ints, so each stays 0 if the
     * value is never set.
     */
    private int be_left_num;
    private int total;
    private String gift_stime;
    private String gift_etime;
    private String gift_method;
    private String gift_key;
    /**
     * Class type as an int. Only the value 5 has a meaning stated for this class.
     */
    private int git_class_type;

    public int getGift_id() {
        return gift_id;
    }

    public String getPic() {
        return pic;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_content() {
        return gift_content;
    }

    public int getBe_left_num() {
        return be_left_num;
    }

    public int getTotal() {
        return total;
    }

    public String getGift_stime() {
        return gift_stime;
    }

    public String getGift_etime() {
        return gift_etime;
    }

    public String getGift_method() {
        return gift_method;
    }

    public String getGift_key() {
        return gift_key;
    }

    public int getGit_class_type() {
        return git_class_type;
    }
}
