/*
 * Bundles independent utility routines around the system clock, exception wrapping and console
 * output, with no fields and no shared state. The clock routines either return a new Date or take
 * a millisecond reading and print whether later readings are earlier, equal or later. The wrapping
 * routines always end by throwing. The static printers write "Hello" on their own line regardless
 * of their arguments.
 */
package com.velvinia.wire.base;

import java.util.Date;

public class PrintDemo {

    void checkTimeOrder1() {
        // 'before' is taken first, and the clock is then read afresh for each comparison. For
        // example, with before = 2000, a first read of 1999 prints the backwards message, while
        // reads of 2000 and then 2001 print the forward one.
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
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

    Date currentDate1() {
        // A new Date is created on every call, so two calls made a few milliseconds apart give
        // distinct objects with distinct times.
        return new Date();
    }

    void checkTimeOrder3() {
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

    void checkTimeOrder5() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeOrder4() {
        // Output goes only to System.out and the method returns nothing, so a caller cannot tell
        // in code which branch ran.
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

    void countToTen3() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void throwWrapped1() {
        // The catch turns the checked exception into an unchecked one. The method therefore has no
        // throws clause, yet every call still ends in a RuntimeException.
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void countToTen2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void throwWrapped2() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void countToTen1() {
        for (int i = 0; i < 10; i++) {
        }
    }

    Date currentDate3() {
        return new Date();
    }

    void throwWrapped3() {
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

    /**
     * Prints the phrase "Hello".
     *
     * @param args ignored
     */
    public static void printHello4(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Prints the phrase "Hello".
     *
     * @param args ignored
     */
    public static void printHello5(String[] args) {
        System.out.println("Hello");
    }

}
