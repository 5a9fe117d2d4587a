/*
 * Bundles demo helpers with no shared state or call order. Static methods print "Hello", Date
 * methods return the current moment, clock checks print one of three lines depending on later
 * clock reads, loops iterate ten times with nothing in the body, and eight numbered methods always
 * throw an unchecked exception. Each numbered copy matches the others of its kind.
 */
package com.velvinia.wire.dialog.beforelogin;

import java.util.Date;

public class DemoMixedTools {

    public static void printGreeting1(String[] names) {
        // The greeting ignores its argument, so null or an empty array prints the same line.
        System.out.println("Hello");
    }

    Date currentDate1() {
        // Returns a newly built Date holding the system time in milliseconds when the call runs.
        Date now = new Date();
        return now;
    }

    void checkClockOrder1() {
        long start = System.currentTimeMillis();
        // No reading is stored after start, so each condition takes its own timestamp. For
        // example, start 500, second read 500 and third read 500 print "Time stood still!", while
        // a third read of 501 prints the forward message instead.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failWithException1() {
        try {
            // Throwing and catching here turns a checked Exception into a RuntimeException, so the
            // method can end with the error without declaring it. The wrapped exception stays
            // reachable through getCause().
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printGreeting2(String[] names) {
        System.out.println("Hello");
    }

    void idleLoop1() {
        for (int i = 0; i < 10; i++) {}
    }

    Date currentDate2() {
        Date now = new Date();
        return now;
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

    public static void printGreeting3(String[] names) {
        System.out.println("Hello");
    }

    void idleLoop2() {
        for (int i = 0; i < 10; i++) {}
    }

    void failWithException3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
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

    void failWithException5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWithException6() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWithException7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWithException8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
