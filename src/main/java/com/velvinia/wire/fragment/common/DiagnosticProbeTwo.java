/*
 * Collects probe methods that share no state. A static printer writes one line, several methods
 * always end in a RuntimeException wrapping a checked one, and two clock checks branch on repeated
 * currentTimeMillis reads. The date getters return the current instant, and the spin loops count
 * to ten without effect on anything outside them.
 */
package com.velvinia.wire.fragment.common;

import java.util.Date;

public class DiagnosticProbeTwo {

    /**
     * The args array is ignored, so any input prints "Hello" once.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Catching the checked Exception and rethrowing it wrapped lets the method declare no throws
     * clause; the caller always receives a RuntimeException whose cause carries the message
     * "Failed".
     */
    void throwWrappedFailureA() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedFailureB() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDate() {
        // Every call, like getCurrentDate and getStartDate, creates a fresh Date for the call time
        // rather than reusing a stored one.
        return new Date();
    }

    void checkClockA() {
        // Only startTime is stored; each condition reads the clock anew. For example, reads of
        // 1000 then 1001 against a start of 1000 skip both tests and print "still moving forward".
        final long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrappedFailureC() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getCurrentDate() {
        return new Date();
    }

    void throwWrappedFailureD() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedFailureE() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClockB() {
        final long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getStartDate() {
        return new Date();
    }

    void spinLoopA() {
        // The empty body runs ten times (i = 0 to 9) and leaves no state behind.
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopB() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopC() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopD() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopE() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopF() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopG() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopH() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopI() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
