/*
 * Stand-in for com.google.android.gms.tasks.Tasks (Google Play services tasks), part of a plain local Google
 * sign-in stand-in: makes the completed tasks that the sign-in stand-in returns.
 */
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<TResult>(null, e);
    }
}
