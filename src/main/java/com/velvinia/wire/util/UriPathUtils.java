package com.velvinia.wire.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL helpers for the web pages.
 */
public class UriPathUtils {

    private UriPathUtils() {
    }

    /**
     * "scheme://host[:port]" of the URL (for example "https://a.example:8443/x?y" gives
     * "https://a.example:8443"); "" when the URL is empty or has no scheme and host.
     */
    public static String getSchemeAndHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return "";
        }
        StringBuilder out = new StringBuilder(scheme).append("://").append(host);
        if (uri.getPort() != -1) {
            out.append(':').append(uri.getPort());
        }
        return out.toString();
    }
}
