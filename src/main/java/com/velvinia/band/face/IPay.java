/*
 * Channel payment: Pay takes the calling Activity, the order's FilmPayParams and a callback for
 * its outcome.
 */
package com.velvinia.band.face;

import android.app.Activity;

import com.velvinia.band.callback.FilmPayCallBack;
import com.velvinia.band.model.params.FilmPayParams;

/** Channel module, type 3 in film_module.info: payment. */
public interface IPay {

    void Pay(Activity activity, FilmPayParams payParams, FilmPayCallBack callBack);
}
