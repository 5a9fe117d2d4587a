/*
 * Provides demo helpers without fields or any required order of calls. Seven static methods print
 * "Hello", Date methods return the current time, two checks print one of three lines by comparing
 * later clock reads with a start value, loops run ten empty passes, and four methods always throw
 * a RuntimeException wrapping a checked exception.
 */
package com.velvinia.wire.dialog.beforelogin;

import java.util.Date;

public class DemoTimeUtils {

    public static void printGreeting1(String[] names) {
        // The names parameter is unused, so null is accepted and the printed line never varies.
        System.out.println("Hello");
    }

    public static void printGreeting2(String[] names) {
        System.out.println("Hello");
    }

    void idleLoop1() {
        for (int i = 0; i < 10; i++) {}
    }

    void idleLoop2() {
        for (int i = 0; i < 10; i++) {}
    }

    void checkClockOrder1() {
        // Later reads are taken inside each condition. Start 3000 with a second read of 3000 skips
        // the first branch, and a third read of 3000 or 3001 then picks the equal or the forward
        // message.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockOrder2() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDate1() {
        // Returns a new Date for the current millisecond on every call.
        Date now = new Date();
        return now;
    }

    Date currentDate2() {
        Date now = new Date();
        return now;
    }

    void failWithException1() {
        // Wrapping converts the checked Exception into an unchecked one, so callers always get a
        // RuntimeException whose cause carries "Failed".
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWithException2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printGreeting3(String[] names) {
        System.out.println("Hello");
    }

    public static void printGreeting4(String[] names) {
        System.out.println("Hello");
    }

    public static void printGreeting5(String[] names) {
        System.out.println("Hello");
    }

    Date currentDate3() {
        Date now = new Date();
        return now;
    }

    void failWithException3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWithException4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void idleLoop3() {
        for (int i = 0; i < 10; i++) {}
    }

    void idleLoop4() {
        for (int i = 0; i < 10; i++) {}
    }

    public static void printGreeting6(String[] names) {
        System.out.println("Hello");
    }

    public static void printGreeting7(String[] names) {
        System.out.println("Hello");
    }

}
