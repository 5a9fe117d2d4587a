/*
 * Bundles helpers in a class with no fields: static print methods that write Hello, several
 * getters that each return a newly created Date for the current moment, and clock checks that
 * print one of three messages depending on how later readings compare with a start reading. It
 * also has two empty counting loops and three methods that always end by throwing a
 * RuntimeException. Nothing is shared between them, so each can be called alone and in any order.
 */
package com.velvinia.wire.adapter;

import java.util.Date;

public class GreetingProbe {

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Prints the same Hello line as printHello; args is not read.
     */
    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    Date timestamp() {
        return new Date();
    }

    void checkClockDirection() {
        long startMs = System.currentTimeMillis();
        // A reading below startMs is only possible if the wall clock is stepped back between the
        // two calls; a steadily advancing clock never takes this branch.
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date snapshotDate() {
        return new Date();
    }

    Date currentTime() {
        return new Date();
    }

    Date nowDate() {
        return new Date();
    }

    Date systemDate() {
        return new Date();
    }

    Date clockDate() {
        return new Date();
    }

    void pauseLoop() {
        for (int k = 0 ; k < 10; ++k) {
        }
    }

    void throwWrappedFailure() {
        try {
            // Control goes straight from this throw to the catch, where the Exception becomes the
            // cause of the RuntimeException that leaves the method.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailureChain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date utcDate() {
        // Builds a plain Date for the current instant; a Date holds no time zone of its own, only
        // milliseconds since the epoch.
        return new Date();
    }

    void checkClockStall() {
        long startMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockDrift() {
        long startMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockJitter() {
        long startMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void compareClockTicks() {
        long startMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    void spinLoop() {
        for (int k = 0 ; k < 10; ++k) {
        }
    }
}
