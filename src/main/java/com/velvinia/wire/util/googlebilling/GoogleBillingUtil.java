/*
 * Drives Google Play in-app purchases through one BillingClient, held in static fields together
 * with the product ids and a cache of fetched SkuDetails keyed by product id. A caller sets a
 * listener with init, opens the connection with connect, and then calls startPurchase with a
 * product id and an order id. The purchase screen reports back through purchasesUpdatedListener,
 * which passes the purchases on and consumes each paid one. Product details come from
 * querySkuDetailsAsync, either in the background after a connect or on demand in startPurchase,
 * and they fill the cache that startPurchase reads. prepare and disconnect drop the client, so the
 * next connect builds a new one.
 */
package com.velvinia.wire.util.googlebilling;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play in-app purchases over BillingClient, reporting to one GoogleBillingListener:
 * connect (onSetupSuccess / onFail SETUP), product details (onQuerySuccess / onFail QUERY),
 * the purchase flow (onPurchaseSuccess / onFail PURCHASE) and the consume of every bought item
 * (onConsumeSuccess / onFail COMSUME, with the purchase token as brief). Callbacks run on the
 * main thread; fromAction is true when the listener's own activity started the step.
 */
public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";
    /** Response code given when a product id is unknown to the store (ITEM_UNAVAILABLE). */
    private static final int RESULT_ITEM_UNAVAILABLE = 4;

    /**
     * The step that onFail and onError report. label holds a lower-case word for each step.
     */
    public enum BillingAction {
        SETUP("setup"),
        QUERY("query"),
        PURCHASE("purchase"),
        COMSUME("consume");

        public final String label;

        BillingAction(String label) {
            this.label = label;
        }
    }

    private static GoogleBillingUtil instance;
    private static boolean logEnabled = false;
    private static String[] inAppSkus = new String[0];
    private static String[] subsSkus = new String[0];
    /**
     * Shared across instances and filled from query callbacks, so every read and write takes the
     * map's own lock. Later details for the same product id replace earlier ones.
     */
    private static final Map<String, SkuDetails> skuDetailsCache = new HashMap<String, SkuDetails>();
    /**
     * Static so that the static queryProducts and disconnect can reach it. disconnect and
     * onBillingServiceDisconnected set it to null, and init then builds a new one.
     */
    private static BillingClient billingClient;

    /**
     * Handler on the main looper. post uses it to move callbacks from billing threads onto the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GoogleBillingListener listener;
    /**
     * Activity from the latest init, connect or startPurchase; isFromAction compares it with
     * listener.activity.
     */
    private Activity actionActivity;

    private GoogleBillingUtil() {
    }

    public static synchronized GoogleBillingUtil getInstance() {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
        return instance;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    private static void log(String msg) {
        if (logEnabled) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Sets the product ids of the game (in-app and subscription; null means none). When a
     * connection is open their details are fetched at once, else right after the next connect.
     */
    public static void queryProducts(String[] inApp, String[] subs) {
        // Cloning the arrays keeps later changes to the caller's arrays from altering the ids
        // queried after the next connect.
        inAppSkus = inApp == null ? new String[0] : inApp.clone();
        subsSkus = subs == null ? new String[0] : subs.clone();
        log("queryProducts inapp=" + Arrays.toString(inAppSkus) + " subs=" + Arrays.toString(subsSkus));
        // Without a ready client the ids only wait; onBillingSetupFinished queries them later with
        // fromAction false.
        if (billingClient != null && billingClient.isReady()) {
            getInstance().queryAllSkuDetails(false);
        }
    }

    /**
     * Forgets the product details fetched so far.
     */
    public static void clearCache() {
        synchronized (skuDetailsCache) {
            skuDetailsCache.clear();
        }
    }

    /**
     * Readies a new purchase: closes a connection left by an earlier one and forgets its listener
     * and product details.
     */
    public static void prepare() {
        // Callbacks still posted from the old connection check the listener when they run. With
        // the listener cleared here, they find none and are dropped.
        disconnect();
        clearCache();
        GoogleBillingUtil util = getInstance();
        util.listener = null;
        util.actionActivity = null;
    }

    /**
     * Closes the connection to the store. The next connect opens a new one.
     */
    public static void disconnect() {
        // The field is cleared before endConnection so no other call picks up a closing client. An
        // exception from endConnection is only logged.
        BillingClient client = billingClient;
        billingClient = null;
        if (client != null) {
            try {
                client.endConnection();
            } catch (Exception e) {
                log("endConnection failed: " + e.getMessage());
            }
        }
    }

    /**
     * Sets the listener told about every step, and prepares the client on the activity.
     */
    public GoogleBillingUtil init(Activity activity, GoogleBillingListener listener) {
        this.listener = listener;
        this.actionActivity = activity;
        // A client is built once per connection; a later init only swaps the listener and the
        // activity. The application context keeps the client from holding the activity, and the
        // billing library requires enablePendingPurchases before build.
        if (billingClient == null && activity != null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        return this;
    }

    /**
     * Same as init: the listener of the next purchase.
     */
    public GoogleBillingUtil setPurchaseListener(Activity activity, GoogleBillingListener listener) {
        return init(activity, listener);
    }

    /**
     * Opens the connection; the listener then gets onSetupSuccess, or onFail(SETUP, code, ...).
     * When already connected, onSetupSuccess comes at once.
     */
    public GoogleBillingUtil connect(Activity activity) {
        if (activity != null) {
            actionActivity = activity;
        }
        // After prepare or a lost service the client is null, so it is rebuilt with the current
        // listener. If activity is also null, nothing can be built and onError(SETUP) follows.
        if (billingClient == null) {
            init(activity, listener);
        }
        final BillingClient client = billingClient;
        if (client == null) {
            notifyError(BillingAction.SETUP);
            return this;
        }
        // A ready client skips startConnection, so onSetupSuccess arrives at once and no fresh
        // product query runs.
        if (client.isReady()) {
            notifySetupSuccess();
            return this;
        }
        try {
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        log("setup ok");
                        notifySetupSuccess();
                        // Each successful connect fetches the details of the ids set by
                        // queryProducts, so the cache is filled before a purchase.
                        queryAllSkuDetails(false);
                    } else {
                        log("setup failed " + billingResult.getResponseCode());
                        notifyFail(BillingAction.SETUP, billingResult.getResponseCode(), billingResult.getDebugMessage());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    log("service disconnected");
                    // Only the client that is still current is dropped. A client from before
                    // prepare must not clear a newer one.
                    if (billingClient == client) {
                        billingClient = null;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDisconnect();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            log("startConnection failed: " + e.getMessage());
            notifyError(BillingAction.SETUP);
        }
        return this;
    }

    /**
     * Starts the purchase of the listener's product: connects, and the listener's onSetupSuccess
     * goes on with startPurchase(activity, skuId, orderId).
     */
    public void startPurchase(Activity activity) {
        connect(activity);
    }

    /**
     * Opens Google's purchase screen for skuId (an in-app product), fetching its details first
     * when they are not known yet. orderId is the SDK's order, sent along as the purchase's
     * profile id.
     */
    public void startPurchase(final Activity activity, final String skuId, final String orderId) {
        if (activity != null) {
            actionActivity = activity;
        }
        final BillingClient client = billingClient;
        // Needs a ready connection, so connect or startPurchase(activity) must come first. A null
        // activity cannot host the purchase screen.
        if (client == null || !client.isReady() || activity == null) {
            notifyError(BillingAction.PURCHASE);
            return;
        }
        SkuDetails cached;
        synchronized (skuDetailsCache) {
            cached = skuDetailsCache.get(skuId);
        }
        // With cached details the screen opens at once on this thread; otherwise the details for
        // this one id are fetched first.
        if (cached != null) {
            launch(activity, cached, orderId);
            return;
        }
        List<String> skus = new ArrayList<String>();
        skus.add(skuId);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    notifyFail(BillingAction.QUERY, billingResult.getResponseCode(), billingResult.getDebugMessage());
                    return;
                }
                final List<SkuDetails> details = list == null ? new ArrayList<SkuDetails>() : list;
                cacheDetails(details);
                // The listener also gets this single-id query result, marked as coming from an
                // action.
                notifyQuerySuccess(BillingClient.SkuType.INAPP, details, true);
                SkuDetails found = null;
                // Looks for an exact id match. If the store returns nothing for the id, the
                // listener gets onFail(QUERY) with code 4.
                for (SkuDetails d : details) {
                    if (skuId != null && skuId.equals(d.getSku())) {
                        found = d;
                    }
                }
                if (found == null) {
                    notifyFail(BillingAction.QUERY, RESULT_ITEM_UNAVAILABLE, "product not found: " + skuId);
                    return;
                }
                final SkuDetails target = found;
                // launch is routed through post so launchBillingFlow runs on the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        launch(activity, target, orderId);
                    }
                });
            }
        });
    }

    private void launch(Activity activity, SkuDetails details, String orderId) {
        BillingClient client = billingClient;
        if (client == null) {
            notifyError(BillingAction.PURCHASE);
            return;
        }
        try {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(details);
            // A null or empty orderId leaves the profile id unset.
            if (orderId != null && orderId.length() > 0) {
                builder.setObfuscatedProfileId(orderId);
            }
            BillingResult result = client.launchBillingFlow(activity, builder.build());
            log("launchBillingFlow " + details.getSku() + " -> " + result.getResponseCode());
            // An OK result only means the screen opened. The outcome of the purchase arrives later
            // in purchasesUpdatedListener.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                notifyFail(BillingAction.PURCHASE, result.getResponseCode(), result.getDebugMessage());
            }
        } catch (Exception e) {
            log("launchBillingFlow failed: " + e.getMessage());
            notifyError(BillingAction.PURCHASE);
        }
    }

    /**
     * Purchases of skuType the store still holds unconsumed (tag only names the caller in the
     * log). Those already paid for are consumed right away, so their onConsumeSuccess follows.
     * Empty when not connected.
     */
    public List<Purchase> queryPurchases(String tag, String skuType) {
        BillingClient client = billingClient;
        List<Purchase> result = new ArrayList<Purchase>();
        if (client == null || !client.isReady()) {
            return result;
        }
        try {
            // A synchronous call, so the list is returned directly. A non-OK code or a thrown
            // exception leaves the list empty.
            Purchase.PurchasesResult purchasesResult = client.queryPurchases(skuType);
            if (purchasesResult != null && purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchasesResult.getPurchasesList() != null) {
                result.addAll(purchasesResult.getPurchasesList());
            }
        } catch (Exception e) {
            log("queryPurchases failed: " + e.getMessage());
        }
        log("queryPurchases " + tag + " " + skuType + " -> " + result.size());
        // Only in-app products are consumed; subscriptions come back untouched. Purchases in any
        // state other than PURCHASED are returned without being consumed.
        if (BillingClient.SkuType.INAPP.equals(skuType)) {
            for (Purchase purchase : result) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    consume(purchase.getPurchaseToken());
                }
            }
        }
        return result;
    }

    /**
     * Consumes a bought in-app product so it can be bought again.
     */
    public void consume(final String purchaseToken) {
        BillingClient client = billingClient;
        if (client == null) {
            notifyError(BillingAction.COMSUME);
            return;
        }
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        client.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                // Uses the token from the response, or the requested token when that is null.
                final String brief = token != null ? token : purchaseToken;
                log("consume " + brief + " -> " + billingResult.getResponseCode());
                // A failed consume goes to onFail with the token as brief, so the caller knows
                // which purchase is still unconsumed.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onConsumeSuccess(brief, isFromAction());
                            }
                        }
                    });
                } else {
                    notifyFail(BillingAction.COMSUME, billingResult.getResponseCode(), brief);
                }
            }
        });
    }

    /**
     * Registered on the client in init. It receives the results of flows started by
     * launchBillingFlow.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            log("onPurchasesUpdated " + code);
            if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
                // The list is copied because the listener reads it later on the main thread.
                final List<Purchase> bought = new ArrayList<Purchase>(purchases);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPurchaseSuccess(bought, isFromAction());
                        }
                    }
                });
                // Each PURCHASED item is consumed so it can be bought again. Items in other states
                // are left for a later queryPurchases.
                for (Purchase purchase : bought) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        consume(purchase.getPurchaseToken());
                    }
                }
            } else {
                // The listener gets onFail(PURCHASE) for every non-OK code, user cancel included,
                // and also for an OK result with a null list.
                notifyFail(BillingAction.PURCHASE, code, billingResult.getDebugMessage());
            }
        }
    };

    /**
     * Called after a connect or a queryProducts with fromAction false. An empty id list skips its
     * query.
     */
    private void queryAllSkuDetails(boolean fromAction) {
        querySkuDetails(BillingClient.SkuType.INAPP, inAppSkus, fromAction);
        querySkuDetails(BillingClient.SkuType.SUBS, subsSkus, fromAction);
    }

    private void querySkuDetails(final String skuType, String[] skus, final boolean fromAction) {
        BillingClient client = billingClient;
        if (client == null || !client.isReady() || skus == null || skus.length == 0) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(new ArrayList<String>(Arrays.asList(skus)))
                .setType(skuType)
                .build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<SkuDetails> details = list == null ? new ArrayList<SkuDetails>() : list;
                    cacheDetails(details);
                    notifyQuerySuccess(skuType, details, fromAction);
                } else {
                    // A failed background fetch is only logged; the purchase asks again.
                    log("querySkuDetails " + skuType + " failed " + billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * Keyed by product id so startPurchase can find details without another query.
     */
    private static void cacheDetails(List<SkuDetails> details) {
        synchronized (skuDetailsCache) {
            for (SkuDetails d : details) {
                skuDetailsCache.put(d.getSku(), d);
            }
        }
    }

    private boolean isFromAction() {
        // Compares by reference and is evaluated when each callback runs. It is true only when the
        // listener's activity is the activity of the current step.
        return listener != null && actionActivity != null && listener.activity == actionActivity;
    }

    private void post(Runnable runnable) {
        // On the main thread the callback runs inline, before this method returns. From any other
        // thread it is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void notifySetupSuccess() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSetupSuccess(isFromAction());
                }
            }
        });
    }

    private void notifyQuerySuccess(final String skuType, final List<SkuDetails> list, final boolean fromAction) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQuerySuccess(skuType, list, fromAction);
                }
            }
        });
    }

    private void notifyFail(final BillingAction action, final int code, final String brief) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // A null brief becomes an empty text, so listeners never get null there.
                    listener.onFail(action, code, isFromAction(), brief == null ? "" : brief);
                }
            }
        });
    }

    /**
     * Failures without a store response code, such as a missing client or a thrown exception, go
     * to onError rather than onFail.
     */
    private void notifyError(final BillingAction action) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(action, isFromAction());
                }
            }
        });
    }
}
