package com.velvinia.wire.base;

/**
 * Formats the issue and apply counts shown on the welfare gear rows. Counts above 99 are shown as
 * "99+" so the small count labels keep their width.
 */
public class CountFormatter {

    private static final int MAX_SHOWN = 99;

    private CountFormatter() {
    }

    /**
     * A count label, for example 5 gives "5" and 120 gives "99+". Negative counts show as "0".
     */
    public static String formatCount(int count) {
        if (count <= 0) {
            return "0";
        }
        if (count > MAX_SHOWN) {
            return MAX_SHOWN + "+";
        }
        return String.valueOf(count);
    }

    /**
     * The suffix appended to the apply button label, for example 3 gives "(3)".
     */
    public static String formatApplyCount(int count) {
        return "(" + formatCount(count) + ")";
    }
}
