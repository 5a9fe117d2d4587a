/*
 * Checks a pay order's fields one by one in a fixed order and turns the first missing or bad field
 * into a message for the user. The if-else chain only picks a string resource key.
 * ResourceUtils.getString then looks that key up in the host app, and the bare key is returned
 * when the app has no such string.
 */
package com.velvinia.band.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvinia.band.model.params.FilmPayParams;

/** Checks a game order before it reaches the pay module. */
public class PayParamsUtils {

    /** The longest extra (pass-through) text the server keeps. */
    public static final int MAX_EXTRA_LENGTH = 255;

    /** "" when the order is complete, else the message of the first missing or bad field. */
    public static String validatePayParams(Context context, FilmPayParams params) {
        // key stays null only when every check passes, so at most one message comes back even when
        // several fields are bad.
        String key = null;
        if (TextUtils.isEmpty(params.getUserName())) {
            key = "film_jhjava_check_pay_username";
        } else if (!(params.getAmount() > 0)) {
            key = "film_jhjava_check_pay_amount";
        } else if (TextUtils.isEmpty(params.getOrderId())) {
            key = "film_jhjava_check_pay_orderid";
        } else if (TextUtils.isEmpty(params.getProductName())) {
            key = "film_jhjava_check_pay_productname";
        } else if (TextUtils.isEmpty(params.getProductDesc())) {
            key = "film_jhjava_check_pay_productdes";
        } else if (TextUtils.isEmpty(params.getServerId())) {
            key = "film_jhjava_check_pay_serverid";
        } else if (TextUtils.isEmpty(params.getServerName())) {
            key = "film_jhjava_check_pay_servername";
        } else if (TextUtils.isEmpty(params.getRoleId())) {
            key = "film_jhjava_check_pay_playid";
        } else if (TextUtils.isEmpty(params.getRoleName())) {
            key = "film_jhjava_check_pay_playname";
        } else if (TextUtils.isEmpty(params.getExtra())) {
            // isEmpty also catches null, so by the next check getExtra() is non-null and length()
            // can be called on it.
            key = "film_jhjava_check_pay_extra";
        } else if (params.getExtra().length() > MAX_EXTRA_LENGTH) {
            // For example, an extra of 256 characters fails here while 255 passes.
            key = "film_jhjava_check_pay_extra_length";
        }
        if (key == null) {
            return "";
        }
        String msg = ResourceUtils.getString(context, key);
        // Falling back to the key keeps the result non-empty, since getString gives "" for an
        // unknown name and "" would be taken as success.
        return TextUtils.isEmpty(msg) ? key : msg;
    }
}
