package com.velvinia.wire.monitor;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.velvinia.wire.constant.SwitchConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's event monitor: records the game's login, register, order and purchase events (and the
 * app leaving through the home key) with their time, from the moment it is initialised (init at
 * application start, or initColloctor after auth). The last 100 events are kept in memory
 * (getEvents), and each event is logged when SwitchConstants.LOG_CAT_SWITCH is on.
 */
public class MonitorManage {

    private static final String TAG = "MonitorManage";
    private static final int MAX_EVENTS = 100;

    public static final String EVENT_LOGIN = "login";
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_ORDER_SUBMIT = "order_submit";
    public static final String EVENT_PURCHASE = "purchase";
    public static final String EVENT_HOME_KEY = "home_key";

    private static MonitorManage instance;

    /** The app's package, known once init or initColloctor ran; nothing is recorded before. */
    private String packageName;
    private String collectorChannel = "";
    private final List<String> events = new ArrayList<>();

    private MonitorManage() {
    }

    public static synchronized MonitorManage getInstance() {
        if (instance == null) {
            instance = new MonitorManage();
        }
        return instance;
    }

    /** Called at application start. */
    public synchronized void init(Application application) {
        if (application != null) {
            packageName = application.getPackageName();
        }
    }

    /** Starts collecting once auth has succeeded; channel may be "" (no separate channel). */
    public synchronized void initColloctor(Activity activity, String channel) {
        if (packageName == null && activity != null) {
            packageName = activity.getPackageName();
        }
        collectorChannel = channel == null ? "" : channel;
    }

    /** A login finished; channel is the deep channel or platform id. */
    public void onEventLogin(String channel, boolean success) {
        record(EVENT_LOGIN, "channel=" + channel + " success=" + success);
    }

    /** A registration finished; channel is the deep channel or platform id. */
    public void onEventRegister(String channel, boolean success) {
        record(EVENT_REGISTER, "channel=" + channel + " success=" + success);
    }

    /** An order was sent for payment (amount in whole units). */
    public void onOrderSubmit(int amount) {
        record(EVENT_ORDER_SUBMIT, "amount=" + amount);
    }

    /** A purchase finished. */
    public void onEventPurchase(String contentType, String contentName, String contentId, int quantity,
                                String paymentChannel, boolean success, int amount) {
        record(EVENT_PURCHASE, "type=" + contentType + " name=" + contentName + " id=" + contentId
                + " quantity=" + quantity + " channel=" + paymentChannel + " success=" + success
                + " amount=" + amount);
    }

    /** The player left the game through the home or recent-apps key (reason from the system). */
    public void onHomeKey(String reason) {
        record(EVENT_HOME_KEY, "reason=" + reason);
    }

    /** The recorded events, oldest first ("time event details"). */
    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private synchronized void record(String event, String details) {
        if (packageName == null) {
            return;
        }
        String line = System.currentTimeMillis() + " " + packageName + " " + event + " " + details
                + (collectorChannel.length() > 0 ? " collector=" + collectorChannel : "");
        events.add(line);
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
        if (SwitchConstants.LOG_CAT_SWITCH) {
            Log.i(TAG, line);
        }
    }
}
