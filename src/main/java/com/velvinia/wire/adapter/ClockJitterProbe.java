/*
 * Groups small standalone routines that use the system clock, standard output and exception
 * wrapping. None of them reads or writes shared state, so they can be called in any order. The
 * clock checks take one millisecond reading, compare later readings against it and print one of
 * three messages. The Date methods each build a fresh Date for the current instant, and the
 * throwing methods turn a checked exception into an unchecked one.
 */
package com.velvinia.wire.adapter;

import java.util.Date;

public class ClockJitterProbe {

    /**
     * Static; args is never read, and the method prints the fixed text Hello followed by a line
     * break.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    void spinLoop() {
        // Counts c from 0 up to 9 with an empty body, so the method has no effect beyond the
        // iterations themselves.
        for (int c = 0 ; c < 10; ++c) {
        }
    }

    Date clockDate() {
        // A new Date object is created on each call, holding the wall-clock instant of that call
        // to the millisecond.
        return new Date();
    }

    void compareClockTicks() {
        long startMs = System.currentTimeMillis();
        // Each test reads the clock again instead of reusing one value. With startMs 1000, if this
        // read gives 1000 and the equality read below gives 1001, neither of the first two
        // branches matches and the forward message prints.
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockDirection() {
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
            // The checked exception is caught at once and rethrown as the cause of a
            // RuntimeException, so the method needs no throws clause and every call ends by
            // throwing.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void pauseLoop() {
        for (int c = 0 ; c < 10; ++c) {
        }
    }

    void throwFailureChain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date snapshotDate() {
        return new Date();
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

    void throwRuntimeFailure() {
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

    void rethrowFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void idleLoop() {
        for (int c = 0 ; c < 10; ++c) {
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

    Date systemDate() {
        return new Date();
    }

    void delayLoop() {
        for (int c = 0 ; c < 10; ++c) {
        }
    }

    Date utcDate() {
        return new Date();
    }
}
