/*
 * Contains static greeting printers, empty counting loops, Date factories, clock-comparison
 * printers and exception-wrapping methods, with no fields between them. Each method runs alone and
 * leaves no state behind. Only the printing methods produce output, and the throwing methods
 * always end with an unchecked exception.
 */
package com.velvinia.wire.adapter;

import java.util.Date;

public class HelloLoopProbe {
    public static void printHello(String[] words) {
        System.out.println("Hello");
    }

    public static void printHelloTwo(String[] words) {
        System.out.println("Hello");
    }

    public static void printHelloThree(String[] words) {
        System.out.println("Hello");
    }

    /**
     * A caller catching RuntimeException gets an exception whose getMessage returns the cause's
     * toString, "java.lang.Exception: Failed", because the cause-taking constructor builds the
     * message from the cause.
     */
    void failWithRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    Date currentDate() {
        return new Date();
    }

    void failWithRuntimeTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    /**
     * The first branch is reached only if the system clock moved backwards between the baseline
     * read and the next read, as after a manual time change.
     */
    void checkClock() {
        long before = System.currentTimeMillis();

        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            // Equality needs the baseline and this second comparison read to fall within the same
            // millisecond.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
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

    Date currentDateFour() {
        return new Date();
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

    Date currentDateFive() {
        return new Date();
    }

    /**
     * Runs ten empty iterations, with i going from 0 up to 9, and returns nothing.
     */
    void spinTenTimesFour() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public static void printHelloFour(String[] words) {
        System.out.println("Hello");
    }

    void spinTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesTwo() {
        for (int i = 0; i < 10; i++) {
        }
    }

    Date currentDateThree() {
        return new Date();
    }

    Date currentDateTwo() {
        return new Date();
    }

    void spinTenTimesThree() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
