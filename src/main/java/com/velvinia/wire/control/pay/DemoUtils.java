/*
 * Groups small standalone helpers: static ones print a fixed greeting, and instance ones compare
 * successive wall-clock readings, rethrow a checked exception as an unchecked one, return the
 * current time as a Date, or count a local variable up to ten. None of them reads or writes a
 * field, so they share no state and can be called in any order.
 */
package com.velvinia.wire.control.pay;

import java.util.Date;

public class DemoUtils {
    /**
     * Prints Hello to standard output whatever array is passed, including null, since the argument
     * is never read.
     */
    public static void sayHello(String[] parameters) {
        System.out.println("Hello");
    }

    public static void sayHelloAgain(String[] parameters) {
        System.out.println("Hello");
    }

    /**
     * Takes a start time, then reads the clock again for each test, so the two comparisons see
     * different readings. For example, with start 1000, a first read of 1000 and a second read of
     * 1001, the moving-forward message is printed. The earlier-than-start branch can print only if
     * the wall clock is set back, because currentTimeMillis follows system time rather than a
     * monotonic source.
     */
    void reportClockDriftA() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Always ends by throwing a RuntimeException whose cause is an Exception with message Failed;
     * the wrapping lets the method throw without declaring a checked exception.
     */
    void throwFailureA() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void reportClockDriftB() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Returns a new Date holding the time in milliseconds at the moment of the call, so each call
     * yields a separate object.
     */
    Date currentDateA() {
        return new Date();
    }

    void throwFailureB() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void reportClockDriftC() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwFailureC() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDateB() {
        return new Date();
    }

    Date currentDateC() {
        return new Date();
    }

    void reportClockDriftD() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void reportClockDriftE() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void reportClockDriftF() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void reportClockDriftG() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDateD() {
        return new Date();
    }

    Date currentDateE() {
        return new Date();
    }

    public static void sayHelloThird(String[] parameters) {
        System.out.println("Hello");
    }

    public static void sayHelloFourth(String[] parameters) {
        System.out.println("Hello");
    }

    /**
     * Loops ten times, leaving age at 10; the value stays local and nothing is printed or
     * returned.
     */
    void countToTen() {
        int age = 0;
        while(age<10){
            age=age+1;
        }
    }
}
