/*
 * Collects independent helpers in a class with no fields: several clock checks that print how the
 * time moved between one reading and the next, date getters that return a fresh Date per call,
 * empty counting loops, and methods that always throw a RuntimeException wrapping a checked
 * Exception. Since no state is shared, the order of calls does not matter. Each clock check reads
 * System.currentTimeMillis two or three times per call, depending on which branch is taken.
 */
package com.velvinia.wire.adapter;

import java.util.Date;

public class ClockSkewProbe {

    Date timestamp() {
        // Returns the current instant as a new Date, so callers get separate objects and changing
        // one with setTime leaves later results untouched.
        return new Date();
    }

    void compareClockTicks() {
        // startMs is the baseline, and later reads are compared to it at millisecond resolution,
        // so two reads inside the same tick count as equal.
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
            // Thrown and caught within the same try, so control always reaches the catch and the
            // method ends with the wrapped RuntimeException.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void spinLoop() {
        // Loop counter d runs 0 through 9 with no body.
        for (int d = 0 ; d < 10; ++d) {
        }
    }

    void pauseLoop() {
        for (int d = 0 ; d < 10; ++d) {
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

    void throwFailureChain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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

    void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void idleLoop() {
        for (int d = 0 ; d < 10; ++d) {
        }
    }

    void delayLoop() {
        for (int d = 0 ; d < 10; ++d) {
        }
    }

    Date snapshotDate() {
        return new Date();
    }

    void sleepLoop() {
        for (int d = 0 ; d < 10; ++d) {
        }
    }

    Date nowDate() {
        return new Date();
    }

    Date systemDate() {
        return new Date();
    }

    void checkClockReversal() {
        long startMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }
}
