package com.velvinia.wire.dialog.afterlogin;

import java.util.Date;

/**
 * Groups standalone members that share no fields and never call one another. Four static methods
 * print "Hello" and ignore their argument. Four methods throw a checked Exception and rethrow it
 * wrapped in a RuntimeException. Five read the wall clock and print whether it went back, held or
 * advanced. Three return a new Date for the current instant, and four run an empty ten-step loop.
 */
public class TimeHelper {
    /**
     * args is never read, so any array, empty or null, prints the same single line.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Always ends by throwing a RuntimeException whose cause is the "Failed" Exception.
     * throwNested, throwChained and throwLast follow the same path, so callers catch
     * RuntimeException and use getCause() to reach the original.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * t0 holds one reading, and the clock is read again for each comparison, so the < and == tests
     * may compare against different later values. Because System.currentTimeMillis is wall-clock
     * time, the first branch is reached only if the system clock is set back between reads.
     */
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
     * Returns a new Date for the instant of the call, so each caller owns and may mutate its own
     * copy.
     */
    Date currentDate() {
        Date d = new Date();
        return d;
    }

    void throwNested() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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

    Date currentTime() {
        Date d = new Date();
        return d;
    }

    void throwChained() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * checkTimeOrder and checkTimeSkew follow the same pattern. For example, if the first reading
     * is 1000 and the next is 1000, "Time stood still!" is printed only if the third read is still
     * 1000; otherwise the forward message is printed.
     */
    void checkTimeOrder() {
        long last = System.currentTimeMillis();
        if (System.currentTimeMillis() < last) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == last) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwLast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date today() {
        Date d = new Date();
        return d;
    }

    void checkTimeSkew() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Counts a local index from 0 to 9 and discards it; there is no sleep, so the call sets no
     * fixed delay and does not yield the thread.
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
}
