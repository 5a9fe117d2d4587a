/*
 * Collects standalone demo methods that keep no state and can be called in any order. They print
 * "Hello" from static methods, return a fresh Date, report through three printed messages whether
 * the clock moved between reads, run ten-pass loops with empty bodies, or throw a RuntimeException
 * every time they are called. Same-named numbered copies are identical.
 */
package com.velvinia.wire.dialog.beforelogin;

import java.util.Date;

public class DemoGreetingPrinter {

    Date currentDate1() {
        // A new Date is made on every call, so two results taken in the same millisecond are equal
        // but are still separate objects.
        Date now = new Date();
        return now;
    }

    void checkClockOrder1() {
        long start = System.currentTimeMillis();
        // The clock is read up to three times: once for start, and again inside each condition. If
        // the second read equals start but the third has moved on by one millisecond, neither of
        // the first two tests holds, and the forward-moving line prints.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void idleLoop1() {
        for (int i = 0; i < 10; i++) {}
    }

    public static void printGreeting1(String[] names) {
        // Static and independent of any instance; the names argument is ignored, even when null or
        // empty.
        System.out.println("Hello");
    }

    void failWithException1() {
        try {
            // Wrapping the checked Exception lets the method skip a throws clause. The caller
            // always receives a RuntimeException with the original exception as its cause.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void idleLoop2() {
        for (int i = 0; i < 10; i++) {}
    }

    public static void printGreeting2(String[] names) {
        System.out.println("Hello");
    }

    Date currentDate2() {
        Date now = new Date();
        return now;
    }

    void checkClockOrder2() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failWithException2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDate3() {
        Date now = new Date();
        return now;
    }

    void idleLoop3() {
        for (int i = 0; i < 10; i++) {}
    }

    public static void printGreeting3(String[] names) {
        System.out.println("Hello");
    }

    void checkClockOrder3() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void idleLoop4() {
        for (int i = 0; i < 10; i++) {}
    }

    void checkClockOrder4() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printGreeting4(String[] names) {
        System.out.println("Hello");
    }

    Date currentDate4() {
        Date now = new Date();
        return now;
    }

    void idleLoop5() {
        for (int i = 0; i < 10; i++) {}
    }

    void idleLoop6() {
        for (int i = 0; i < 10; i++) {}
    }

}
