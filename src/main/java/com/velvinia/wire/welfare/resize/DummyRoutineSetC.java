/*
 * Independent routines without shared state. Each clock check takes a start reading and then takes
 * new readings for its less-than and equality tests. The throwing methods wrap a checked Exception
 * in a RuntimeException, the timestamp methods return new Date objects, and the spinning methods
 * loop ten times doing nothing.
 */
package com.velvinia.wire.welfare.resize;

import java.util.Date;

public class DummyRoutineSetC {
    /**
     * Writes Hello to standard output whatever con holds, including null.
     */
    public static void sayHello(String con[]) {
        System.out.println("Hello");
    }

    public static void sayHello2(String con[]) {
        System.out.println("Hello");
    }

    /**
     * The less-than test reads the clock again. Only when that reading is not below t0 does the
     * equality test take a third reading. With t0 = 2000 and later readings of 2000 and 2002, it
     * prints the forward message.
     */
    void checkClockDirection() {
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
     * Throws at once and catches its own Exception, so the only way out is the RuntimeException
     * carrying that Exception as its cause.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void checkClockDirection2() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockDirection3() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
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

    /**
     * Allocates a Date for the current instant on every call and returns it.
     */
    Date currentTimestamp() {
        Date d = new Date();
        return d;
    }

    void checkClockDirection4() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrapped3() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    Date currentTimestamp2() {
        Date d = new Date();
        return d;
    }

    public static void sayHello3(String con[]) {
        System.out.println("Hello");
    }

    /**
     * Executes ten empty loop passes and leaves every value unchanged.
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

    void spinIdle4() {
        for (int i = 0; i < 10; i++) {}
    }

    void spinIdle5() {
        for (int i = 0; i < 10; i++) {}
    }

    void spinIdle6() {
        for (int i = 0; i < 10; i++) {}
    }

    void spinIdle7() {
        for (int i = 0; i < 10; i++) {}
    }

    void spinIdle8() {
        for (int i = 0; i < 10; i++) {}
    }
}
