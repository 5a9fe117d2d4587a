/*
 * Groups independent probe methods that touch the console, the wall clock and exceptions, with no
 * fields and no shared state. The static print methods each write one fixed line to standard
 * output. The clock checks compare separate readings of System.currentTimeMillis, and the date
 * getters each build a fresh Date for the current instant. The remaining methods either raise a
 * wrapped exception or run an empty bounded loop, and since no method calls another they can be
 * invoked in any order.
 */
package com.velvinia.wire.fragment.common;

import java.util.Date;

public class DiagnosticProbe {

    /**
     * The args array is never read, so a null, empty or full array all print the same single line;
     * the three methods below behave identically.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloOnce(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloTwice(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloThrice(String[] args) {
        System.out.println("Hello");
    }

    void checkClockE() {
        // The start is read once, but each comparison below makes its own new call, so the
        // branches depend on three reads. The first fires only if the clock was set back between
        // reads, the second when a later read still equals the start (e.g. start 1000, read 1000),
        // and the third otherwise.
        final long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockF() {
        // Same three-way comparison as checkClockE; which line prints depends only on the
        // millisecond each separate read returns.
        final long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockG() {
        final long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockH() {
        final long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockI() {
        final long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getDate() {
        // Each call builds a new Date set to the moment of the call, so results taken a
        // millisecond or more apart are not equal.
        return new Date();
    }

    Date getDateB() {
        return new Date();
    }

    void checkClockJ() {
        final long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getDateC() {
        return new Date();
    }

    void throwWrappedFailureM() {
        // The checked Exception is caught at once and rethrown as the cause of an unchecked
        // RuntimeException, so callers need no throws clause, every call ends in that exception,
        // and getCause() returns the original with message "Failed".
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDateD() {
        return new Date();
    }

    Date getDateE() {
        return new Date();
    }

    Date getDateF() {
        return new Date();
    }

    void checkClockK() {
        final long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void spinLoopJ() {
        // The loop body is empty: i runs from 0 through 9, then the method returns without
        // changing any state.
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopK() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
