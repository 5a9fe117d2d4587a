/*
 * Holds standalone helpers that share no state and need no call order. The compareSystemClock
 * methods read the system clock several times and print which way it seemed to move. The greeting
 * methods print a fixed line, the currentDate methods return the current time, the throwFailure
 * methods always throw, and the loopTenTimes methods run empty loops.
 */
package com.velvinia.wire.activity;

import java.util.Date;

/**
 * 获取时间戳的
 */
public class DummyTimeActivity {
    /**
     * args is never read; each printGreeting method prints "Hello" on its own line.
     */
    public static void printGreeting1(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting2(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting3(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting4(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting5(String[] args) {
        System.out.println("Hello");
    }


    /**
     * Returns a new Date set to the moment of the call.
     */
    Date currentDate1() {
        return new Date();
    }

    /**
     * 对比两次获得的时间戳是否相等
     */
    void compareSystemClock() {
        // Only this first reading is kept; each condition below reads the clock again instead of
        // reusing one second value.
        long now = System.currentTimeMillis();

        // Let's pretend we've got to a new millisecond...
        if (System.currentTimeMillis() < now) {
            // This branch runs only if the wall clock was set backwards between reads, because
            // currentTimeMillis is not monotonic.
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            // We assume we've got a realistic incrementing system clock, right...
            System.out.println("Time stood still!");
        } else {
            // The equality test takes a third reading, so this branch can run even when the second
            // read matched: with now 1000, a second read of 1000 fails the less-than test, and a
            // third read of 1001 fails equality, so this message prints.
            System.out.println("Ok, time still moving forward");
        }
    }


    /**
     * Throws and catches the checked exception only so it can be rethrown wrapped in a
     * RuntimeException; the cause keeps the message "Failed".
     */
    void throwFailure1() {
        Exception e = new Exception("Failed");
        try {
            throw e;

        } catch (Exception r) {
            throw new RuntimeException(r);
        }
    }

    /**
     * Uses the same three-read comparison as compareSystemClock, so it can print any of the same
     * three messages.
     */
    void compareSystemClockB() {
        long now = System.currentTimeMillis();

        // Let's pretend we've got to a new millisecond...
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            // We assume we've got a realistic incrementing system clock, right...
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void compareSystemClockC() {
        long now = System.currentTimeMillis();

        // Let's pretend we've got to a new millisecond...
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            // We assume we've got a realistic incrementing system clock, right...
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDate2() {
        return new Date();
    }

    void compareSystemClockD() {
        long now = System.currentTimeMillis();

        // Let's pretend we've got to a new millisecond...
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            // We assume we've got a realistic incrementing system clock, right...
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    void throwFailure2() {
        Exception e = new Exception("Failed");
        try {
            throw e;

        } catch (Exception r) {
            throw new RuntimeException(r);
        }
    }

    void throwFailure3() {
        Exception e = new Exception("Failed");
        try {
            throw e;

        } catch (Exception r) {
            throw new RuntimeException(r);
        }
    }

    void throwFailure4() {
        Exception e = new Exception("Failed");
        try {
            throw e;

        } catch (Exception r) {
            throw new RuntimeException(r);
        }
    }

    Date currentDate3() {
        return new Date();
    }


    void throwFailure5() {
        Exception e = new Exception("Failed");
        try {
            throw e;

        } catch (Exception r) {
            throw new RuntimeException(r);
        }
    }

    /**
     * The body is empty, so the loop counts to ten and changes nothing.
     */
    void loopTenTimes1() {
        for (int k = 0; k < 10; k++) {
        }
    }

    void loopTenTimes2() {
        for (int k = 0; k < 10; k++) {
        }
    }

    void loopTenTimes3() {
        for (int k = 0; k < 10; k++) {
        }
    }
}
