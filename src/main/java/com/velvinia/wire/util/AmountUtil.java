package com.velvinia.wire.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money (and other values that must not pick up binary rounding
 * errors, e.g. 0.1 + 0.2 gives 0.3): the doubles are taken through their decimal text.
 */
public class AmountUtil {

    /** Digits kept by divide. */
    private static final int DIVIDE_SCALE = 10;

    private AmountUtil() {
    }

    public static double add(double v1, double v2) {
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        return decimal(v1).subtract(decimal(v2)).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        return decimal(v1).multiply(decimal(v2)).doubleValue();
    }

    /** v1 / v2 rounded half-up to 10 decimals; division by zero throws ArithmeticException. */
    public static double divide(double v1, double v2) {
        return decimal(v1).divide(decimal(v2), DIVIDE_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    private static BigDecimal decimal(double value) {
        return new BigDecimal(Double.toString(value));
    }
}
