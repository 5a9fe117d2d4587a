/*
 * Stand-in for com.twitter.sdk.android.core.Result (Twitter Kit), part of a plain local sign-in stand-in.
 * Only the members the project calls.
 */
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
