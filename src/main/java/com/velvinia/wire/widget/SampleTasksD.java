/*
 * Provides independent methods with no fields or shared state. Three static methods print Hello,
 * and four methods throw a RuntimeException that wraps a checked Exception. Five compare
 * successive System.currentTimeMillis readings and print one of three messages, five return a new
 * Date, and three run an empty ten-step loop. Because nothing is stored, calls can be made in any
 * order and any number of times.
 */
package com.velvinia.wire.widget;

import java.util.Date;

public class SampleTasksD {
    /**
     * Static, so it needs no instance; the body never reads args.
     */
    public static void printHelloOne(String[] args) {
          System.out.println("Hello"); 
    }

    public static void printHelloTwo(String[] args) {
          System.out.println("Hello"); 
    }

    public static void printHelloThree(String[] args) {
          System.out.println("Hello"); 
    }

    /**
     * The caller always gets a RuntimeException whose cause is the Failed Exception. Catching
     * RuntimeException or Exception around the call will catch it.
     */
    void throwWrappedFailureOne() {
          try {
                throw new Exception("Failed");
          } catch (Exception e) {
                throw new RuntimeException(e);
          }
    }

    /**
     * Uses three separate clock reads. With start 2000, a second read of 1999 after a clock change
     * prints the first message. Reads of 2000 then 2000 print the second message, and 2000 then
     * 2001 fall through to the last.
     */
    void checkClockOne() {
          long start = System.currentTimeMillis();
          if (System.currentTimeMillis() < start) {
                System.out.println("Time travelling, woo hoo!");
          } else if (System.currentTimeMillis() == start) {
                System.out.println("Time stood still!");
          } else {
                System.out.println("Ok, time still moving forward");
          }
    }

    void throwWrappedFailureTwo() {
          try {
                throw new Exception("Failed");
          } catch (Exception e) {
                throw new RuntimeException(e);
          }
    }

    /**
     * Returns a newly allocated Date for the current instant on each call.
     */
    Date currentDateOne() {
          return new Date(); 
    }

    void throwWrappedFailureThree() {
          try {
                throw new Exception("Failed");
          } catch (Exception e) {
                throw new RuntimeException(e);
          }
    }

    /**
     * Behaves the same as throwWrappedFailureOne and never completes normally.
     */
    void throwWrappedFailureFour() {
          try {
                throw new Exception("Failed");
          } catch (Exception e) {
                throw new RuntimeException(e);
          }
    }

    Date currentDateTwo() {
          return new Date(); 
    }

    Date currentDateThree() {
          return new Date(); 
    }

    Date currentDateFour() {
          return new Date(); 
    }

    void checkClockTwo() {
          long start = System.currentTimeMillis();
          if (System.currentTimeMillis() < start) {
                System.out.println("Time travelling, woo hoo!");
          } else if (System.currentTimeMillis() == start) {
                System.out.println("Time stood still!");
          } else {
                System.out.println("Ok, time still moving forward");
          }
    }

    Date currentDateFive() {
          return new Date(); 
    }

    void checkClockThree() {
          long start = System.currentTimeMillis();
          if (System.currentTimeMillis() < start) {
                System.out.println("Time travelling, woo hoo!");
          } else if (System.currentTimeMillis() == start) {
                System.out.println("Time stood still!");
          } else {
                System.out.println("Ok, time still moving forward");
          }
    }

    void checkClockFour() {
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
     * Prints one message per call, chosen by comparing two further clock reads with start.
     */
    void checkClockFive() {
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
     * Runs ten iterations with an empty body and has no return value or side effect.
     */
    void spinLoopOne() {
          for ( int i=0; i < 10; i++) { /*empty*/ }
    }

    void spinLoopTwo() {
          for ( int i=0; i < 10; i++) { /*empty*/ }
    }

    /**
     * Runs the same fixed ten-step empty loop as the other spin methods.
     */
    void spinLoopThree() {
          for ( int i=0; i < 10; i++) { /*empty*/ }
    }

}
