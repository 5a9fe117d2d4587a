/*
 * Holds small standalone demo routines that share no state and never call one another, so they can
 * run in any order. They print "Hello", run empty counted loops, throw a wrapped exception, build
 * Dates for the current moment, and compare clock readings to print which way time appeared to
 * move.
 */
package com.velvinia.wire.control;

import java.util.Date;

public class DemoUtils {

    /**
     * Entry point when run as a plain Java program; the arguments are ignored, as they are in
     * printHello.
     */
    public static void main(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Runs ten iterations, i from 0 to 9, with an empty body, returning nothing and changing no
     * state; idleLoopB through idleLoopH do exactly the same.
     */
    void idleLoopA() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    void idleLoopB() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    void idleLoopC() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    void idleLoopD() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    void idleLoopE() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    void idleLoopF() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    void idleLoopG() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    void idleLoopH() {
        for (int i = 0; i < 10; i++) {
            // do nothing
        }
    }

    /**
     * Always throws: the checked Exception is caught at once and rethrown as an unchecked
     * RuntimeException whose cause carries the message "Failed", so callers need no throws clause.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a new Date for the instant of each call; nowDate behaves identically.
     */
    Date currentDate() {
        return new Date();
    }

    Date nowDate() {
        return new Date();
    }

    /**
     * Stores one clock reading in past, then takes a fresh reading for each comparison. Example:
     * with past = 1000, a second reading of 1000 skips the first branch. A third reading of 1000
     * then prints "Time stood still!", while a third reading of 1001 falls through to "Ok, time
     * still moving forward".
     */
    void checkTimeFlowA() {
        long past = System.currentTimeMillis();
        if (System.currentTimeMillis() < past) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == past) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Repeats the three-way clock check of checkTimeFlowA; the variants through G are identical,
     * each printing exactly one of the three lines per call.
     */
    void checkTimeFlowB() {
        long past = System.currentTimeMillis();
        if (System.currentTimeMillis() < past) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == past) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeFlowC() {
        long past = System.currentTimeMillis();
        if (System.currentTimeMillis() < past) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == past) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeFlowD() {
        long past = System.currentTimeMillis();
        if (System.currentTimeMillis() < past) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == past) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeFlowE() {
        long past = System.currentTimeMillis();
        if (System.currentTimeMillis() < past) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == past) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeFlowF() {
        long past = System.currentTimeMillis();
        if (System.currentTimeMillis() < past) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == past) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeFlowG() {
        long past = System.currentTimeMillis();
        if (System.currentTimeMillis() < past) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == past) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
