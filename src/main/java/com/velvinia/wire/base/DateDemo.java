/*
 * Holds independent helpers that keep nothing in fields. Some hand back the current time as a new
 * Date, and some print whether the millisecond clock went back, stood still or moved on between
 * readings. Others fail with a wrapped exception, and the static ones print a fixed greeting. Each
 * method's effect is limited to its return value, its thrown exception or its console output.
 */
package com.velvinia.wire.base;

import java.util.Date;

public class DateDemo {



    Date currentDate4() {
        return new Date();
    }

    void checkTimeOrder1() {
        // "Time stood still!" is printed when both later reads fall in the same millisecond as
        // 'before', which is common because the code runs faster than the clock's resolution.
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDate3() {
        return new Date();
    }

    void throwWrapped6() {
        // The try block exists only to produce the checked exception, and the catch converts it.
        // The caller sees a RuntimeException whose message is the cause's toString,
        // "java.lang.Exception: Failed", with the original exception kept as getCause().
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    Date currentDate2() {
        return new Date();
    }

    void countToTen5() {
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

    void throwWrapped4() {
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

    Date currentDate1() {
        return new Date();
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
