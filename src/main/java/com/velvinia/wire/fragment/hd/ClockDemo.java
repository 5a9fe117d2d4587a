/*
 * Holds a second set of independent, stateless helpers. Some read the wall clock twice and print
 * how the two readings compare. Some run ten-step empty loops, some print one line, some rethrow a
 * checked exception wrapped in RuntimeException, and some return a new Date.
 */
package com.velvinia.wire.fragment.hd;

import java.util.Date;

public class ClockDemo {
    /**
     * The checked "Failed" exception is caught at once and rethrown as the cause of a
     * RuntimeException, so no throws clause is needed.
     */
    void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Both reads usually fall in the same millisecond, giving "Time stood still!". The earlier
     * branch prints only if the wall clock is adjusted backwards between the reads.
     */
    void checkTimeDirection() {
        long systemTime = System.currentTimeMillis();
		long newTime = System.currentTimeMillis();
        if (newTime < systemTime) {
            System.out.println("Time travelling, woo hoo!");
        }else if (newTime == systemTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeFlow() {
        long originalTime = System.currentTimeMillis();
		long systemTime = System.currentTimeMillis();
        if (systemTime < originalTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (systemTime == originalTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeOrder() {
        long firstRead = System.currentTimeMillis();
		long secondRead = System.currentTimeMillis();
        if (secondRead < firstRead) {
            System.out.println("Time travelling, woo hoo!");
        } else if (secondRead == firstRead) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Returns a fresh Date set to the current time on every call; getCurrentDate and getDate
     * behave the same.
     */
    Date getNowDate() {
		return new Date();
    }

    Date getCurrentDate() {
		return new Date();
    }

    void throwFailureAgain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The loop counts sec from 0 up to pause, here 10 iterations, with an empty body. The variable
     * sec keeps its final value of 10 but is never read afterwards.
     */
    void pauseOne() {
        int sec;
        int pause = 10;
        for (sec = 0; sec < pause; sec++) {
        }
    }

    void pauseTwo() {
        int sec;
        int pause = 10;
        for (sec = 0; sec < pause; sec++) {
        }
    }

    void pauseThree() {
        int sec;
        int pause = 10;
        for (sec = 0; sec < pause; sec++) {
        }
    }

    void pauseFour() {
        int sec;
        int pause = 10;
        for (sec = 0; sec < pause; sec++) {
        }
    }

    void pauseFive() {
        int sec;
        int pause = 10;
        for (sec = 0; sec < pause; sec++) {
        }
    }

    void pauseSix() {
        int sec;
        int pause = 10;
        for (sec = 0; sec < pause; sec++) {
        }
    }

    void pauseSeven() {
        int sec;
        int pause = 10;
        for (sec = 0; sec < pause; sec++) {
        }
    }

    void pauseEight() {
        int sec;
        int pause = 10;
        for (sec = 0; sec < pause; sec++) {
        }
    }

    Date getDate() {
		return new Date();
    }

    /**
     * The args array is not used; each of these static methods prints the same "Hello" line.
     */
    public static void printHi(String args[]) {
        System.out.println("Hello");
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }
}
