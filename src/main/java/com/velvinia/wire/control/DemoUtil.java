/*
 * Holds standalone utilities that share no fields and never call each other. Two static methods
 * print a fixed greeting. Other methods compare a stored clock reading with later ones, throw a
 * checked exception wrapped as unchecked, return a new current Date, or count a local variable to
 * ten with no effect.
 */
package com.velvinia.wire.control;

import java.util.Date;

public class DemoUtil {
    /**
     * Prints Hello and never reads message, so null is accepted.
     */
    public static void printHello(String[] message) {
        System.out.println("Hello");
    }

    void throwExceptionOnPanic() {
        try {
            // Thrown and caught in the same method only to be rethrown as unchecked with this
            // exception as the cause; the method always throws.
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex); // wrap
        }
    }

    /**
     * Stores one wall-clock reading and prints which way the clock moved by the time of the
     * following reads.
     */
    void checkClockFlowRate() {
        long currentDate = System.currentTimeMillis();
        // A wall-clock adjustment between reads can make the newer value smaller, which is the
        // only way this branch is taken.
        if (System.currentTimeMillis() < currentDate) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentDate) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    // 获取当前日期
    Date generateCurrentDate() {
        // Returns a new Date set to the moment of the call; nothing is cached.
        return new Date();
    }

    /**
     * Uses the same comparison logic as checkClockFlowRate.
     */
    void checkClockMode() {
        long currentDate = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentDate) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentDate) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    // 获取当前时间
    Date generateCurrentTime() {
        // Returns the same kind of value as generateCurrentDate, a fresh Date for now.
        return new Date();
    }

    /**
     * Uses the same comparison as checkClockFlowRate.
     */
    void checkClockCycle() {
        long currentDate = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentDate) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentDate) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    // 获取当前日期时间
    Date generateCurrentDateTime() {
        // Returns a new Date holding both date and time, like the other Date factories here.
        return new Date();
    }

    /**
     * Uses the same comparison as checkClockFlowRate.
     */
    void checkClockDelta() {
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
     * Uses the same comparison as checkClockFlowRate.
     */
    void checkClockTime() {
        long currentDate = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentDate) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentDate) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    // 获取当前时间戳
    Date obtainCurrentTimestamp() {
        // Returns a Date object rather than a numeric timestamp.
        return new Date();
    }

    /**
     * Always throws, like throwExceptionOnPanic, with the cause kept.
     */
    void throwExceptionOnFailure() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex); // wrap
        }
    }

    // 获取现在日期
    Date getCurrentDate() {
        // Returns a new Date for the current moment.
        return new Date();
    }

    /**
     * Uses the same comparison as checkClockFlowRate.
     */
    void checkClockSeconds() {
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
     * Uses the same comparison as checkClockFlowRate.
     */
    void validateClockStatus() {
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
     * Prints the same output as printHello and also ignores its argument.
     */
    public static void printGreeting(String[] message) {
        System.out.println("Hello");
    }

    void processIdleLoop() {
        // The counter is declared outside the loop; it ends at 10, but it is local, so that value
        // is discarded on return.
        int i = 0;
        for(; i < 10; i++) {}
    }

    /**
     * Behaves like processIdleLoop; no count is returned or stored.
     */
    void calculateIdleCount() {
        int i = 0;
        for(; i < 10; i++) {}
    }

    /**
     * Behaves like processIdleLoop.
     */
    void processWaitLoop() {
        int i = 0;
        for(; i < 10; i++) {}
    }

    /**
     * Behaves like processIdleLoop.
     */
    void handleProcessLoop() {
        int i = 0;
        for(; i < 10; i++) {}
    }
}
