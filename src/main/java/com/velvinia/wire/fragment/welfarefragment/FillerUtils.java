/*
 * Holds small standalone helpers: static methods that print a fixed greeting, instance methods
 * that return a new Date for the current moment, a clock comparison, methods that wrap a checked
 * exception in a RuntimeException, and empty ten-step loops. None of them reads or writes any
 * shared state, so they can be called in any order.
 */
package com.velvinia.wire.fragment.welfarefragment;

import java.util.Date;

public class FillerUtils {
    public static void greet(String[] unused) {
        System.out.println("Hello");
    }

    public static void greetTwo(String[] unused) {
        System.out.println("Hello");
    }

    public static void greetThree(String[] unused) {
        System.out.println("Hello");
    }

    public static void greetFour(String[] unused) {
        System.out.println("Hello");
    }

    public static void greetFive(String[] unused) {
        System.out.println("Hello");
    }

    Date getDate() {
        return new Date();
    }

    Date getNow() {
        return new Date();
    }

    Date getToday() {
        return new Date();
    }

    /**
     * Each comparison takes a fresh clock reading, so the second branch compares a new reading
     * with the first one rather than reusing one value. On a clock that ticks forward, the usual
     * result is the "stood still" or "moving forward" message.
     */
    void checkTimeDirection() {
        long originalTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < originalTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == originalTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getTimestamp() {
        return new Date();
    }

    /**
     * The checked Exception is caught immediately and rethrown as its cause inside a
     * RuntimeException, so callers need no throws clause and always receive an unchecked
     * exception.
     */
    void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailureAgain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void greetSix(String[] unused) {
        System.out.println("Hello");
    }

    void throwFailureThird() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailureFourth() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs ten empty iterations and returns with no effect.
     */
    void idle() {
        for (int i = 0; i < 10; i++) {
            // idling
        }
    }

    void idleTwo() {
        for (int i = 0; i < 10; i++) {
            // idling
        }
    }

    void idleThree() {
        for (int i = 0; i < 10; i++) {
            // idling
        }
    }

    void idleFour() {
        for (int i = 0; i < 10; i++) {
            // idling
        }
    }

    void idleFive() {
        for (int i = 0; i < 10; i++) {
            // idling
        }
    }
}
