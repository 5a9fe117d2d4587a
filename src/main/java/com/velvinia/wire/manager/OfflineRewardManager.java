/*
 * Keeps a single reward JSON string and one callback, telling the callback to show or hide each
 * time the reward is set. hasReward decides which of the two calls is made, based on the stored
 * value.
 */
package com.velvinia.wire.manager;

import android.text.TextUtils;

import com.velvinia.wire.callback.function.OfflineRewardCallBack;

public class OfflineRewardManager {

    private static OfflineRewardManager instance;

    private OfflineRewardCallBack callback;

    private String rewardJson;

    private OfflineRewardManager() {
    }

    public static OfflineRewardManager getInstance() {
        if (instance == null) {
            instance = new OfflineRewardManager();
        }
        return instance;
    }

    /**
     * Returns false for null, for an empty string and for the literal text null.
     */
    public Boolean hasReward() {
        // 三种情况下不展示奖励
        return !TextUtils.equals(rewardJson, "null") && !TextUtils.isEmpty(rewardJson);
    }

    public void setCallback(OfflineRewardCallBack callback) {
        this.callback = callback;
    }

    public void setReward(String reward) {

        // An empty or null reward is ignored while a non-empty one is stored; for example, with a
        // stored reward, setReward("") changes nothing, while setReward("null") replaces it and
        // calls hide.
        if (!TextUtils.isEmpty(rewardJson) && TextUtils.isEmpty(reward)) {
            // 如果已有Json不为空，则不设置为空
            return;
        }

        rewardJson = reward;

        // The callback is notified only after rewardJson is updated, so hasReward inside show or
        // hide sees the new value.
        if (hasReward()) {
            if(callback != null) {
                callback.show();
            }
        }else{
            if(callback != null) {
                callback.hide();
            }
        }
    }

}
