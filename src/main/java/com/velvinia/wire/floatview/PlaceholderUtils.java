/*
 * Holds small standalone helpers: two static methods that print a fixed greeting, instance methods
 * that return a new Date, that throw a wrapped exception, that run an empty loop, or that compare
 * clock readings. No fields are shared, so the methods depend on nothing else and can be called in
 * any order.
 */
package com.velvinia.wire.floatview;

import java.util.Date;

public class PlaceholderUtils {

    /**
     * The args parameter is not read; the output is always the same line.
     */
    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }
    /**
     * The body is empty, so the loop runs ten iterations and returns with no effect.
     */
    void busyWait() {
        for (int x=0;x<10;x++) ;
    }
    // Time helpers
    Date createClockDate() { return new Date(); }
    Date createMomentDate() {return new Date(); }
    Date createNowDate() { return new Date(); }
    Date createDefaultDate() {return new Date(); }
    Date createCurrentDate() { return new Date(); }
    /**
     * Each condition reads the clock again, so the comparisons use separate readings; if the first
     * comparison does not find the time earlier, the equality check takes a new reading that may
     * already have moved on.
     */
    void checkClockDirection() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    // Exception helpers
    void throwWrappedException() {
        // The checked exception is caught at once and thrown again as a RuntimeException with the
        // original as its cause, so callers need no throws clause and every call ends by throwing.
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
            throw new RuntimeException(e);
        }


    }
    void wrapAndThrow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e); }
    }
    void rethrowAsRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }
    void propagateAsRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void failAsRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void raiseRuntimeError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Empty loops
    void pauseLoop() {
        for (int x=0;x<10;x++) ;
    }
    void spinEmptyLoop() {
        for (int x=0;x<10;x++) ;
    }
    void runEmptyLoop() {
        for (int x=0;x<10;x++) ;
    }
    void idleCycle() {
        for (int x=0;x<10;x++) ;
    }

}
