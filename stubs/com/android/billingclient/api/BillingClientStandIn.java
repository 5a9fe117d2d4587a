/*
 * Part of the plain local stand-in for Play Billing (com.android.billingclient.api): the "store" that
 * BillingClient talks to, kept in memory. It answers unpaid: a purchase flow ends with USER_CANCELED unless a
 * test's own call to setPaid(true) says the user pays. Product prices come from setPrice, else a fixed default.
 * The setters are for tests only; the SDK never calls them.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BillingClientStandIn {

    /** The price of a product that setPrice has not named: 0.99 in DEFAULT_CURRENCY. */
    public static final long DEFAULT_PRICE_MICROS = 990000L;
    public static final String DEFAULT_CURRENCY = "USD";

    private static boolean paid;
    private static final Map<String, Long> PRICE_MICROS = new HashMap<String, Long>();
    private static final Map<String, String> PRICE_CURRENCY = new HashMap<String, String>();
    /** Purchases issued and not consumed yet, by token, in issue order. */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<String, Purchase>();
    private static int issued;

    private BillingClientStandIn() {
    }

    /** Test switch: true makes the next purchase flows succeed (paid); false (the default) cancels them. */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Test setting: the price of one product id. */
    public static synchronized void setPrice(String productId, long priceAmountMicros, String currencyCode) {
        PRICE_MICROS.put(productId, priceAmountMicros);
        PRICE_CURRENCY.put(productId, currencyCode);
    }

    /** Back to unpaid, default prices and no purchases. */
    public static synchronized void reset() {
        paid = false;
        PRICE_MICROS.clear();
        PRICE_CURRENCY.clear();
        OWNED.clear();
        issued = 0;
    }

    static synchronized boolean isPaid() {
        return paid;
    }

    static synchronized SkuDetails details(String productId, String skuType) {
        Long micros = PRICE_MICROS.get(productId);
        long amount = micros != null ? micros : DEFAULT_PRICE_MICROS;
        String currency = PRICE_CURRENCY.containsKey(productId) ? PRICE_CURRENCY.get(productId) : DEFAULT_CURRENCY;
        try {
            JSONObject json = new JSONObject();
            json.put("productId", productId);
            json.put("type", skuType);
            json.put("price", currency + " " + String.format(Locale.US, "%.2f", amount / 1000000.0));
            json.put("price_amount_micros", amount);
            json.put("price_currency_code", currency);
            json.put("title", productId);
            json.put("description", productId);
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An unconsumed purchase of productId, or null. */
    static synchronized Purchase owned(String productId) {
        for (Purchase p : OWNED.values()) {
            if (p.getSkus().contains(productId)) {
                return p;
            }
        }
        return null;
    }

    static synchronized List<Purchase> owned() {
        return new ArrayList<Purchase>(OWNED.values());
    }

    /** Records and returns a new paid purchase. */
    static synchronized Purchase issue(String packageName, SkuDetails sku, String payload) {
        issued++;
        long now = System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.LOCAL-" + String.format(Locale.US, "%04d-%d", issued, now));
            json.put("packageName", packageName);
            json.put("productId", sku.getSku());
            json.put("purchaseTime", now);
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", "local-purchase-token-" + issued + "-" + hex(packageName + sku.getSku() + now));
            json.put("acknowledged", false);
            json.put("developerPayload", payload == null ? "" : payload);
            String original = json.toString();
            Purchase purchase = new Purchase(original, "local:" + hex(original));
            OWNED.put(purchase.getPurchaseToken(), purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when token is an issued purchase not consumed yet; it is consumed now. */
    static synchronized boolean consume(String token) {
        return token != null && OWNED.remove(token) != null;
    }

    /** True when token is an issued purchase not consumed yet; it is marked acknowledged. */
    static synchronized boolean acknowledge(String token) {
        Purchase p = token == null ? null : OWNED.get(token);
        if (p == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(p.getOriginalJson());
            json.put("acknowledged", true);
            String original = json.toString();
            OWNED.put(token, new Purchase(original, "local:" + hex(original)));
            return true;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
