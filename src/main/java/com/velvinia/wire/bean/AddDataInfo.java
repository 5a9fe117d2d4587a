package com.velvinia.wire.bean;

/**
 * Registration-gift banner shown under the phone login form.
 */
public class AddDataInfo {

    private String carousel_name;

    public String getCarousel_name() {
        return carousel_name;
    }
}
