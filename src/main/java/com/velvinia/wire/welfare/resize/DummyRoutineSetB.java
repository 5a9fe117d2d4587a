/*
 * Routines with no fields that never call each other. They throw a wrapped "Failed" exception,
 * return a fresh Date, print Hello, run an empty ten-step loop, or print a message chosen by
 * comparing clock readings.
 */
package com.velvinia.wire.welfare.resize;

import java.util.Date;

public class DummyRoutineSetB {
    /**
     * Prints Hello and ignores a; a null array causes no error because it is never read.
     */
    public static void sayHello(String[] a) {
        System.out.println("Hello");
    }

    public static void sayHello2(String[] a) {
        System.out.println("Hello");
    }

    public static void sayHello3(String[] a) {
        System.out.println("Hello");
    }

    public static void sayHello4(String[] a) {
        System.out.println("Hello");
    }

    public static void sayHello5(String[] a) {
        System.out.println("Hello");
    }

    /**
     * Returns a new Date set to the current time; nothing is cached between calls.
     */
    Date currentTimestamp() {
        Date now = new Date();
        return now;
    }

    Date currentTimestamp2() {
        return new Date();
    }

    /**
     * A fresh clock reading is compared with earlier, and a third reading decides the equality
     * branch. If the second reading is 500 and earlier is 500, the first test fails. A third
     * reading of 500 then prints "Time stood still!", while 501 prints the forward message.
     */
    void checkClockDirection() {
        long earlier = System.currentTimeMillis();
        if (System.currentTimeMillis() < earlier) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == earlier) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Never completes normally: the caught "Failed" Exception is rethrown as the cause of an
     * unchecked RuntimeException, so callers need no throws clause.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    Date currentTimestamp3() {
        return new Date();
    }

    void checkClockDirection2() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrapped2() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void throwWrapped3() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void sayHello6(String[] a) {
        System.out.println("Hello");
    }

    void throwWrapped4() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    Date currentTimestamp4() {
        Date d = new Date();
        return d;
    }

    void checkClockDirection3() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Counts i from 0 to 9 with an empty body and has no result.
     */
    void spinIdle() {
        for (int i = 0; i < 10; i++) {}
    }

    void spinIdle2() {
        for (int i = 0; i < 10; i++) {}
    }

    void spinIdle3() {
        for (int i = 0; i < 10; i++) {}
    }
}
