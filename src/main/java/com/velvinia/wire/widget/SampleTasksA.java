/*
 * Holds independent methods that share no fields or state, so they can run in any order. Static
 * methods print a fixed greeting; instance methods throw a wrapped exception, compare successive
 * clock readings, return a new Date or run an empty loop.
 */
package com.velvinia.wire.widget;

import java.util.Date;

public class SampleTasksA {
    /**
     * Ignores args and prints Hello with a line separator to standard output.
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

    public static void printHelloFour(String[] args) {
          System.out.println("Hello"); 
    }

    public static void printHelloFive(String[] args) {
          System.out.println("Hello"); 
    }

    /**
     * The try block always throws, so the catch always runs and the method never returns normally.
     * The wrap lets a checked Exception with message Failed leave a method that declares no throws
     * clause, as the cause of a RuntimeException.
     */
    void throwWrappedFailureOne() {
          try {
                throw new Exception("Failed");
          } catch (Exception e) {
                throw new RuntimeException(e);
          }
    }

    /**
     * Reads the wall clock three times, so each branch compares start with a different later
     * reading. With start 1000, a second read of 1000 skips the first branch, and a third read of
     * 1001 then prints the forward message. The first branch runs only if the system clock is set
     * back between reads.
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
     * Each call returns a new Date set to the moment of the call.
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

    void throwWrappedFailureFour() {
          try {
                throw new Exception("Failed");
          } catch (Exception e) {
                throw new RuntimeException(e);
          }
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

    Date currentDateTwo() {
          return new Date(); 
    }

    /**
     * Counts i from 0 to 9 with an empty body, so it returns with no visible effect.
     */
    void spinLoopOne() {
          for ( int i=0; i < 10; i++) { /*empty*/ }
    }

    void spinLoopTwo() {
          for ( int i=0; i < 10; i++) { /*empty*/ }
    }

    void spinLoopThree() {
          for ( int i=0; i < 10; i++) { /*empty*/ }
    }

    void spinLoopFour() {
          for ( int i=0; i < 10; i++) { /*empty*/ }
    }

    void spinLoopFive() {
          for ( int i=0; i < 10; i++) { /*empty*/ }
    }

    void spinLoopSix() {
          for ( int i=0; i < 10; i++) { /*empty*/ }
    }

}
