package com.velvinia.wire.callback.function;

import com.velvinia.wire.bean.response.ResultWrapper;

/**
 * The server's envelope (see ResultWrapper) as the requests run by UserLoginTask name it.
 */
public class MyResultWrapper<T> extends ResultWrapper<T> {
}
