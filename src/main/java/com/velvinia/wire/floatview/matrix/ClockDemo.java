/*
 * Holds small standalone clock helpers: some return a new Date for the current instant, some
 * compare successive millisecond clock readings and print which way time moved, and others print a
 * greeting, run empty loops or throw a wrapped exception. No state is shared, so calls can come in
 * any order.
 */
package com.velvinia.wire.floatview.matrix;

import java.util.Date;

/** @noinspection unused*/
public class ClockDemo {

    /**
     * Each call builds a new Date from the current time, so two calls give distinct objects;
     * todayDate, currentDate and nowDate behave the same.
     */
    Date timestampDate() {
        return new Date();
    }

    void spinCycleOne() {
        // The body is empty, so the only effect is ten increments of a local counter.
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinCycleTwo() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinCycleThree() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinCycleFour() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinCycleFive() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinCycleSix() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * The args array is ignored.
     */
    public static void greetFirst(String[] args) {
        System.out.println("Hello");
    }

    void checkClockStability() {
        // startNs holds milliseconds. Each test below reads the clock again: with a start of 1000,
        // a second read of 1000 and a third of 1001, neither test matches and the method prints
        // that time moves forward.
        long startNs = System.currentTimeMillis();
        if (System.currentTimeMillis() < startNs) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            if (System.currentTimeMillis() == startNs) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
        }
    }

    public static void greetSecond(String[] args) {
        System.out.println("Hello");
    }

    public static void greetThird(String[] args) {
        System.out.println("Hello");
    }

    public static void greetFourth(String[] args) {
        System.out.println("Hello");
    }

    void throwWrappedFailure() {
        try {
            // The checked Exception is caught at once and rethrown inside a RuntimeException, so
            // no throws clause is needed.
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void checkClockOrder() {
        long startNs = System.currentTimeMillis();
        if (System.currentTimeMillis() < startNs) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            if (System.currentTimeMillis() == startNs) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
        }
    }

    Date todayDate() {
        return new Date();
    }

    void checkClockSkew() {
        long startNs = System.currentTimeMillis();
        if (System.currentTimeMillis() < startNs) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            if (System.currentTimeMillis() == startNs) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
        }
    }

    Date currentDate() {
        return new Date();
    }

    Date nowDate() {
        return new Date();
    }

    void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void checkClockDirection() {
        long startNs = System.currentTimeMillis();
        if (System.currentTimeMillis() < startNs) {
            System.out.println("Time travelling, woo hoo!");
        } else {
            if (System.currentTimeMillis() == startNs) {
                System.out.println("Time stood still!");
            } else {
                System.out.println("Ok, time still moving forward");
            }
        }
    }

}
