/*
 * Collects standalone sample routines that share no state and never call one another. Some print
 * "Hello", some throw a checked Exception wrapped in a RuntimeException, and some return Dates for
 * the current moment. Others run empty ten-step loops or compare a stored clock reading with later
 * ones and print the result.
 */
package com.velvinia.wire.control;

import java.util.Date;

public class SampleUtils {

    /**
     * The arguments are ignored; printHello and its B, C and D variants print the same single
     * line.
     */
    public static void main(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloB(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Always ends by throwing a RuntimeException whose cause is the Exception with message
     * "Failed"; variants B through F are identical.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedB() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedC() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedD() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedE() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedF() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date for the current instant on every call; nowDate does the same.
     */
    Date currentDate() {
        return new Date();
    }

    public static void printHelloC(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloD(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Counts index from 0 to 9 with an empty body and no side effects; idleLoopB and idleLoopC
     * match it.
     */
    void idleLoopA() {
        for( int index = 0; index < 10; index++ ) {
            // do nothing
        }
    }

    void idleLoopB() {
        for( int index = 0; index < 10; index++ ) {
            // do nothing
        }
    }

    void idleLoopC() {
        for( int index = 0; index < 10; index++ ) {
            // do nothing
        }
    }

    Date nowDate() {
        return new Date();
    }

    /**
     * Only the first comparison uses the second clock reading; the equality test reads the clock
     * again. Example: with past = 500, a second reading of 500 skips the first branch, and a third
     * reading of 501 then prints "Ok, time still moving forward".
     */
    void checkTimeFlowA() {
        long past = System.currentTimeMillis();
        if( System.currentTimeMillis() < past ) {
            System.out.println("Time travelling, woo hoo!");
        } else if( System.currentTimeMillis() == past ) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same logic as checkTimeFlowA, as are the C and D variants, each printing exactly one line
     * per call.
     */
    void checkTimeFlowB() {
        long past = System.currentTimeMillis();
        if( System.currentTimeMillis() < past ) {
            System.out.println("Time travelling, woo hoo!");
        } else if( System.currentTimeMillis() == past ) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeFlowC() {
        long past = System.currentTimeMillis();
        if( System.currentTimeMillis() < past ) {
            System.out.println("Time travelling, woo hoo!");
        } else if( System.currentTimeMillis() == past ) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeFlowD() {
        long past = System.currentTimeMillis();
        if( System.currentTimeMillis() < past ) {
            System.out.println("Time travelling, woo hoo!");
        } else if( System.currentTimeMillis() == past ) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
