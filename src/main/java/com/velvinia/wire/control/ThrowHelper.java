/*
 * Holds small standalone methods with no shared state: sayHello methods print "Hello" to standard
 * output, the throw methods wrap a checked Exception with message "Failed" in a RuntimeException
 * and rethrow it, currentDate methods return a new Date for the current time, and idleWait methods
 * run an empty ten-step loop and return.
 */
package com.velvinia.wire.control;

import java.util.Date;

public class ThrowHelper {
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
     * Each throw method ends by throwing; callers get a RuntimeException whose cause is the
     * checked Exception with message "Failed", and no path returns normally.
     */
    void throwA() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    void throwB() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    void throwC() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    void throwD() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns a new Date on each call, so two calls give distinct objects.
     */
    Date currentDate1() {
        return new Date();
    }


    void throwE() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    Date currentDate2() {
        return new Date();
    }


    Date currentDate3() {
        return new Date();
    }


    void throwF() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    void throwG() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void sayHello3(String[] args) {
        System.out.println("Hello");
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

    void idleWait5() {
        for (int ii = 0; ii < 10; ii++) {
        }
    }

    void idleWait6() {
        for (int ii = 0; ii < 10; ii++) {
        }
    }

}
