package com.velvinia.wire.callback.function;

/**
 * A red-dot holder driven by PointCallbackManager: show or hide the dot; the argument is optional
 * extra data (the manager passes null).
 */
public interface PointCallBack {

    void show(Object obj);

    void hide(Object obj);
}
