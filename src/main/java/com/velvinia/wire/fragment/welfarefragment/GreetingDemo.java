/*
 * Collects independent demonstration methods that share no fields and never call each other, so
 * they can be called in any order. Static methods print a fixed greeting. Instance methods throw a
 * checked Exception and rethrow it wrapped in a RuntimeException, return the current Date, compare
 * clock readings and print a message, or run a ten-step loop with an empty body.
 */
package com.velvinia.wire.fragment.welfarefragment;

import java.util.Date;

public class GreetingDemo {

    /**
     * Ignores args and prints the same line as every other sayHello variant in this class.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloAgain(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloThere(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloOnce(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Always ends by throwing: the checked Exception is caught at once and rethrown as a
     * RuntimeException with the original as its cause, so callers need no throws clause.
     */
    void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date holding the moment of the call.
     */
    Date createDate() {
        return new Date();
    }

    void throwNestedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwChainedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwLoggedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            {
                throw new RuntimeException(e);
            }
        }
    }

    Date fetchDate() {
        Date date = new Date();
        return date;
    }

    /**
     * Reads the clock three times: the first reading becomes start, and each comparison makes its
     * own later reading, so the two tests may see different instants.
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

    void throwDeferredError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            {
                throw new RuntimeException(e);
            }
        }
    }

    void throwFinalError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            {
                throw new RuntimeException(e);
            }
        }
    }

    void throwQueuedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            {
                throw new RuntimeException(e);
            }
        }
    }

    public static void sayHelloAll(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Counts i from 0 to 9 with an empty body and returns with no effect beyond the time taken.
     */
    void runEmptyLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void runEmptyLoopAgain() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void runEmptyLoopOnce() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void runEmptyLoopTwice() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
