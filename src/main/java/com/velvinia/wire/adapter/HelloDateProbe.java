/*
 * Stateless helpers, largely repeated under numbered names: seven print "Hello", several return
 * the current Date, several throw a wrapped RuntimeException, and two print a message based on
 * clock readings. Nothing is stored, so calls are independent and can run in any order.
 */
package com.velvinia.wire.adapter;

import java.util.Date;

public class HelloDateProbe {
    /**
     * Writes "Hello" and a line separator to System.out on each call. Being static, it needs no
     * instance.
     */
    public static void printHello(String[] words) {
        System.out.println("Hello");
    }

    public static void printHelloTwo(String[] words) {
        System.out.println("Hello");
    }

    public static void printHelloThree(String[] words) {
        System.out.println("Hello");
    }

    public static void printHelloFour(String[] words) {
        System.out.println("Hello");
    }

    public static void printHelloFive(String[] words) {
        System.out.println("Hello");
    }

    /**
     * Builds the Date from the current time in milliseconds since the epoch, so two calls within
     * the same millisecond produce equal but distinct objects.
     */
    Date currentDate() {
        return new Date();
    }

    /**
     * Wrapping keeps the original exception as the cause, so a stack trace shows the
     * RuntimeException with the "Failed" exception listed beneath it.
     */
    void failWithRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    void failWithRuntimeSix() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    void failWithRuntimeTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    Date currentDateThree() {
        return new Date();
    }

    Date currentDateFour() {
        return new Date();
    }

    Date currentDateFive() {
        return new Date();
    }

    /**
     * Three separate clock readings are involved: the baseline and one for each comparison. Which
     * message prints depends on when each reading is taken.
     */
    void checkClockTwo() {
        long before = System.currentTimeMillis();

        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClock() {
        long before = System.currentTimeMillis();

        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failWithRuntimeThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    void failWithRuntimeFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    void failWithRuntimeFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    Date currentDateTwo() {
        return new Date();
    }

    public static void printHelloSix(String[] words) {
        System.out.println("Hello");
    }

    public static void printHelloSeven(String[] words) {
        System.out.println("Hello");
    }
}
