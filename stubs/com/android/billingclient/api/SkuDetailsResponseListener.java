/*
 * Stand-in for com.android.billingclient.api.SkuDetailsResponseListener (Play Billing), part of a plain local billing stand-in.
 * The stand-in calls it on the main thread.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
