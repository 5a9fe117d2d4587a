/*
 * Stand-in for com.android.billingclient.api.BillingClient (Play Billing), a plain local billing stand-in with no
 * network and no Play Store. It answers unpaid: a purchase flow ends with USER_CANCELED unless a test's own call
 * BillingClientStandIn.setPaid(true) says the user pays. Product queries return details for the ids asked
 * (prices from BillingClientStandIn); consume succeeds for a purchase token it issued. Listeners are called on
 * the main thread, after the call returns.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only a ready flag and the application context; product, ownership and payment state live
 * in BillingClientStandIn, which the query, purchase, consume and acknowledge calls consult once
 * connected.
 */
public class BillingClient {

    /** Product types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** Response codes of BillingResult. */
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases never happen in the stand-in; accepted for the builder chain. */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even when enablePendingPurchases was never called, unlike Play Billing, whose
         * build throws IllegalArgumentException in that case.
         */
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            Context app = context.getApplicationContext();
            return new BillingClient(app != null ? app : context, listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public synchronized boolean isReady() {
        return ready;
    }

    /**
     * Marks the client ready at once and always reports OK, unlike Play Billing, which binds to
     * the Play service and can report a failure such as BILLING_UNAVAILABLE.
     */
    public void startConnection(final BillingClientStateListener listener) {
        synchronized (this) {
            ready = true;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public synchronized void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!isReady()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
                }
            });
            return;
        }
        final List<SkuDetails> list = new ArrayList<SkuDetails>();
        for (String id : params.getSkusList()) {
            if (id != null && id.length() > 0) {
                // Every non-empty id gets details here, whereas Play Billing leaves unknown
                // product ids out of the list.
                list.add(BillingClientStandIn.details(id, params.getSkuType()));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list);
            }
        });
    }

    /**
     * Starts the purchase of the product in params; the outcome comes to the PurchasesUpdatedListener:
     * ITEM_ALREADY_OWNED while an issued purchase of that product is not consumed, else OK with a new purchase
     * when BillingClientStandIn is set paid, else USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (activity == null || activity.isFinishing()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "no activity to show the purchase flow");
        }
        final SkuDetails sku = params.getSkuDetails();
        final String payload = params.getObfuscatedProfileId() != null
                ? params.getObfuscatedProfileId() : params.getObfuscatedAccountId();
        final String packageName = activity.getPackageName();
        post(new Runnable() {
            @Override
            public void run() {
                if (BillingClientStandIn.owned(sku.getSku()) != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null);
                } else if (BillingClientStandIn.isPaid()) {
                    List<Purchase> purchases = new ArrayList<Purchase>();
                    purchases.add(BillingClientStandIn.issue(packageName, sku, payload));
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            result(BillingResponseCode.USER_CANCELED, "User canceled (stand-in is unpaid)."), null);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final int code = !isReady() ? BillingResponseCode.SERVICE_DISCONNECTED
                : BillingClientStandIn.consume(token) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(code, code == BillingResponseCode.OK ? "" : "cannot consume"), token);
            }
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        final int code = !isReady() ? BillingResponseCode.SERVICE_DISCONNECTED
                : BillingClientStandIn.acknowledge(params.getPurchaseToken())
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(code, code == BillingResponseCode.OK ? "" : "cannot acknowledge"));
            }
        });
    }

    /** The issued purchases of skuType that are not consumed yet (answers at once). */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        List<Purchase> list = new ArrayList<Purchase>();
        // Subscription queries always give an empty list in this stub, while Play Billing returns
        // the owned subscriptions for SUBS.
        if (SkuType.INAPP.equals(skuType)) {
            String pkg = context.getPackageName();
            for (Purchase p : BillingClientStandIn.owned()) {
                if (pkg.equals(p.getPackageName())) {
                    list.add(p);
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), list);
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
