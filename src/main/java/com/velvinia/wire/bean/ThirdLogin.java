package com.velvinia.wire.bean;

/**
 * One third-party login offered: type 1 Google, 2 Facebook, 3 Twitter, others Instagram; icon is an address.
 */
public class ThirdLogin {

    private int type;
    private String icon;

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }
}
