package com.velvinia.wire.util;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers and a random letter for generated account names.
 */
public class FormatUtil {

    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"
    };

    private static final SecureRandom RANDOM = new SecureRandom();

    private FormatUtil() {
    }

    /** The date in the pattern, or "" for a null date. */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A server date: "yyyy-MM-dd HH:mm:ss" (also with "/" or without seconds or time), or epoch
     * seconds / milliseconds as digits. Null when the text is none of these.
     */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.trim();
        if (value.matches("\\d{9,13}")) {
            long number = Long.parseLong(value);
            return new Date(value.length() > 10 ? number : number * 1000L);
        }
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** Epoch seconds (as the voucher end times come) as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long epochSeconds) {
        return formatDate(new Date(epochSeconds * 1000L), "yyyy-MM-dd HH:mm");
    }

    /** A random lower-case letter a-z. */
    public static char randomChar() {
        return (char) ('a' + RANDOM.nextInt(26));
    }
}
