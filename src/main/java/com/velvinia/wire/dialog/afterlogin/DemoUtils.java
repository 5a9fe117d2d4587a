/*
 * Holds independent helpers that share no state: static methods that print a fixed greeting,
 * instance methods that return the current time, compare successive clock reads, run empty loops,
 * or throw. Each method can be called on its own in any order. None of them returns a value except
 * the currentDate methods.
 */
package com.velvinia.wire.dialog.afterlogin;

import java.util.Date;

public class DemoUtils {
    /**
     * The arg parameter is never read; the printHello variants all print the same line.
     */
    public static void printHello1(String[] arg) {
        System.out.println("Hello");
    }
    public static void printHello2(String[] arg) {
        System.out.println("Hello");
    }
    public static void printHello3(String[] arg) {
        System.out.println("Hello");
    }
    public static void printHello4(String[] arg) {
        System.out.println("Hello");
    }
    /**
     * Each call builds a new Date, so it holds the time of that call.
     */
    Date currentDate1() {
        return new Date();
    }
    Date currentDate2() {
        return new Date();
    }
    Date currentDate3() {
        return new Date();
    }
    void checkClock1() {
        // The branch depends on three separate clock reads. For example, prev=1000, then a second
        // read of 1000 is not less than prev, and a third read of 1001 is not equal to it, so the
        // last message prints. Reads within the same millisecond take the equal branch.
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    void checkClock2() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    void countToTen1() {
        // The body is empty, so the only effect is i stepping from 0 to 9.
        for (int i = 0; i < 10; ++i) {
        }
    }
    void countToTen2() {
        for (int i = 0; i < 10; ++i) {
        }
    }
    void checkClock3() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prev) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    /**
     * Always throws a RuntimeException whose cause is a checked Exception with message "Failed",
     * so callers need no throws clause. Each throwFailure variant behaves the same way.
     */
    void throwFailure1() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void throwFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void throwFailure3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void throwFailure4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void throwFailure5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void throwFailure6() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void throwFailure7() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void throwFailure8() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
