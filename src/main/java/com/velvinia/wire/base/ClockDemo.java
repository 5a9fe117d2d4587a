/*
 * Groups small standalone routines that share no state: some read the wall clock, either as a
 * fresh Date or as raw milliseconds compared against an earlier reading. Some throw a checked
 * exception and rethrow it wrapped as an unchecked one. The static methods print a fixed line to
 * standard output. The numbered copies of each routine have identical bodies, so none depends on
 * another and they can be called in any order.
 */
package com.velvinia.wire.base;

import java.util.Date;

public class ClockDemo {

    /**
     * Never returns normally. The checked Exception thrown inside the try is caught at once and
     * rethrown as a RuntimeException whose cause is that Exception. Callers need no throws clause
     * and can still reach the message "Failed" through getCause().
     */
    void throwWrapped3() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    Date currentDate3() {
        // Each call builds a new mutable Date holding the current time in milliseconds, so a
        // caller may change it without affecting any other returned value.
        return new Date();
    }

    void checkTimeOrder3() {
        // The clock is read again in each condition instead of reusing one second reading, so the
        // branches compare 'before' with two separate samples. currentTimeMillis is the adjustable
        // wall clock, which is why the first, backwards branch can be taken at all.
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDate2() {
        return new Date();
    }

    void throwWrapped2() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void countToTen4() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void countToTen3() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void countToTen2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void countToTen7() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void countToTen6() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void checkTimeOrder2() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDate4() {
        return new Date();
    }

    void checkTimeOrder1() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void countToTen5() {
        for (int i = 0; i < 10; i++) {
        }
    }

    Date currentDate1() {
        return new Date();
    }

    void countToTen1() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void throwWrapped1() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Prints the phrase "Hello".
     *
     * @param args ignored
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Prints the phrase "Hello".
     *
     * @param args ignored
     */
    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Prints the phrase "Hello".
     *
     * @param args ignored
     */
    public static void printHello3(String[] args) {
        System.out.println("Hello");
    }
}
