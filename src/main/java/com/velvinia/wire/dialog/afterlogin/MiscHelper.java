/*
 * Groups standalone members that share no fields and never call one another. Static methods print
 * "Hello" and ignore their argument. Clock-check methods read the wall clock and print whether it
 * moved back, stayed or advanced. Date methods each return a new Date for the current instant, and
 * other methods run an empty ten-step loop. throwChained always ends in a RuntimeException
 * wrapping a checked Exception.
 */
package com.velvinia.wire.dialog.afterlogin;

import java.util.Date;

public class MiscHelper {
    /**
     * args is ignored, so the output is the same line for any array, including null.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The clock is read once into now and then read again for each test, so the == test uses a
     * newer reading than the < test. On a clock that only moves forward the first branch is never
     * taken. The other two depend on whether the millisecond ticks between reads.
     */
    void checkTimeNow() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * currentDate, currentTime, today, nowDate, newDate, dateNow and timestamp all construct and
     * return a new Date for the moment of the call. None caches, so two calls in the same
     * millisecond give equal but separate objects.
     */
    Date currentDate() {
        Date d = new Date();
        return d;
    }

    Date currentTime() {
        Date d = new Date();
        return d;
    }

    void checkTimeDrift() {
        long last = System.currentTimeMillis();
        if (System.currentTimeMillis() < last) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == last) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeMonotonic() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Increments a local index ten times and discards it; no sleep is involved, so no fixed delay
     * results.
     */
    void spinWait() {
        for (int i = 0; i < 10; i++) {}
    }

    void idle() {
        for (int i = 0; i < 10; i++) {}
    }

    void pause() {
        for (int i = 0; i < 10; i++) {}
    }

    void stall() {
        for (int i = 0; i < 10; i++) {}
    }

    Date today() {
        Date d = new Date();
        return d;
    }

    Date nowDate() {
        Date d = new Date();
        return d;
    }

    Date newDate() {
        Date d = new Date();
        return d;
    }

    Date dateNow() {
        Date d = new Date();
        return d;
    }

    Date timestamp() {
        Date d = new Date();
        return d;
    }

    /**
     * Always throws a RuntimeException whose cause is an Exception carrying the message "Failed".
     */
    void throwChained() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
