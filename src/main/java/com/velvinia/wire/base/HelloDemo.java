/*
 * Provides self-contained helper routines that keep no state between calls. Some return the
 * present time as a Date, and some print how the wall clock changed between consecutive readings.
 * Some throw a checked exception wrapped in an unchecked one, and the static printers write a
 * fixed greeting. No method calls another, so each can be used alone and in any order.
 */
package com.velvinia.wire.base;

import java.util.Date;

public class HelloDemo {

    /**
     * The three outcomes are tested in order: backwards first, then equal, with forward as the
     * fallback. A clock that was unchanged at the first check but moves on before the second still
     * lands in the last branch.
     */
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

    /**
     * Callers that catch RuntimeException receive the wrapper. The checked Exception with message
     * "Failed" is reachable only as its cause.
     */
    void throwWrapped6() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void throwWrapped7() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void countToTen3() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void throwWrapped5() {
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

    void countToTen5() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void countToTen6() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Equivalent to new Date(System.currentTimeMillis()); nothing is cached between calls.
     */
    Date currentDate1() {
        return new Date();
    }

    Date currentDate2() {
        return new Date();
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

    void throwWrapped1() {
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
}
