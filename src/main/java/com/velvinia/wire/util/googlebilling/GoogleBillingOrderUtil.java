/*
 * Static helpers for order bookkeeping: one builds a lookup key from a SKU id and an order id, and
 * the other appends order ids to a single string kept in BillingPrefs under KEY_SAVEORDERID_START.
 */
package com.velvinia.wire.util.googlebilling;

import android.content.Context;
import android.text.TextUtils;

public class GoogleBillingOrderUtil {
    /**
     * An empty skuId becomes "sku is null" and an empty orderId becomes "googleOrderId is null",
     * and the result is their concatenation; for example "gem100" with "GPA.1" gives
     * "gem100GPA.1".
     */
    public static String buildPurchaseKey(String skuId, String remarkId, String orderId) {
        String name = skuId;
        if (TextUtils.isEmpty(skuId)) {
            name = "sku is null";
        }
        if (TextUtils.isEmpty(remarkId)) {
            remarkId = "";
        }
        if (TextUtils.isEmpty(orderId)) {
            orderId = "googleOrderId is null";
        }
        return name + orderId;
    }

    public static void saveOrderId(Context context, String orderId) {
        String noConsumeOrder = BillingPrefs.getInstance().getString("KEY_SAVEORDERID_START");
        // A stored value that is empty, equal to "default" or shorter than 20 characters is
        // dropped, so only the new id gets saved.
        if (TextUtils.isEmpty(noConsumeOrder)) {
            noConsumeOrder = null;
        } else if ("default".equals(noConsumeOrder)) {
            noConsumeOrder = null;
        } else if (noConsumeOrder.length() < 20) {
            noConsumeOrder = null;
        }
        String croppedOrderId;

        if (!TextUtils.isEmpty(noConsumeOrder)) {
            // With a 24-character stored value S and orderId "A1", the new stored value is S +
            // "KEY_BRIDGE_FLAG_LONG" + "A1".
            croppedOrderId = noConsumeOrder + "KEY_BRIDGE_FLAG_LONG" + orderId;
        } else {
            croppedOrderId = orderId;
        }
        // Nothing is written when there is no usable previous value and orderId is null.
        if (croppedOrderId != null) {
            BillingPrefs.getInstance().putString(context, "KEY_SAVEORDERID_START", croppedOrderId);
        }
    }
}
