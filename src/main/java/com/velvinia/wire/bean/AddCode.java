package com.velvinia.wire.bean;

/**
 * Answer to the account-deletion code request: the code the next step sends back.
 */
public class AddCode {

    private String code;

    public String getCode() {
        return code;
    }
}
