package com.velvinia.wire.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.pudding.resloader.ReflectResource;
import com.velvinia.wire.bean.PayOrderInfo;

import java.util.regex.Pattern;

/**
 * Input checks of the wire layer. The check* methods answer the text to show for a bad input and
 * null for a good one. Texts are the named strings of the SDK's resources, with the English text
 * here when a string is missing.
 */
public class ValidatorUtils {

    public static final int ACCOUNT_MIN = 4;
    public static final int ACCOUNT_MAX = 50;
    public static final int PASSWORD_MIN = 6;
    public static final int PASSWORD_MAX = 20;
    /** The longest pass-through text a game may attach to an order. */
    public static final int PAY_EXTRA_MAX = 255;

    /** Account names: letters, digits and _ . @ - + (accounts may be e-mail addresses or phone numbers). */
    private static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9_.@+\\-]+");
    /** Passwords: printable ASCII without spaces. */
    private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7E]+");
    private static final Pattern VERIFY_CODE = Pattern.compile("[0-9A-Za-z]{4,8}");
    /** Real names: letters of any script with spaces, dots and middle dots between them. */
    private static final Pattern REAL_NAME = Pattern.compile("[\\p{L}][\\p{L}\\p{M} .·•]*");

    private ValidatorUtils() {
    }

    // ------------------------------------------------------------------ account and password

    public static String checkAccount(String account, Context context) {
        if (TextUtils.isEmpty(account) || account.trim().length() == 0) {
            return text(context, "film_java_check_account_empty", "Please enter your account.");
        }
        if (account.length() < ACCOUNT_MIN || account.length() > ACCOUNT_MAX || !ACCOUNT.matcher(account).matches()) {
            return text(context, "film_java_check_account", "The account must be " + ACCOUNT_MIN + "-" + ACCOUNT_MAX
                    + " letters, digits or _ . @ - characters.");
        }
        return null;
    }

    /** The same check as checkAccount, with the arguments the other way round. */
    public static String checkUserNameAlt(Context context, String userName) {
        return checkAccount(userName, context);
    }

    public static String checkPassword(String password, Context context) {
        if (TextUtils.isEmpty(password)) {
            return text(context, "film_java_check_passwd_empty", "Please enter your password.");
        }
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX
                || !PASSWORD.matcher(password).matches()) {
            return text(context, "film_java_check_passwd", "The password must be " + PASSWORD_MIN + "-"
                    + PASSWORD_MAX + " characters without spaces.");
        }
        return null;
    }

    /** The confirmation must be given and equal the new password. */
    public static String checkNewPassword(String newPassword, String confirmPassword, Context context) {
        if (TextUtils.isEmpty(confirmPassword)) {
            return text(context, "film_java_check_passwd_confirm_empty", "Please enter the new password again.");
        }
        if (!confirmPassword.equals(newPassword)) {
            return text(context, "film_java_check_passwd_confirm", "The two passwords do not match.");
        }
        return null;
    }

    public static String checkVerifyCode(String code, Context context) {
        if (TextUtils.isEmpty(code) || code.trim().length() == 0) {
            return text(context, "film_java_check_code_empty", "Please enter the verification code.");
        }
        if (!VERIFY_CODE.matcher(code.trim()).matches()) {
            return text(context, "film_java_check_code", "The verification code is not valid.");
        }
        return null;
    }

    // ------------------------------------------------------------------ payment

    /**
     * The order a game hands to FilmGame.pay: it needs the game's order id, an amount above 0, a product
     * name, and an extra text of at most 255 characters. Null for a good order.
     */
    public static String checkPayInfo(PayOrderInfo payInfo, Context context) {
        if (payInfo == null) {
            return text(context, "film_java_check_pay_info", "The order is missing.");
        }
        if (TextUtils.isEmpty(payInfo.getOrderId()) || payInfo.getOrderId().trim().length() == 0) {
            return text(context, "film_java_check_pay_orderid", "The order id is missing.");
        }
        if (!(payInfo.getAmount() > 0)) {
            return text(context, "film_java_check_pay_amount", "The amount must be greater than 0.");
        }
        if (TextUtils.isEmpty(payInfo.getProductName())) {
            return text(context, "film_java_check_pay_productname", "The product name is missing.");
        }
        if (payInfo.getExtra() != null && payInfo.getExtra().length() > PAY_EXTRA_MAX) {
            return text(context, "film_java_check_pay_extra_length", "The extra text must be at most "
                    + PAY_EXTRA_MAX + " characters.");
        }
        return null;
    }

    // ------------------------------------------------------------------ plain tests

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** A real name for verification: 2 to 30 letters (any script), spaces and dots allowed inside. */
    public static boolean isValidNickname(String name) {
        if (name == null) {
            return false;
        }
        String value = name.trim();
        return value.length() >= 2 && value.length() <= 30 && REAL_NAME.matcher(value).matches();
    }

    /** True when the text has something besides spaces. */
    public static boolean isNotBlankIgnoringSpaces(String text) {
        return text != null && text.replace(" ", "").length() > 0;
    }

    /** True for a non-empty text of digits 0-9 only. */
    public static boolean isDigitsOnly(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            @SuppressWarnings("deprecation")
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state cannot be known; let the request find out.
            return true;
        }
    }

    // ------------------------------------------------------------------ input fields

    /** Spaces and other whitespace cannot be typed or pasted into the field. */
    public static void disableSpaces(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return keepOnly(source, start, end, false);
            }
        });
    }

    /** Only printable ASCII without whitespace can be typed into the field (accounts, passwords). */
    public static void setInputFilter(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return keepOnly(source, start, end, true);
            }
        });
    }

    // ------------------------------------------------------------------ welfare names

    /** The name of a welfare kind shown where a gear has no fixed amount. */
    public static String getWelfareTypeName(Context context, int activeType) {
        return welfareName(context, activeType);
    }

    /** The name of a welfare activity's kind in the welfare centre list. */
    public static String getActiveTypeName(Context context, int activeType) {
        return welfareName(context, activeType);
    }

    private static String welfareName(Context context, int activeType) {
        String fallback;
        String name = "film_welfare_type_" + activeType;
        switch (activeType) {
            case 21:
                fallback = "Custom title";
                break;
            case 22:
                fallback = "Server naming";
                break;
            case 30:
                fallback = "Repurchase";
                break;
            default:
                fallback = "Rebate";
                name = "film_welfare_type_other";
                break;
        }
        return text(context, name, fallback);
    }

    // ------------------------------------------------------------------ helpers

    private static void addFilter(EditText editText, InputFilter filter) {
        if (editText == null) {
            return;
        }
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    /** Null (keep as typed) when nothing is dropped, else the text without the dropped characters. */
    private static CharSequence keepOnly(CharSequence source, int start, int end, boolean asciiOnly) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean ok = !Character.isWhitespace(c) && (!asciiOnly || (c > 0x20 && c < 0x7F));
            if (ok) {
                if (kept != null) {
                    kept.append(c);
                }
            } else if (kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            }
        }
        return kept;
    }

    /** The named string, or the fallback when the resources have none (or no context is given). */
    private static String text(Context context, String name, String fallback) {
        if (context != null) {
            try {
                String value = ReflectResource.getInstance(context).getString(name);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return fallback;
    }
}
