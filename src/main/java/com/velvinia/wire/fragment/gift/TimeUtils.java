/*
 * Small package-private helpers, none of which keep state: they return the current time as a Date,
 * raise an unchecked exception that wraps a checked one, print which way the system clock moved
 * between reads, print a greeting, or run a loop with an empty body ten times.
 */
package com.velvinia.wire.fragment.gift;

import java.util.Date;

public class TimeUtils {

    Date createDate() {
        return new Date();
    }

    void throwFailure() {
        // The checked Exception is caught at once and wrapped, so callers see a RuntimeException
        // whose cause has the message Failed, and the method needs no throws clause.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    void checkClockProgress() {
        // Each comparison reads the clock again, so the two branches test different later readings
        // against the first. At millisecond resolution, a reading equal to the first prints the
        // stood-still message.
        long originalTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < originalTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == originalTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    Date createDate2() {
        return new Date();
    }


    void throwFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    Date createDate3() {
        return new Date();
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


    void checkClockProgress2() {
        long originalTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < originalTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == originalTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    Date createDate4() {
        return new Date();
    }


    Date createDate5() {
        return new Date();
    }


    Date createDate6() {
        return new Date();
    }


    Date createDate7() {
        return new Date();
    }


    Date createDate8() {
        return new Date();
    }


    /**
     * args is ignored, and the method always prints Hello.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }


    public static void sayHello2(String[] args) {
        System.out.println("Hello");
    }


    void runEmptyLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }


    void runEmptyLoop2() {
        for (int i = 0; i < 10; i++) {
        }
    }


    void runEmptyLoop3() {
        for (int i = 0; i < 10; i++) {
        }
    }


    void runEmptyLoop4() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
