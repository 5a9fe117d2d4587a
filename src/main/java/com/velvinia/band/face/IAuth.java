package com.velvinia.band.face;

import android.content.Context;

import com.velvinia.band.callback.FilmInitCallBack;

/** Channel module, type 1 in film_module.info: SDK initialisation. */
public interface IAuth {

    boolean isAuthed();

    void auth(Context context, FilmInitCallBack callBack);
}
