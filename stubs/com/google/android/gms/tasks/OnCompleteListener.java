/*
 * Stand-in for com.google.android.gms.tasks.OnCompleteListener (Google Play services tasks), part of a plain
 * local Google sign-in stand-in. Only the members the project calls.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
