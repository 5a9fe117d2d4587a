/*
 * Standalone routines with no fields, none calling another, so any can run in any order. Some wrap
 * a checked exception in a RuntimeException and throw it, some return a new Date for the current
 * time, and some compare successive System.currentTimeMillis readings and print one of three
 * messages. Others run an empty ten-step loop, and the static ones print Hello.
 */
package com.velvinia.wire.welfare.resize;

import java.util.Date;

public class DummyRoutineSet {
    /**
     * Always ends by throwing a RuntimeException whose cause is an Exception with message
     * "Failed". Wrapping lets the method throw without declaring a checked exception, and it never
     * returns normally.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Each call builds a new Date holding the clock time at that moment, so two calls give
     * distinct objects.
     */
    Date currentDate() {
        return new Date();
    }

    Date currentTimestamp() {
        Date band=new Date();
        return band;

    }

    /**
     * Runs ten empty iterations, changes no state and prints nothing.
     */
    void spinIdle() {
        for (int i = 0; i < 10; i++) {}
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

    void throwWrapped4() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    Date currentTimestamp2() {
        Date t1 = new Date();
        return t1;
    }

    void throwWrapped5() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    Date currentTimestamp3() {
        Date t1=new Date();

        return t1;

    }



    Date currentTimestamp4() {
        Date t1=new Date();
        return t1;
    }

    /**
     * Reads the clock up to three times. The first reading goes into t1, and a second is tested
     * with less-than. Only if that second reading is not earlier is a third taken and tested for
     * equality with t1. For example, t1 = 1000, a second read of 1000 and a third of 1001 print
     * the forward message.
     */
    void checkClockDirection() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockDirection2() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void spinIdle2() {
        for (int i = 0; i < 10; i++) {}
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

    void throwWrapped6() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    Date currentTimestamp5() {
        Date t1=new Date();
        return t1;
    }

    /**
     * Prints Hello and never reads con, so a null or empty array is accepted.
     */
    public static void sayHello(String con[]) {
        System.out.println("Hello");
    }

    public static void sayHello2(String con[]) {
        System.out.println("Hello");
    }

    public static void sayHello3(String con[]) {
        System.out.println("Hello");

    }
}
