package com.velvinia.wire.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;

import com.velvinia.wire.constant.HXContants;

/**
 * Settings of the SDK's web pages (JavaScript and DOM storage on, page fitted to the view, no
 * zoom, mixed content allowed, text at 100 %), and the web session cookies, which are cleared
 * when the signed-in account changes.
 */
public class WebSettingsUtil {

    private WebSettingsUtil() {
    }

    public static void initSettings(WebSettings settings) {
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    public static void initWebSettings(WebSettings settings) {
        initSettings(settings);
    }

    public static void applySettings(WebSettings settings) {
        initSettings(settings);
    }

    public static void applyDefaultSettings(WebSettings settings) {
        initSettings(settings);
    }

    public static void configure(WebSettings settings) {
        initSettings(settings);
    }

    /** The chat page also uploads pictures, so content access is allowed as well. */
    public static void setWebViewSetting(WebSettings settings) {
        initSettings(settings);
        if (settings != null) {
            settings.setAllowContentAccess(true);
        }
    }

    /**
     * Drops the web session of the previous account (cookies and web storage) after a login; a
     * non-empty cookie ("name=value; ...") is then set for the SDK server.
     */
    public static void syncCookie(Context context, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
        }
        WebStorage.getInstance().deleteAllData();
        if (!TextUtils.isEmpty(cookie)) {
            String host = HXContants.getServerHost();
            for (String part : cookie.split(";")) {
                if (part.trim().length() > 0) {
                    cookieManager.setCookie(host, part.trim());
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }
    }

    public static void clearWebData(Context context, String cookie) {
        syncCookie(context, cookie);
    }

    public static void reset(Context context, String cookie) {
        syncCookie(context, cookie);
    }
}
