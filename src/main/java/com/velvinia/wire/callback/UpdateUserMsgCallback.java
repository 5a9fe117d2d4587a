package com.velvinia.wire.callback;

import com.velvinia.wire.bean.UserInfo;

/**
 * Told when the user's profile (nickname, avatar, birthday, ...) has changed, so that a screen
 * showing it can refresh.
 */
public interface UpdateUserMsgCallback {

    void refreshView(UserInfo userInfo);
}
