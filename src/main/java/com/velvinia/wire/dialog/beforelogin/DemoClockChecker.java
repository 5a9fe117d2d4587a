/*
 * Groups small demo helpers that share no fields and need no call order. Static greeting methods
 * print "Hello", methods return a new Date for the current moment, clock-order checks print one of
 * three lines, loops run ten empty passes, and a set of methods always end by throwing an
 * unchecked exception. Members with the same base name have identical bodies, so changing one
 * behaviour means editing each numbered copy.
 */
package com.velvinia.wire.dialog.beforelogin;

import java.util.Date;

public class DemoClockChecker {

    /**
     * The argument is never read, so any array, including null, gives the same single line on
     * standard output.
     */
    public static void printGreeting1(String[] args) {
        System.out.println("Hello");
    }

    Date currentDate1() {
        // Each call builds a new Date from the system clock in milliseconds, so every caller gets
        // its own mutable object.
        Date now = new Date();
        return now;
    }

    void checkClockOrder1() {
        long start = System.currentTimeMillis();
        // Each test reads the clock again instead of reusing one reading. With start 1000, a
        // second read of 1000 skips this branch, and a third read of 1001 then fails the equality
        // test, so the moving-forward line prints. This first branch runs only if the system clock
        // is set back between reads.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void idleLoop1() {
                for (int i = 0; i < 10; i++) {}
    }

    public static void printGreeting2(String[] args) {
        System.out.println("Hello");
    }

    Date currentDate2() {
        Date now = new Date();
        return now;
    }

    void checkClockOrder2() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void idleLoop2() {
                for (int i = 0; i < 10; i++) {}
    }

    public static void printGreeting3(String[] args) {
        System.out.println("Hello");
    }

    Date currentDate3() {
        Date now = new Date();
        return now;
    }

    void checkClockOrder3() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void idleLoop3() {
                for (int i = 0; i < 10; i++) {}
    }

    public static void printGreeting4(String[] args) {
        System.out.println("Hello");
    }

    Date currentDate4() {
        Date now = new Date();
        return now;
    }

           void idleLoop4() {
           for (int i = 0; i < 10; i++) {}
       }

       void failWithException1() {
           try {
               // The checked Exception is caught straight away and wrapped, so the method needs no
               // throws clause. Callers get a RuntimeException whose getCause() holds the "Failed"
               // message.
               throw new Exception("Failed");
           } catch (Exception e) {
               throw new RuntimeException(e);
           }
       }

       void failWithException2() {
           try {
               throw new Exception("Failed");
           } catch (Exception e) {
               throw new RuntimeException(e);
           }
       }

       void failWithException3() {
           try {
               throw new Exception("Failed");
           } catch (Exception e) {
               throw new RuntimeException(e);
           }
       }

       void failWithException4() {
           try {
               throw new Exception("Failed");
           } catch (Exception e) {
               throw new RuntimeException(e);
           }
       }

       void failWithException5() {
           try {
               throw new Exception("Failed");
           } catch (Exception e) {
               throw new RuntimeException(e);
           }
       }

}
