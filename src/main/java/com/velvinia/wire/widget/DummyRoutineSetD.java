/*
 * Routines that share no state and do not call each other. Static methods print Hello, and the
 * spinning methods run empty ten-step loops. The timestamp methods return a new Date for the
 * moment of the call. The throwing methods wrap an Exception named "Failed" in a RuntimeException.
 * Each clock check takes a start reading, then compares one new reading against it with less-than
 * and, only if that does not hold, another with equality, printing the matching message.
 */
package com.velvinia.wire.widget;

import java.util.Date;

public class DummyRoutineSetD {
    /**
     * Prints Hello and leaves con unread, so any array or null is accepted.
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

    /**
     * Loops ten times with an empty body; calling it has no visible result.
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

    /**
     * The second reading decides the less-than branch, and the equality branch uses a third
     * reading. For example, with t0 = 3000, readings of 3001 then 3001 skip both tests and print
     * "Ok, time still moving forward".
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
     * Returns a Date built at call time; callers get a new object each call.
     */
    Date currentTimestamp() {
        Date d = new Date();
        return d;
    }

    /**
     * Every call throws. The RuntimeException keeps the original "Failed" Exception as its cause,
     * so a handler can unwrap it with getCause.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void throwWrapped2() {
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

    void throwWrapped3() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Takes t from the clock, then compares two further readings against it. Only a reading below
     * t prints the time-travel message, and only an equal third reading prints "Time stood
     * still!".
     */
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

    Date currentTimestamp2() {
        Date d = new Date();
        return d;
    }

    void checkClockDirection5() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockDirection6() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockDirection7() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
