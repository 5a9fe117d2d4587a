/*
 * Holds static methods that print Hello and instance helpers that read the clock, run empty loops,
 * create Date objects or throw a wrapped failure. There are no fields, nothing is shared between
 * methods, and call order does not matter. The instance helpers have the same bodies as those in
 * ClockAndDelayHelper, so a behaviour change has to be made in both classes.
 */
package com.velvinia.wire.control;

import java.util.Date;

public class HelloPrinter {
    /**
     * The args array is never read, so any value, including null, gives the same single line of
     * output.
     */
    public static void sayHello1(String args[]) {
        System.out.println("Hello");
    }
    public static void sayHello2(String args[]) {
        System.out.println("Hello");
    }
    public static void sayHello3(String args[]) {
        System.out.println("Hello");
    }
    public static void sayHello4(String args[]) {
        System.out.println("Hello");
    }
    public static void sayHello5(String args[]) {
        System.out.println("Hello");
    }
    public static void sayHello6(String args[]) {
        System.out.println("Hello");
    }

    void checkClock1() {

        long start = System.currentTimeMillis();
        // Three readings take part: start, one for the less-than test and a fresh one for the
        // equality test. With start=500, then 500, then 501, the method prints the moving-forward
        // message.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClock2() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClock3() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void delay1() {
        // The lone semicolon is an empty statement; this loop, like the empty-block ones below,
        // only counts i from 0 to 9.
        for ( int i =0; i < 10; i++) {
            ;
        }
    }

    void delay2() {
        for ( int i =0; i < 10; i++) {

        }
    }

    void delay3() {
        for ( int i =0; i < 10; i++) {

        }
    }

    Date createDate1() {
        // new Date() captures the current time, so two calls give distinct objects that may hold
        // different instants.
        Date date = new Date();
        return date;
    }

    Date createDate2() {
        Date date = new Date();
        return date;
    }

    Date createDate3() {
        Date date = new Date();
        return date;
    }

    void throwFailure1() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            // The checked Exception becomes the cause of an unchecked RuntimeException, so callers
            // need no throws clause, but every call ends in that exception.
            throw new RuntimeException(e);
        }
    }

    void throwFailure2() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailure3() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    void throwFailure4() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    void throwFailure5() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

}
