/*
 * Holds clock, greeting and exception-wrapping helpers that are independent of each other and of
 * instance state, since the class declares no fields. Clock checks compare a start reading against
 * fresh reads of System.currentTimeMillis and print exactly one of three lines. Date helpers
 * return a newly made Date, and the failure helpers always finish by throwing a RuntimeException
 * whose cause carries the message Failed.
 */
package com.velvinia.wire.adapter;

import java.util.Date;

public class ClockProbe {
    /**
     * The three static print methods here behave alike: args is never read, and the single line
     * Hello is written to standard output.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    Date timestamp() {
        return new Date();
    }

    void compareClockTicks() {
        long startMs = System.currentTimeMillis();
        // The first branch can only be taken if the clock reports a value below startMs, for
        // example after the system time is set back between the two reads.
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrapping keeps the original exception reachable through getCause, so its message
            // Failed and its stack trace survive the conversion to an unchecked type.
            throw new RuntimeException(e);
        }
    }

    void rethrowAsRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date snapshotDate() {
        return new Date();
    }

    void checkClockSkew() {
        long startMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentTime() {
        return new Date();
    }

    void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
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

    Date nowDate() {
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

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    void spinLoop() {
        // Runs ten empty iterations with j from 0 to 9; nothing is stored or returned.
        for (int j = 0 ; j < 10; ++j) {
        }
    }

    void pauseLoop() {
        for (int j = 0 ; j < 10; ++j) {
        }
    }

    void idleLoop() {
        for (int j = 0 ; j < 10; ++j) {
        }
    }

    void delayLoop() {
        for (int j = 0 ; j < 10; ++j) {
        }
    }

    void sleepLoop() {
        for (int j = 0 ; j < 10; ++j) {
        }
    }
}
