/*
 * Groups stateless sample methods with no shared fields and no calls between them. Greeting
 * methods print a fixed line. Error methods raise a checked Exception and convert it to an
 * unchecked RuntimeException. Date methods return the current time. Clock methods take a start
 * time and compare fresh readings against it to choose one of three printed messages. A single
 * method runs an empty counting loop.
 */
package com.velvinia.wire.fragment.welfarefragment;

import java.util.Date;

public class MixedDemo {

    /**
     * The args parameter is never read; the call only prints to standard output.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The catch always runs, since the try body does nothing but throw; the wrapper keeps the
     * original exception as its cause, so a stack trace shows both.
     */
    void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwNestedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Chooses a message from fresh clock readings: a later reading below start takes the first
     * branch, an equal one the second, and anything larger the third. For example, start 1000 and
     * readings of 1000 print the second message, while a reading of 1001 prints the third.
     */
    void checkTimeFlow() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeDrift() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each Date method in this class builds a new object per call, so callers never share one
     * instance.
     */
    Date readDate() {
        return new Date();
    }

    Date createDate() {
        return new Date();
    }

    void checkClockOrder() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date fetchDate() {
        return new Date();
    }

    Date queryDate() {
        return new Date();
    }

    Date makeDate() {
        return new Date();
    }

    void checkClockStep() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The local variable only names the new Date before it is returned; the result is the same as
     * returning new Date() directly.
     */
    Date fetchNextDate() {
        Date date = new Date();
        return date;
    }

    Date getSystemDate() {
        Date date = new Date();
        return date;
    }

    void throwChainedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date buildDate() {
        return new Date();
    }

    void throwLoggedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwDeferredError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Ten iterations with an empty body; i is local, so nothing outside the loop changes.
     */
    void runEmptyLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
