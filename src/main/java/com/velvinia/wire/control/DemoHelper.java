/*
 * Holds unrelated helpers that share no state and never call each other, so they can be used in
 * any order. Static methods print a fixed greeting. Instance methods compare two clock readings,
 * throw a checked exception wrapped as unchecked, return the current Date, or run empty ten-step
 * loops.
 */
package com.velvinia.wire.control;

import java.util.Date;

public class DemoHelper {
    /**
     * Prints Hello whatever the array holds; message is never read, so null or empty input is
     * accepted.
     */
    public static void throwFormattedMessage(String[] message) {
        System.out.println("Hello");
    }

    /**
     * Gives the same output as throwFormattedMessage and also ignores message.
     */
    public static void commitFormattedMessage(String[] message) {
        System.out.println("Hello");
    }

    /**
     * Also prints Hello and ignores message.
     */
    public static void deliverFormattedMessage(String[] message) {
        System.out.println("Hello");
    }

    /**
     * Reads the wall clock once, then compares it against fresh readings to report which way time
     * moved.
     */
    void validateTimeFlow() {
        long currentDate = System.currentTimeMillis();
        // currentTimeMillis follows the wall clock, so an adjustment between reads can make the
        // later value smaller and select this branch.
        if (System.currentTimeMillis() < currentDate) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentDate) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwError() {
        try {
            // The checked exception is caught at once and rethrown as a RuntimeException with it
            // as the cause, so callers need no throws clause; the method never returns normally.
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex); // wrap
        }
    }

    /**
     * Behaves like throwError: it always throws a RuntimeException whose cause carries the message
     * Failed.
     */
    void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex); // wrap
        }
    }

    /**
     * Performs the same three-way clock comparison as validateTimeFlow.
     */
    void validateTimePhase() {
        long currentDate = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentDate) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentDate) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Performs the same clock comparison as validateTimeFlow, with the same chance of a tick
     * between reads.
     */
    void verifyTimeStatus() {
        long currentDate = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentDate) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentDate) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Identical in behaviour to validateTimeFlow.
     */
    void verifyTimeDirection() {
        long currentDate = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentDate) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentDate) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Always throws, like throwError, with the original exception kept as the cause.
     */
    void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex); // wrap
        }
    }

    // 创建当前日期
    Date generateCurrentDate() {
        // Each call makes a new Date fixed at its moment of creation, so two calls may differ by
        // one or more milliseconds.
        return new Date();
    }

    // 创建当前时间戳
    Date createCurrentTimestamp() {
        // Behaves like generateCurrentDate; it returns a Date object, not a numeric timestamp.
        return new Date();
    }

    /**
     * Identical in behaviour to validateTimeFlow.
     */
    void validateTimeVelocity() {
        long currentDate = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentDate) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentDate) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Always throws a wrapped exception, like throwError.
     */
    void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex); // wrap
        }
    }

    void spinLoop() {
        // Runs ten empty iterations, returns nothing and changes no state.
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Behaves like spinLoop.
     */
    void idleLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Behaves like spinLoop; the counter is local and discarded.
     */
    void countLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Behaves like spinLoop.
     */
    void iterateLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Behaves like spinLoop.
     */
    void cycleLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Behaves like spinLoop.
     */
    void busyLoop() {
        for (int i = 0; i < 10; i++) {}
    }
}
