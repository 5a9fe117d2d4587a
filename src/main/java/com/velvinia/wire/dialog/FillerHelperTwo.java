/*
 * Provides independent helpers with no fields. Several methods throw a RuntimeException wrapping a
 * checked Exception, Date getters return the current instant, and clock checks print whether a
 * later System.currentTimeMillis reading is behind, equal to or ahead of the first. Static methods
 * print "Hello", and five loops count to ten. No method depends on another or on call order.
 */
package com.velvinia.wire.dialog;

import java.util.Date;

public class FillerHelperTwo {
    void raiseFailure() {
        // Every call ends in a RuntimeException: the checked Exception thrown here is caught at
        // once and passed as the cause, so stack traces show both, with the inner message Failed.
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    void raiseWrappedFailure() {
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    void raiseWrappedError() {
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    Date getCurrentDate() {
        // Each call builds a fresh Date holding the current time in milliseconds.
        Date date = new Date();
        return date;
    }

    void checkClockTrend() {
        // begin is compared with two separate later readings, one per condition: with begin 1000,
        // a first re-read of 1000 and a second of 1001, both tests fail and the moving-forward
        // line prints.
        long begin = System.currentTimeMillis();
        if (System.currentTimeMillis() < begin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == begin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockDirection() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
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

    Date getNowDate() {
        Date currentDate = new Date();
        return currentDate;
    }

    void checkClockFlow() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void raiseChainedFailure() {
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    Date getDateStamp() {
        Date today = new Date();
        return today;
    }

    void raiseRuntimeFailure() {
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    Date getTodayDate() {
        Date d = new Date();
        return d;
    }

    public static void printHelloOne(String[] args) {
        // The args parameter is not read; output is one "Hello" line.
        System.out.println("Hello");
    }

    public static void printHelloTwo(String[] args) {
        System.out.println("Hello");
    }

    void spinCounter() {
        // Ten iterations, i ending at 10; the loop has no effect visible outside the method.
        int i = 0;
        while (i < 10) {
            i = i + 1;
        }
    }

    void spinCounterTwo() {
        int n = 0;
        while (n < 10) {
            n = n + 1;
        }
    }

    void spinCounterThree() {
        int k = 0;
        while (k < 10) {
            k = k + 1;
        }
    }

    void spinCounterFour() {
        int i2 = 0;
        while (i2 < 10) {
            i2 = i2 + 1;
        }
    }

    void spinCounterFive() {
        int j = 0;
        while (j < 10) {
            j = j + 1;
        }
    }
}
