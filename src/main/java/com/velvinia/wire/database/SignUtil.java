package com.velvinia.wire.database;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.velvinia.wire.constant.HXContants;

import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Builds the sign parameter of the order-site pages (recharge, work orders). The query string is
 * stamped with the time and with pfmSign = md5(query + "&key=" + PKEY), then the whole string is
 * Base64 (URL-safe) and URL encoded, so the page receives it as one opaque value and can check it
 * with the game key.
 */
public class SignUtil {

    private SignUtil() {
    }

    public static String sign(String params, Context context) throws Exception {
        if (params == null) {
            throw new IllegalArgumentException("params is null");
        }
        StringBuilder query = new StringBuilder(params);
        if (query.length() > 0 && query.charAt(query.length() - 1) != '&') {
            query.append('&');
        }
        query.append("timestamp=").append(System.currentTimeMillis() / 1000);
        String key = TextUtils.isEmpty(HXContants.PKEY) ? "" : HXContants.PKEY;
        String digest = md5(query + "&key=" + key);
        query.append("&pfmSign=").append(digest);
        String packed = Base64.encodeToString(query.toString().getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return URLEncoder.encode(packed, "UTF-8");
    }

    private static String md5(String text) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] bytes = md.digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
