/*
 * Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (Play Billing), part of a plain local billing stand-in.
 * The stand-in calls it on the main thread.
 */
package com.android.billingclient.api;


public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
