/*
 * Holds independent demo helpers with no fields and no required call order. Some methods return a
 * new Date for now, some always throw, some run empty ten-pass loops, some check the clock's order
 * and print one of three lines, and static methods print "Hello". Members with the same base name
 * behave the same across their numbered copies.
 */
package com.velvinia.wire.dialog.beforelogin;

import java.util.Date;

public class DemoFailureTester {

    Date currentDate1() {
        // Each call returns a new Date set to the current time in milliseconds.
        Date now = new Date();
        return now;
    }

    void failWithException1() {
        try {
            // The exception is thrown and caught inside the same method, so it leaves only as an
            // unchecked RuntimeException around it. A caller can reach the "Failed" message
            // through getCause().
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void idleLoop1() {
        for (int i = 0; i < 10; i++) {}
    }

    void idleLoop2() {
        for (int i = 0; i < 10; i++) {}
    }

    Date currentDate2() {
        Date now = new Date();
        return now;
    }

    void failWithException2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDate3() {
        Date now = new Date();
        return now;
    }

    void failWithException3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClockOrder1() {
        long start = System.currentTimeMillis();
        // The clock is read anew for each test. With start 1000, a second read of 999 prints the
        // time-travel line, which happens only if the system clock is set back; otherwise a third
        // read decides between equal and later.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void idleLoop3() {
        for (int i = 0; i < 10; i++) {}
    }

    Date currentDate4() {
        Date now = new Date();
        return now;
    }

    void failWithException4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The names array is not touched, so null is accepted and the output never varies.
     */
    public static void printGreeting3(String[] names) {
        System.out.println("Hello");
    }

    void checkClockOrder2() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printGreeting4(String[] names) {
        System.out.println("Hello");
    }

    void idleLoop4() {
        for (int i = 0; i < 10; i++) {}
    }

    void idleLoop5() {
        for (int i = 0; i < 10; i++) {}
    }

    void idleLoop6() {
        for (int i = 0; i < 10; i++) {}
    }

    public static void printGreeting1(String[] names) {
        System.out.println("Hello");
    }

    public static void printGreeting2(String[] names) {
        System.out.println("Hello");
    }

}
