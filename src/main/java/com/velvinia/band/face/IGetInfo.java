package com.velvinia.band.face;

import android.content.Context;

import com.velvinia.band.model.params.FilmRoleInfo;

/** Channel module, type 4 in film_module.info: role submission. */
public interface IGetInfo {

    void setUserGameRole(Context context, String type, FilmRoleInfo roleInfo);
}
