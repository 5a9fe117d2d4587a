package com.velvinia.wire.constant;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velvinia.wire.sdk.FilmGame;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game's identity and settings for the wire layer (filled in by FilmGame.auth), and the
 * server addresses. The server base is the key ServerHost of the app's assets/FilmOSSetting.ini;
 * it is read once, by init (called from AppInitializer at application start) or, when that has not
 * run, from the first context FilmGame holds.
 */
public class HXContants {

    private static final String TAG = "HXContants";

    /** The setting file in the app's assets and its key for the server base. */
    public static final String SETTING_FILE = "FilmOSSetting.ini";
    public static final String SERVER_HOST_KEY = "ServerHost";

    /** The key under which BillingConfig keeps the "log to logcat" switch. */
    public static final String LOG_SWITCH_ONLINE = "log_switch_online";

    /** Package name of the resource package (see FileConstants). */
    public static final String YL_RES_PACKAGE_NAME = "com.velvinia.wire.res";

    /** Platform id of the SDK's own channel; other ids belong to partner channels. */
    public static final String DEFAULT_PLATID = "854";

    /** Balance pay banks: platform coins, gift coins, and both together. */
    public static final String PAY_BANK_YLSDK = "YLSDK";
    public static final String PAY_BANK_YLZS = "YLZS";
    public static final String PAY_BANK_YLMIX = "YLMIX";

    /** The game's id and key (from FilmOSConfig.ini in aggregated mode, else from auth). */
    public static String PID = "";
    public static String PKEY = "";
    /** In aggregated mode: the id and key the game passed to auth. */
    public static String PID_SUPER = "";
    public static String PKEY_SUPER = "";

    /** Auth parameters: full screen, screen type (ScreenType), the "Switch" function flag. */
    public static boolean FULL_SCREEN = false;
    public static int SCREEN_TYPE = 0;
    public static boolean SWITCH_FUNCTION = false;

    public static String PACKAGE_NAME = "";
    /** Deep channel name from auth, and the platform id (ChannelId of FilmOSConfig.ini). */
    public static String DEEP_CHANNEL = "";
    public static String DEEP_PLATID = DEFAULT_PLATID;

    /** Attribution values from auth. */
    public static String INTRODUCTION = "";
    public static String SOURCEID = "";
    public static String OTHER = "";

    /** Device values, read after the permission step. IS_VIM is 1 on an emulator. */
    public static String IMEI = "";
    public static String MAC = "";
    public static String ANDROID_ID = "";
    public static int IS_VIM = 0;

    private static String serverHost;

    private HXContants() {
    }

    /**
     * Reads ServerHost from the app's assets/FilmOSSetting.ini. Called at application start; a
     * later call reads the file again.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        String host = readServerHost(context);
        if (host != null) {
            serverHost = host;
        }
    }


    /** The server base without a trailing "/", or "" when no setting could be read. */
    public static synchronized String getServerHost() {
        if (serverHost == null) {
            Context context = FilmGame.getApplicationContext();
            if (context == null) {
                context = FilmGame.getContext();
            }
            if (context != null) {
                serverHost = readServerHost(context);
            }
        }
        return serverHost == null ? "" : serverHost;
    }

    /** Account service: ServerHost + "/uc/". */
    public static String getUCApi() {
        return getServerHost() + "/uc/";
    }

    /** Orders and payment: ServerHost + "/order/". */
    public static String getOrderApi() {
        return getServerHost() + "/order/";
    }

    /** Site content: ServerHost + "/site/". */
    public static String getSiteApi() {
        return getServerHost() + "/site/";
    }

    private static String readServerHost(Context context) {
        InputStream in = null;
        try {
            in = context.getApplicationContext() != null
                    ? context.getApplicationContext().getAssets().open(SETTING_FILE)
                    : context.getAssets().open(SETTING_FILE);
            Properties properties = new Properties();
            properties.load(in);
            String host = trimHost(properties.getProperty(SERVER_HOST_KEY));
            if (TextUtils.isEmpty(host)) {
                Log.e(TAG, SERVER_HOST_KEY + " is missing in " + SETTING_FILE);
                return null;
            }
            return host;
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + SETTING_FILE + ": " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String trimHost(String host) {
        if (host == null) {
            return null;
        }
        String h = host.trim();
        while (h.endsWith("/")) {
            h = h.substring(0, h.length() - 1);
        }
        return h;
    }
}
