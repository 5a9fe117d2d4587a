package com.velvinia.wire.callback.function;

/**
 * Told by OfflineRewardManager whether an offline reward is waiting (show) or not (hide).
 */
public interface OfflineRewardCallBack {

    void show();

    void hide();
}
