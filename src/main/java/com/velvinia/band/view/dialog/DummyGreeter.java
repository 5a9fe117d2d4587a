/*
 * Stateless helpers in the same shape as the clock checker: one clock-direction check, methods
 * returning a new Date, methods that always throw a RuntimeException wrapping a checked one, empty
 * counting loops, and static methods that print "Hello" and ignore their argument. None of them
 * shares state with or calls another.
 */
package com.velvinia.band.view.dialog;

import java.util.Date;

public class DummyGreeter {


    /**
     * Always throws; the wrapper keeps the "Failed" Exception as its cause, so the stack trace
     * shows both.
     */
    void rethrowFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * start is read once and each branch reads the clock again, so the equality test compares a
     * newer reading than the first comparison did.
     */
    void verifyTimeFlow() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getNowDate() {
        return new Date();
    }

    Date getCurrentDate() {
        return new Date();
    }

    void triggerFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDate() {
        return new Date();
    }

    void raiseWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Empty body: ten iterations with no side effect.
     */
    void spinLoopOne() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void spinLoopTen() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void spinLoopNine() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void spinLoopThree() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void spinLoopEight() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void spinLoopSeven() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void spinLoopSix() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void spinLoopFive() {
        for (int i = 0; i < 10; i++) {

        }
    }

    /**
     * cmdArgs is never read; only "Hello" is printed.
     */
    public static void printGreeting(String[] cmdArgs) {
        System.out.println("Hello");
    }

    public static void printWelcome(String[] cmdArgs) {
        System.out.println("Hello");
    }

    public static void printHelloWorld(String[] cmdArgs) {
        System.out.println("Hello");
    }

    public static void printHello(String[] cmdArgs) {
        System.out.println("Hello");
    }
}
