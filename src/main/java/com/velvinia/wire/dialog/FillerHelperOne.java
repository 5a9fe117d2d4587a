/*
 * Groups standalone helpers with no fields and no shared state. Static printers write "Hello" to
 * standard output, and clock checks compare System.currentTimeMillis readings and print which way
 * time moved. Date getters capture the current instant, some methods always throw a
 * RuntimeException wrapping a checked Exception, and loops count to ten. None calls another, so
 * they can be invoked in any order.
 */
package com.velvinia.wire.dialog;

import java.util.Date;

public class FillerHelperOne {
    /**
     * The args array is never read, so null or empty input gives the same single line.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    void checkClockMonotonic() {
        // Each branch test reads the clock again, so the less-than check and the equality check
        // compare start against two different later readings; a wall clock stepped back between
        // the calls prints the time-travel line.
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockOrder() {
        long first = System.currentTimeMillis();
        if (System.currentTimeMillis() < first) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == first) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getCurrentDate() {
        // Date's no-argument constructor records the current time in milliseconds, so each call
        // returns a new object for the moment of the call.
        Date date = new Date();
        return date;
    }

    void throwWrappedFailure() {
        // The checked Exception is caught by its own handler and rethrown inside an unchecked
        // RuntimeException, so the method needs no throws clause yet every call ends by throwing;
        // getCause() on the result gives the inner exception with message Failed.
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    void throwWrappedError() {
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    Date getDateNow() {
        Date now = new Date();
        return now;
    }

    void checkClockTrend() {
        long begin = System.currentTimeMillis();
        if (System.currentTimeMillis() < begin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == begin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockStep() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwFailure() {
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    void checkClockFlow() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockDrift() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getDateStamp() {
        Date today = new Date();
        return today;
    }

    void throwWrapped() {
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    public static void printHelloAlt(String[] args) {
        System.out.println("Hello");
    }

    void spinLoop() {
        // Runs exactly ten passes, counter going from 0 to 10, and leaves no result outside the
        // method.
        int counter = 0;
        while (counter < 10) {
            counter = counter + 1;
        }
    }

    void spinLoopB() {
        int i = 0;
        while (i < 10) {
            i = i + 1;
        }
    }

    void spinLoopC() {
        int counter = 0;
        while (counter < 10) {
            counter = counter + 1;
        }
    }

    void spinLoopD() {
        int i = 0;
        while (i < 10) {
            i = i + 1;
        }
    }
}
