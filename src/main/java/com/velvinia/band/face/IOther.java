package com.velvinia.band.face;

import android.content.Context;

import com.velvinia.band.callback.FilmExitCallBack;

/** Channel module, type 6 in film_module.info: exit and the channel's getters. */
public interface IOther {

    void exit(Context context, FilmExitCallBack callBack);

    String getGameId();

    String getSDKVersion();

    String getFixSDKVersion();

    String getUserName();

    String getToken();
}
