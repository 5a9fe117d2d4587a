/*
 * Offers demo helpers that share no fields and impose no call order. Some print "Hello"
 * statically, some return a fresh Date, some compare repeated clock reads and print one of three
 * lines, some loop ten times doing nothing, and seven methods always throw an unchecked exception
 * wrapping a checked one. Numbered members of the same kind have the same body.
 */
package com.velvinia.wire.dialog.beforelogin;

import java.util.Date;

public class DemoTimeHelper {

    void idleLoop1() {
        // Counts i from 0 to 9 with an empty body and changes no state; the method simply returns.
        for (int i = 0; i < 10; i++) {}
    }

    void idleLoop2() {
        for (int i = 0; i < 10; i++) {}
    }

    public static void printGreeting1(String[] args) {
        // Static, and the args parameter is never read, so the output is always one "Hello" line.
        System.out.println("Hello");
    }

    public static void printGreeting2(String[] args) {
        System.out.println("Hello");
    }

    void checkClockOrder1() {
        long start = System.currentTimeMillis();
        // The comparisons use fresh clock reads rather than one shared value. Start 2000, second
        // read 2000, third read 2000 prints the standing-still line. A third read of 2003 prints
        // the forward line. The time-travel branch needs the system clock to be set back between
        // the first two reads.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDate1() {
        // Every call allocates a separate Date at the current millisecond; callers may modify it
        // without affecting later results.
        Date now = new Date();
        return now;
    }

    Date currentDate2() {
        Date now = new Date();
        return now;
    }

    Date currentDate3() {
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

    Date currentDate4() {
        Date now = new Date();
        return now;
    }

    void checkClockOrder3() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDate5() {
        Date now = new Date();
        return now;
    }

    void checkClockOrder4() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failWithException1() {
        // The method cannot return normally. The checked Exception is wrapped in a
        // RuntimeException so no throws clause is needed, and the "Failed" message stays available
        // through getCause().
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWithException2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWithException3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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

}
