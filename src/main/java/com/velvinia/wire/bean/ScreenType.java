package com.velvinia.wire.bean;

/**
 * Screen orientation the game runs in, as passed to FilmGame.auth ("Screentype") and kept in
 * HXContants.SCREEN_TYPE.
 */
public class ScreenType {

    public static final int SCREEN_LAND = 1;
    public static final int SCREEN_PORT = 2;

    private ScreenType() {
    }
}
