/*
 * Holds small standalone methods with no fields and no shared state. The static greet methods
 * print Hello, the date methods return the current time, the fail methods throw, the timeCheck
 * methods print how the clock moved between readings, and the loop methods count to ten with an
 * empty body. No method calls another.
 */
package com.velvinia.wire.control;

import java.util.Date;

public class ScratchHelperOne {
    /**
     * Each greet method ignores its array argument and prints the same single line to standard
     * output.
     */
    public static void greetOne(String[] args) {
        System.out.println("Hello");
    }

    public static void greetTwo(String[] args) {
        System.out.println("Hello");
    }

    public static void greetThree(String[] vars) {
        System.out.println("Hello");
    }

    public static void greetFour(String[] vars) {
        System.out.println("Hello");
    }

    public static void greetFive(String[] vars) {
        System.out.println("Hello");
    }

    /**
     * new Date() captures the clock at the moment of the call, in milliseconds, so two calls can
     * return different instants.
     */
    Date dateOne() {
        return new Date();
    }

    Date dateTwo() {
        return new Date();
    }

    void failOne() {
        // The checked Exception is wrapped as the cause of an unchecked RuntimeException, so
        // callers need no throws clause, yet every call still ends in that exception.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void timeCheckOne() {
        final long timeStart = System.currentTimeMillis();

        // The clock is read again for each comparison, so the two tests can see different times.
        // The first branch runs only if the wall clock moves backward. For example, with a start
        // of 1000, reads of 1000 and then 1001 pass neither test and print the forward message.
        if (System.currentTimeMillis() < timeStart) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timeStart) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same logic as timeCheckOne, with its own start reading.
     */
    void timeCheckTwo() {
        final long timeStart = System.currentTimeMillis();

        if (System.currentTimeMillis() < timeStart) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timeStart) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date dateThree() {
        return new Date();
    }

    void timeCheckThree() {
        final long timeStart = System.currentTimeMillis();

        if (System.currentTimeMillis() < timeStart) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timeStart) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date dateFour() {
        return new Date();
    }

    public static void greetSix(String[] vars) {
        System.out.println("Hello");
    }

    void timeCheckFour() {
        final long timeStart = System.currentTimeMillis();

        if (System.currentTimeMillis() < timeStart) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timeStart) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date dateFive() {
        return new Date();
    }

    void loopOne() {
        // Runs ten passes, with i going from 0 to 9, and has no effect.
        for (int i = 0; i < 10; i++) {
        }
    }

    void loopTwo() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
