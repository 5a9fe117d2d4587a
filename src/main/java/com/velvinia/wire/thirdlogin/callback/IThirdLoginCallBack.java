package com.velvinia.wire.thirdlogin.callback;

import com.velvinia.wire.enums.ThirdLoginTypeEnum;

/**
 * Result of a third-party sign-in started with ThirdLoginControl.login.
 */
public interface IThirdLoginCallBack {

    /**
     * Sign-in failed or was cancelled; errMsg is the text to show.
     */
    void onThirdLoginFail(int code, String errMsg);

    /**
     * Sign-in succeeded. The three values depend on the provider: Google (server auth code,
     * account id, ""), Facebook (access token, user id, ""), Twitter (token, secret, user id),
     * Instagram (access token, null, "").
     */
    void onThirdLoginSucess(ThirdLoginTypeEnum type, String channelId, String openId, String token);
}
