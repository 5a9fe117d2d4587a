package com.velvinia.band.model.params;

/** Values of the "Screentype" config key passed to filmAuth. */
public class FilmScreenType {

    public static final int SCREEN_LAND = 1;
    public static final int SCREEN_PORT = 2;
}
