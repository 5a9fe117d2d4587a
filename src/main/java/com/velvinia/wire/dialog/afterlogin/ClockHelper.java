/*
 * Groups standalone members that share no fields and never call one another. Static methods print
 * "Hello" to standard output. Some methods throw a checked Exception and rethrow it wrapped in a
 * RuntimeException. Others read the wall clock and print which way it moved, return a new Date for
 * the current instant, or run a ten-step empty loop. No member here refers to the dialog classes
 * in the same package.
 */
package com.velvinia.wire.dialog.afterlogin;

import java.util.Date;

public class ClockHelper {
    /**
     * The args array is never read, so any array, empty or null, prints the same single line.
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

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Always ends by throwing a RuntimeException whose cause is an Exception with message
     * "Failed". Callers therefore see an unchecked exception and can reach the original through
     * getCause().
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes one reading into now, then reads the clock again for each test, so the < test and the
     * == test may see different values. System.currentTimeMillis is wall-clock time and can step
     * backwards when the system clock is set back, which is the only way the first branch is
     * reached.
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

    void throwNested() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each call constructs a new Date for the instant of the call, so a caller that mutates the
     * result affects no other caller.
     */
    Date currentDate() {
        Date d = new Date();
        return d;
    }

    Date currentTime() {
        Date date = new Date();
        return date;
    }

    void throwChained() {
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

    public static void printHi(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHi(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Counts a local index from 0 to 9 and discards it; there is no sleep, so it sets no fixed
     * wait and does not yield the thread.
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

    void delay() {
        for (int i = 0; i < 10; i++) {}
    }
}
