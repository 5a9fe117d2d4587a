/*
 * Collects stateless helper methods that return a fresh Date for the current moment, throw a
 * RuntimeException wrapping a checked one, print a message chosen by comparing clock readings,
 * print "Hello", or run an empty ten-step loop. No method has fields to share or calls another, so
 * each can be invoked on its own in any order.
 */
package com.velvinia.wire.adapter;

import java.util.Date;

public class DateFailProbe {
    /**
     * Each call allocates a separate Date, so a caller may change the returned object without
     * affecting values returned by other calls.
     */
    Date currentDate() {
        return new Date();
    }

    /**
     * The catch block receives the exception thrown just above, so the method never returns
     * normally. Calling getCause() on the thrown RuntimeException yields the exception with
     * message "Failed".
     */
    void failWithRuntime() {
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

    /**
     * Worked case: with a baseline of 1000 ms, a second reading of 1000 skips the first branch. If
     * the third reading, taken for the equality test, is 1001, the forward-moving message prints.
     */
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

    Date currentDateThree() {
        return new Date();
    }

    void failWithRuntimeFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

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

    void failWithRuntimeFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
    }

    void checkClockThree() {
        long before = System.currentTimeMillis();

        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDateTwo() {
        return new Date();
    }

    Date currentDateFour() {
        return new Date();
    }

    Date currentDateFive() {
        return new Date();
    }

    public static void printHello(String[] words) {
        System.out.println("Hello");
    }

    public static void printHelloTwo(String[] words) {
        System.out.println("Hello");
    }

    /**
     * The counter goes from 0 to 9, making ten passes through an empty body, and then the method
     * returns.
     */
    void spinTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesTwo() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesThree() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesFour() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesFive() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
