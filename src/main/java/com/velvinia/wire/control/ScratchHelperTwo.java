/*
 * Gathers independent helper methods with no fields, so no call depends on another or on order.
 * The greet methods print a fixed line and the date methods return the current time. The fail
 * methods always end in a RuntimeException, the timeCheck methods compare fresh clock reads
 * against a start value and print the result, and the loop methods spin ten empty passes.
 */
package com.velvinia.wire.control;

import java.util.Date;

public class ScratchHelperTwo {
    /**
     * The array argument is never read, and the output is the same for any input, including null.
     */
    public static void greetOne(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Returns a new Date set to the clock at the call, so results of successive calls are not
     * equal in general.
     */
    Date dateOne() {
        return new Date();
    }

    Date dateTwo() {
        return new Date();
    }

    /**
     * Each comparison takes a new clock reading. With a start of 500, a first read of 500 fails
     * the less-than test, and a second read of 501 then fails the equality test too, so the
     * forward message prints even though time stood still at the first read.
     */
    void timeCheckOne() {
        final long timeStart = System.currentTimeMillis();

        if (System.currentTimeMillis() < timeStart) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timeStart) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date dateThree() {
        return new Date();
    }

    Date dateFour() {
        return new Date();
    }

    Date dateFive() {
        return new Date();
    }

    void failOne() {
        // Wraps the checked Exception in a RuntimeException with it as the cause, so the method
        // never returns normally and needs no throws clause.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date dateSix() {
        return new Date();
    }

    void failTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void timeCheckTwo() {
        final long timeStart = System.currentTimeMillis();

        if (System.currentTimeMillis() < timeStart) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timeStart) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void timeCheckThree() {
        final long timeStart = System.currentTimeMillis();

        if (System.currentTimeMillis() < timeStart) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timeStart) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void greetTwo(String[] vars){
        System.out.println("Hello");
    }

    public static void greetThree(String[] vars){
        System.out.println("Hello");
    }

    /**
     * Ten iterations with an empty body, i from 0 to 9, leaving no trace.
     */
    void loopOne() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void loopTwo() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void loopThree() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void loopFour() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
