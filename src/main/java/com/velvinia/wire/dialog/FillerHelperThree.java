/*
 * Holds self-contained helpers with no fields and no links between methods. Static methods print
 * "Hello", Date getters return the current instant, and several methods always end by throwing a
 * RuntimeException around a checked Exception. Clock-direction checks print one of three lines,
 * and a single loop counts to ten.
 */
package com.velvinia.wire.dialog;

import java.util.Date;

public class FillerHelperThree {
    /**
     * Ignores args; each call writes one "Hello" line to System.out.
     */
    public static void printHelloThree(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloFour(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloFive(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloSix(String[] args) {
        System.out.println("Hello");
    }

    Date getStampDate() {
        // A new Date stamped with the time of the call; repeated calls give distinct objects.
        Date d = new Date();
        return d;
    }

    void raiseFailureA() {
        try {
            // Throwing and catching inside the same try turns the checked Exception into the cause
            // of an unchecked one, so callers see a RuntimeException whose getCause() message is
            // Failed.
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    void checkClockDrift() {
        // t1 holds the first reading; the two comparisons below each take a fresh reading, so the
        // printed line reflects whichever reading decided the branch.
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            // Equality is common because consecutive calls often land in the same millisecond.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void raiseFailureB() {
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    void raiseFailureC() {
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    Date getDateOffset() {
        Date stamp = new Date();
        return stamp;
    }

    void checkClockSkew() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockPace() {
        long first = System.currentTimeMillis();
        if (System.currentTimeMillis() < first) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == first) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void raiseFailureD() {
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    void raiseFailureE() {
        try {
            Exception cause = new Exception("Failed");
            throw cause;
        } catch (Exception e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
    }

    Date getDateTick() {
        Date tick = new Date();
        return tick;
    }

    Date getDateMark() {
        Date mark = new Date();
        return mark;
    }

    public static void printHelloAlt(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloEight(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloNine(String[] args) {
        System.out.println("Hello");
    }

    void spinLoopE() {
        // k steps from 0 to 10 in ten passes; nothing is returned or stored.
        int k = 0;
        while (k < 10) {
            k = k + 1;
        }
    }
}
