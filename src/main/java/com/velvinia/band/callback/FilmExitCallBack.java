package com.velvinia.band.callback;

/** Told when the player confirms leaving the game, just before the process ends. */
public interface FilmExitCallBack {

    void onExit();
}
