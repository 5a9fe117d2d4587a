package com.velvinia.wire.dialog.afterlogin;

import java.util.Date;

/**
 * Groups standalone members that share no fields and never call one another. Static print methods
 * write "Hello" to standard output whatever the argument. Clock-check methods compare successive
 * wall-clock readings and print the direction. Date methods each return a new Date for the current
 * instant, and the throw methods always end in a RuntimeException wrapping a checked Exception.
 * The remaining methods run an empty ten-step loop.
 */
public class UtilHelper {
    /**
     * args is never read; an empty or null array prints the same line.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * currentDate, currentTime and today each construct a new Date for the moment of the call and
     * return it without caching.
     */
    Date currentDate() {
        Date d = new Date();
        return d;
    }

    /**
     * The clock is read once into last and then again for each test, so the == test uses a newer
     * reading than the < test. The first branch is reached only if the wall clock is set back
     * between reads.
     */
    void checkTimeMonotonic() {
        long last = System.currentTimeMillis();
        if (System.currentTimeMillis() < last) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == last) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printWelcomeAgain(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Runs ten empty iterations on a local counter; nothing waits or sleeps, so no fixed delay
     * results.
     */
    void spinWait() {
        for (int i = 0; i < 10; i++) {}
    }

    public static void greet(String[] args) {
        System.out.println("Hello");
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

    void idle() {
        for (int i = 0; i < 10; i++) {}
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    Date currentTime() {
        Date now = new Date();
        return now;
    }

    public static void printHi(String[] args) {
        System.out.println("Hello");
    }

    Date today() {
        Date d = new Date();
        return d;
    }

    public static void sayHi(String[] args) {
        System.out.println("Hello");
    }

    void pause() {
        for (int i = 0; i < 10; i++) {}
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Always throws a RuntimeException with the "Failed" Exception as its cause; throwNested takes
     * the same path.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printHey(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Same check as checkTimeNow, using t0 as the first reading. If the clock reads 500, then 501,
     * "Ok, time still moving forward" is printed without the == test being reached.
     */
    void checkTimeDrift() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwNested() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void stall() {
        for (int i = 0; i < 10; i++) {}
    }
}
