package com.velvinia.wire.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.velvinia.wire.sdk.FilmGame;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Language, device and activity helpers of the wire layer: the language code sent to the server,
 * device ids, the activity behind a context, the soft keyboard, and platform checks.
 */
public class LanguageUtil {

    /** What Android answers for the Wi-Fi MAC when apps may not read it. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private LanguageUtil() {
    }

    /**
     * The language in effect for the SDK, as the server names it: "zh-TW" for traditional Chinese
     * (Taiwan, Hong Kong, Macau or the Hant script), "zh-CN" for other Chinese, "ko_KR" for
     * Korean, else the two-letter language ("en", "ja", ...). The language chosen through
     * MultiLanguageUtils comes first, then the context's configuration.
     */
    public static String getLanguage(Context context) {
        Locale locale = null;
        if (context != null) {
            locale = MultiLanguageUtils.getChosenLocale(context);
            if (locale == null) {
                locale = currentLocale(context);
            }
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return toCode(locale);
    }

    /**
     * True while the context still shows another language than the one chosen through
     * MultiLanguageUtils, i.e. its activity is about to be recreated.
     */
    public static boolean isLanguageChanged(Context context) {
        if (context == null) {
            return false;
        }
        Locale chosen = MultiLanguageUtils.getChosenLocale(context);
        if (chosen == null) {
            return false;
        }
        return !toCode(chosen).equals(toCode(currentLocale(context)));
    }

    /** The platform API level (both names are used by the web pages' KitKat checks). */
    public static int getLanguageType() {
        return Build.VERSION.SDK_INT;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /** AsyncTask.executeOnExecutor exists (API 11+); the six names are used by different tasks. */
    public static boolean useThreadPool() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean shouldUseThreadPool() {
        return useThreadPool();
    }

    public static boolean isExecutorSupported() {
        return useThreadPool();
    }

    public static boolean isParallelEnabled() {
        return useThreadPool();
    }

    public static boolean supportsExecutor() {
        return useThreadPool();
    }

    public static boolean shouldUseExecutor() {
        return useThreadPool();
    }

    /**
     * The activity behind the context (unwrapping ContextWrappers); for an application context
     * the activity in front (AppInitializer), then FilmGame's current one. Null when none is alive.
     */
    public static Activity getActivity(Context context) {
        Activity activity = unwrap(context);
        if (activity == null) {
            activity = AppInitializer.getInstance().getTopActivity();
        }
        if (activity == null) {
            activity = unwrap(FilmGame.getContext());
        }
        return activity;
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    /** The device id when READ_PHONE_STATE is granted and the platform still gives it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address ("aa:bb:..."), or "" when the platform hides it. */
    @SuppressLint("HardwareIds")
    @SuppressWarnings("deprecation")
    public static String getMac(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format(Locale.US, "%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        if (context != null) {
            try {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
                String mac = info == null ? null : info.getMacAddress();
                if (mac != null && !HIDDEN_MAC.equals(mac)) {
                    return mac;
                }
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    /** Settings.Secure.ANDROID_ID, or "". */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** Hides the soft keyboard of the view's window (the activity's focus when view is null). */
    public static void hideKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View target = view;
        if (target == null) {
            Activity activity = unwrap(context);
            target = activity == null ? null : activity.getCurrentFocus();
        }
        if (target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /** Shows the soft keyboard for the view (which takes the focus). */
    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.BRAND);
    }

    /** Before a form is sent: the keyboard is put away and the focus taken to the button. */
    public static void apply(Context context, View view) {
        hideKeyboard(context, view);
        if (view != null) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    private static Locale currentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    private static String toCode(Locale locale) {
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "en";
        }
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            String script = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? locale.getScript() : "";
            if ("Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return "zh-TW";
            }
            return "zh-CN";
        }
        if ("ko".equals(language)) {
            return "ko_KR";
        }
        return language;
    }

    private static Activity unwrap(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }
}
