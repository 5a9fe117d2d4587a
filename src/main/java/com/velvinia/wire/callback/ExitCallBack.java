package com.velvinia.wire.callback;

/**
 * Passed to FilmGame.exit: told when the player confirms leaving the game in the exit dialog.
 */
public interface ExitCallBack {

    void onExit();
}
