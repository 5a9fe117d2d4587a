package com.velvinia.wire.bean.welfare;

/**
 * The activation codes of one issued reward.
 */
public class ActivationCodeListInfo {

    private String[] list;

    public String[] getList() {
        return list;
    }
}
