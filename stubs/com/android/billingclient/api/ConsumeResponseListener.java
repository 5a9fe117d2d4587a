/*
 * Stand-in for com.android.billingclient.api.ConsumeResponseListener (Play Billing), part of a plain local billing stand-in.
 * The stand-in calls it on the main thread.
 */
package com.android.billingclient.api;


public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
