package com.velvinia.wire.callback.function;

/**
 * The date picked in the date picker dialog, as text ("yyyy-MM-dd").
 */
public interface SelectDataCallBack {

    void onSelectDataResult(String result);
}
