package com.velvinia.wire.enums;

/**
 * The third-party sign-in providers. The type is the name the server knows the provider by.
 */
public enum ThirdLoginTypeEnum {

    GOOGLELOGIN("google"),
    FACEBOOKLOGIN("facebook"),
    TWITTERLOGIN("twitter"),
    INSTAGRAMLOGIN("instagram");

    private final String type;

    ThirdLoginTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }


    @Override
    public String toString() {
        return type;
    }
}
