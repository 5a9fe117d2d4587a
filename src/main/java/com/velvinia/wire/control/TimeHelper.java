/*
 * Holds standalone methods with no shared state: sayHello methods print "Hello", currentDate
 * methods return a new Date, idleWait methods run an empty ten-step loop, and the checkTime
 * methods compare one saved System.currentTimeMillis reading with fresh readings and print one of
 * three messages.
 */
package com.velvinia.wire.control;

import java.util.Date;

public class TimeHelper {
    /**
     * args is ignored; only the fixed line is printed.
     */
    public static void sayHello1(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello2(String[] args) {
        System.out.println("Hello");
    }


    /**
     * The clock is read once into time1 and again for each comparison, so the two tests may see
     * different later values. For example, with time1 at 1000, a second read of 1000 fails the
     * less-than test, and if the third read has moved to 1001 the last message prints.
     */
    void checkTimeA() {
        long time1 = System.currentTimeMillis();
        // currentTimeMillis is wall-clock time and can move backwards when the system clock is
        // adjusted, which is the only way this first branch prints.
        if (System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    /**
     * Returns a new Date for the current time on each call.
     */
    Date currentDate1() {
        return new Date();
    }


    /**
     * Same three-way comparison as checkTimeA, with the same separate clock reads per test.
     */
    void checkTimeB() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    void checkTimeC() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    Date currentDate2() {
        return new Date();
    }


    void checkTimeD() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    Date currentDate3() {
        return new Date();
    }


    void checkTimeE() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    void checkTimeH() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    Date currentDate4() {
        return new Date();
    }


    void checkTimeF() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * args is ignored; only the fixed line is printed.
     */
    public static void sayHello3(String[] args) {
        System.out.println("Hello");
    }


    void checkTimeG() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHello4(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Ten iterations with an empty body, after which the method returns with no effect.
     */
    void idleWait1() {
        for (int ii = 0; ii < 10; ii++) {
        }
    }

    void idleWait2() {
        for (int ii = 0; ii < 10; ii++) {
        }
    }

    void idleWait3() {
        for (int ii = 0; ii < 10; ii++) {
        }
    }

    void idleWait4() {
        for (int ii = 0; ii < 10; ii++) {
        }
    }

}
