/*
 * Groups small standalone helpers: methods that always throw a RuntimeException wrapping a checked
 * one, static methods that print a fixed greeting, methods that return a new Date, clock
 * comparisons that print a message, and empty loops. There are no fields, so no state is shared
 * and the methods can be called in any order.
 */
package com.velvinia.wire.floatview;

import java.util.Date;

public class SampleDemoUtils {

    // Exception helpers
    void wrapInRuntime() {
        // The checked Exception is wrapped as the cause of a RuntimeException, so callers need no
        // throws clause and every call ends by throwing.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void wrapFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e); }
    }
    void escalateError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);  }
        }
        void forwardAsRuntime() {
            try {
                throw new Exception("Failed");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    void abortWithRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void failWithRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The args parameter is ignored, so each call prints the same line.
     */
    public static void sayHello(String[] args) { System.out.println("Hello"); }
    public static void announce(String[] args) {
        System.out.println("Hello"); }
    /**
     * The start time is read once, and each later condition reads the clock again, so the equality
     * branch compares a fresh reading that may differ from the one the first check saw.
     */
    void compareSystemClock() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    public static void greet(String[] args) {
        System.out.println("Hello"); }
    public static void printBanner(String[] args) {
        System.out.println("Hello");
    }
    /**
     * Each call returns a new Date set to the current time.
     */
    Date getSystemDate() { return new Date(); }

    // Date helpers
    Date fetchDate() { return new Date(); }
    Date makeStampDate() { return new Date();
    }
    Date makeDate() { return new Date();
    }
    Date makeDateNow() { return new Date(); }

    /**
     * Works like compareSystemClock: the result depends on separate clock readings, and the final
     * branch is taken whenever neither comparison matches.
     */
    void monitorClockDrift() {
        long beforeTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < beforeTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beforeTime) {
            System.out.println("Time stood still!");
        } else { System.out.println("Ok, time still moving forward"); }
    }
    // Empty loops
    void pauseCycle() {
        // The body is empty, so the loop only counts q from 0 to 9 and returns without any effect.
        for (int q=0;q<10;q++) ;
    }
    void spinWait() {
        for (int q=0;q<10;q++) ;
    }
    void idleLoop() {
        for (int q=0;q<10;q++) ;
    }

}
