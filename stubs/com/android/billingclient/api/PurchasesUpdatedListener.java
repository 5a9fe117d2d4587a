/*
 * Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Play Billing), part of a plain local billing stand-in.
 * The stand-in calls it on the main thread.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
