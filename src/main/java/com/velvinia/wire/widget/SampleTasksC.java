/*
 * Collects helper methods that share no state. One static method prints a greeting; instance
 * methods wrap and rethrow an exception, check whether the wall clock moved between reads, create
 * Date objects, or loop ten times doing nothing. Calls can happen in any order because none of
 * them reads a field.
 */
package com.velvinia.wire.widget;

import java.util.Date;

public class SampleTasksC {
    /**
     * Writes Hello to System.out and ignores args.
     */
    public static void printHelloOne(String[] args) {
          System.out.println("Hello"); 
    }

    /**
     * The try block always throws, so the catch always runs. It turns the checked Exception into
     * an unchecked RuntimeException that keeps the original as its cause.
     */
    void throwWrappedFailureOne() {
          try {
                throw new Exception("Failed");
          } catch (Exception e) {
                throw new RuntimeException(e);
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
     * Each call creates its own Date instance, so changing a returned Date does not affect later
     * calls.
     */
    Date currentDateOne() {
          return new Date(); 
    }

    Date currentDateTwo() {
          return new Date(); 
    }

    Date currentDateThree() {
          return new Date(); 
    }

    /**
     * A later read can be smaller than start if the wall clock is adjusted, which selects the
     * first message. Otherwise an equal reading prints the stood-still line and a larger one
     * prints the forward line.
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

    /**
     * Behaves like the other wrap-and-throw methods: the caller receives a RuntimeException whose
     * getCause is the Failed Exception.
     */
    void throwWrappedFailureThree() {
          try {
                throw new Exception("Failed");
          } catch (Exception e) {
                throw new RuntimeException(e);
          }
    }

    /**
     * Prints exactly one of three messages per call, chosen from two fresh clock reads compared
     * against start.
     */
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
     * Runs ten empty iterations, i from 0 through 9, and then returns.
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

    /**
     * The loop is fixed at ten steps and touches no state.
     */
    void spinLoopSeven() {
          for ( int i=0; i < 10; i++) { /*empty*/ }
    }

}
