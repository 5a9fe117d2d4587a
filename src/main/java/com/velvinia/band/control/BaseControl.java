package com.velvinia.band.control;

import android.content.Context;

/** A band action that talks to the SDK server from a context. */
public class BaseControl {

    protected Context context;

    public BaseControl(Context context) {
        this.context = context;
    }
}
