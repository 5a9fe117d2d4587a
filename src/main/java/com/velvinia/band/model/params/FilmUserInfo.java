/*
 * Holds the name and token of a logged-in user as plain strings.
 */
package com.velvinia.band.model.params;

/** The logged-in user handed to FilmLoginCallBack.onLoginSuccess. */
public class FilmUserInfo {

    private String userName;
    private String token;

    /**
     * The no-argument constructor leaves both fields null until the setters run.
     */
    public FilmUserInfo() {
    }

    public FilmUserInfo(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
