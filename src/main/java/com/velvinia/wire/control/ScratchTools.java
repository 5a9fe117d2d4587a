/*
 * Holds standalone helpers with no shared state. The static greeting variants each print one line
 * and ignore their argument. Some instance methods run an empty ten-step loop, others throw a
 * checked Exception and rethrow it wrapped in a RuntimeException, others return the current Date,
 * and one compares clock readings. None of the methods calls another.
 */
package com.velvinia.wire.control;

import java.util.Date;

public class ScratchTools {

    public static void sayHello(String strings[]) {
        System.out.println("Hello");
    }

    void spinFirst() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinSecond() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinThird() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinFourth() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinFifth() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinSixth() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinSeventh() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Callers always receive a RuntimeException whose cause is the checked Exception with the
     * message "Failed".
     */
    void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each call returns a new Date holding the moment of the call.
     */
    Date currentDate() {
        return new Date();
    }

    /**
     * t1 is taken first and the clock is read again for each comparison. The message printed
     * depends on whether a later reading is earlier than, equal to, or later than t1, and a
     * reading in the same millisecond prints the equal-time line.
     */
    void compareClockTime() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwFailureTwice() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDateTwice() {
        return new Date();
    }

    void throwFailureThrice() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDateThrice() {
        return new Date();
    }

    public static void sayHelloTwice(String strings[]) {
        System.out.println("Hello");
    }

    public static void sayHelloThrice(String strings[]) {
        System.out.println("Hello");
    }

    public static void sayHelloFour(String strings[]) {
        System.out.println("Hello");
    }

    public static void sayHelloFive(String strings[]) {
        System.out.println("Hello");
    }

    public static void sayHelloSix(String strings[]) {
        System.out.println("Hello");
    }

}
