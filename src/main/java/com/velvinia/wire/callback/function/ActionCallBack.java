package com.velvinia.wire.callback.function;

/**
 * The result of an SDK action: a result code (1 success, 2 failure with a message, 3 no network
 * or cancelled, other codes per caller) and the data or message that goes with it.
 */
public interface ActionCallBack {

    void onActionResult(int code, Object data);
}
