/*
 * Holds standalone probe methods with no fields: static printers that write one line to standard
 * output, clock checks that compare repeated System.currentTimeMillis readings, date getters
 * returning the current instant, methods that always end in a wrapped exception, and empty
 * counting loops. None of them calls another or depends on a call order.
 */
package com.velvinia.wire.fragment.common;

import java.util.Date;

public class DiagnosticProbeThree {

    /**
     * The args parameter is not read; any argument, including null, gives the same output.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloAgain(String[] args) {
        System.out.println("Hello");
    }

    Date getDate() {
        // Returns a new Date for the instant of the call; getDateD works the same way.
        return new Date();
    }

    void checkClockC() {
        // The start is fixed once, while each comparison calls currentTimeMillis again. So "stood
        // still" prints only if the second read still matches the start, and "time travelling"
        // only if the system clock moved backwards between reads.
        final long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockD() {
        final long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrappedFailureF() {
        // The thrown Exception never leaves the method unwrapped: it is caught immediately and
        // becomes the cause of a RuntimeException. Each throwWrappedFailure variant below
        // therefore throws an unchecked exception on every call.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedFailureG() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedFailureH() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedFailureI() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedFailureJ() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedFailureK() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedFailureL() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedFailureM2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDateD() {
        return new Date();
    }

    void spinLoopJ() {
        // Ten empty iterations, i from 0 to 9; the counter is local, so nothing outlives the call.
        // Each spinLoop variant is identical.
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopK() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopL() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopM() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopN() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoopO() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
