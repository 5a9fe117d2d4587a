/*
 * Fills a char array from the combined alphabet, which has no l, o, 0 or 1; then, for lengths of
 * two or more, it overwrites two different random positions, one with a letter and one with a
 * digit.
 */
package com.velvinia.wire.util;

import java.security.SecureRandom;

/**
 * Random text for generated passwords: letters and digits, always at least one of each when the
 * length allows.
 */
public class RandomUtil {

    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz";
    private static final String DIGITS = "23456789";
    private static final String ALL = LETTERS + DIGITS;

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    public static String randomString(int length) {
        if (length <= 0) {
            return "";
        }
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = ALL.charAt(RANDOM.nextInt(ALL.length()));
        }
        if (length >= 2) {
            int letterAt = RANDOM.nextInt(length);
            // The offset runs from 1 to length-1 and wraps, so digitAt never equals letterAt; e.g.
            // length 4, letterAt 3, nextInt 1 gives 5 % 4 = 1.
            int digitAt = (letterAt + 1 + RANDOM.nextInt(length - 1)) % length;
            chars[letterAt] = LETTERS.charAt(RANDOM.nextInt(LETTERS.length()));
            chars[digitAt] = DIGITS.charAt(RANDOM.nextInt(DIGITS.length()));
        }
        return new String(chars);
    }
}
