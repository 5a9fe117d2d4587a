/*
 * Holds unrelated helper routines with no fields, so calls do not affect each other. The clock
 * routines either return the current instant as a new Date or compare a saved millisecond reading
 * with fresh ones and print the result. The wrapping routines always throw a RuntimeException
 * built around a checked Exception. The static printer writes one greeting line.
 */
package com.velvinia.wire.base;

import java.util.Date;

public class TimeDemoOne {

    void checkTimeOrder4() {
        // Each branch condition makes its own call to the clock, so up to three readings are
        // taken. The equal branch needs both the first and second later readings to match
        // 'before'.
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDate4() {
        // Returns a new, independently mutable Date per call, set to the moment of construction in
        // milliseconds.
        return new Date();
    }

    Date currentDate5() {
        return new Date();
    }

    Date currentDate6() {
        return new Date();
    }

    void throwWrapped5() {
        // The thrown RuntimeException carries the original Exception as its cause, so its stack
        // trace shows both the wrapper and "Failed".
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void countToTen4() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void checkTimeOrder3() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrapped3() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void throwWrapped4() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void countToTen1() {
        for (int i = 0; i < 10; i++) {
        }
    }
    void countToTen2() {
        for (int i = 0; i < 10; i++) {
        }
    }
    void countToTen3() {
        for (int i = 0; i < 10; i++) {
        }
    }
    Date currentDate1() {
        return new Date();
    }
    Date currentDate2() {
        return new Date();
    }
    Date currentDate3() {
        return new Date();
    }
    void throwWrapped1() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    void throwWrapped2() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    void checkTimeOrder1() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    void checkTimeOrder2() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    /**
     * Prints the phrase "Hello".
     *
     * @param args ignored
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }
}
