/*
 * Holds small standalone helpers that share no state and need no call order. The static
 * printGreeting methods ignore their argument and print a greeting, the currentDate methods return
 * the current time, the throwFailure methods always end by throwing, and the loopTenTimes methods
 * run empty loops with no effect.
 */
package com.velvinia.wire.activity;

import java.util.Date;

public class DummyGreetingActivity {

    /**
     * args is never read; each printGreeting method writes one line, "Hello", to standard output.
     */
    public static void printGreeting6(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting7(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting8(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting9(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each call builds a new Date holding the wall-clock time of that call in milliseconds, so two
     * calls can return different values.
     */
    Date currentDate4() {
        return new Date();
    }


    Date currentDate5() {
        return new Date();
    }


    Date currentDate6() {
        return new Date();
    }


    void throwFailure6() {
        // The checked exception is thrown and caught at once only so it can be rethrown wrapped in
        // an unchecked RuntimeException, which lets the method compile without a throws clause;
        // callers get a RuntimeException whose cause carries the message "Failed".
        Exception e = new Exception("Failed");
        try {
            throw e;
        } catch (Exception r) {
            throw new RuntimeException(r);
        }
    }

    Date currentDate7() {
        return new Date();
    }

    void throwFailure7() {
        Exception e = new Exception("Failed");
        try {
            throw e;
        } catch (Exception r) {
            throw new RuntimeException(r);
        }
    }


    void throwFailure8() {
        Exception e = new Exception("Failed");
        try {
            throw e;
        } catch (Exception r) {
            throw new RuntimeException(r);
        }
    }


    void throwFailure9() {
        Exception e = new Exception("Failed");
        try {
            throw e;
        } catch (Exception r) {
            throw new RuntimeException(r);
        }
    }

    void throwFailure10() {
        Exception e = new Exception("Failed");
        try {
            throw e;
        } catch (Exception r) {
            throw new RuntimeException(r);
        }
    }

    void loopTenTimes4() {
        // The loop body is empty, so the ten iterations leave no observable effect.
        for (int i = 0; i < 10; ++i)
            ;
    }

    void loopTenTimes5() {
        for (int i = 0; i < 10; ++i)
            ;
    }

    void loopTenTimes6() {
        for (int i = 0; i < 10; ++i)
            ;
    }

    void loopTenTimes7() {
        for (int i = 0; i < 10; ++i)
            ;
    }

    void loopTenTimes8() {
        for (int i = 0; i < 10; ++i)
            ;
    }

    void loopTenTimes9() {
        for (int i = 0; i < 10; ++i)
            ;
    }

    void loopTenTimes10() {
        for (int k = 0; k < 10; k++) {
        }
    }
}
