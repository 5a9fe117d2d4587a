package com.velvinia.wire.bean.response;

/**
 * Answer of the aggregation platform's login: its user name and token for the game.
 */
public class DeepLoginResponse {

    private String username;
    private String token;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
