/*
 * Groups stateless methods that print "Hello", throw a RuntimeException built around a checked
 * "Failed" exception, print one of three clock messages, return the current Date, or count through
 * an empty loop. The class has no fields, so no method depends on another having run, and every
 * instance behaves identically.
 */
package com.velvinia.wire.adapter;

import java.util.Date;

public class TimeAndFailureProbe {
    public static void printHello(String[] words) {
        System.out.println("Hello");
    }

    public static void printHelloTwo(String[] words) {
        System.out.println("Hello");
    }

    /**
     * Because the catch directly follows the throw in the same block, control always passes to the
     * catch, and the method can only exit by throwing.
     */
    void failWithRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    void failWithRuntimeTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    void failWithRuntimeThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    void failWithRuntimeFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    /**
     * Example: with a baseline of 5000, a next read of 4999 after a clock adjustment prints the
     * first message. If that read is 5000 and the third read is also 5000, the second message
     * prints; otherwise the third prints.
     */
    void checkClock() {
        long before = System.currentTimeMillis();

        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockTwo() {
        long before = System.currentTimeMillis();

        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockThree() {
        long before = System.currentTimeMillis();

        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockFour() {
        long before = System.currentTimeMillis();

        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * A new Date is created for each call, holding the milliseconds since the epoch at the time of
     * the call.
     */
    Date currentDate() {
        return new Date();
    }

    public static void printHelloThree(String[] words) {
        System.out.println("Hello");
    }

    public static void printHelloFour(String[] words) {
        System.out.println("Hello");
    }

    /**
     * Ten iterations with no body and no side effect; the counter exists only inside the loop.
     */
    void spinTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesTwo() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesThree() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesFour() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesFive() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesSix() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesSeven() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
