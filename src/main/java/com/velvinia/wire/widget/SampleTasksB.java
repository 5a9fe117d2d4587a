/*
 * Groups independent methods with no fields. Three static methods print a fixed line; the instance
 * methods throw a wrapped exception, compare wall-clock readings, return new Date objects or run
 * empty loops. No method depends on another or on call order.
 */
package com.velvinia.wire.widget;

import java.util.Date;

public class SampleTasksB {
    /**
     * The args array is never read, so null or empty input makes no difference.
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
     * Throws a new RuntimeException on every call, with the checked Exception carrying message
     * Failed as its cause. There is no normal return path.
     */
    void throwWrappedFailureOne() {
          try {
                throw new Exception("Failed");
          } catch (Exception e) {
                throw new RuntimeException(e);
          }
    }

    /**
     * Each call creates a distinct Date holding the current time in milliseconds. Two results can
     * compare equal without being the same object.
     */
    Date currentDateOne() {
          return new Date(); 
    }

    /**
     * Start and each comparison use separate clock reads. The equality branch runs only when the
     * second read lands in the same millisecond as start, for example both 5000.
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

    Date currentDateTwo() {
          return new Date(); 
    }

    Date currentDateThree() {
          return new Date(); 
    }

    Date currentDateFour() {
          return new Date(); 
    }

    Date currentDateFive() {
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

    Date currentDateSix() {
          return new Date(); 
    }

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

    /**
     * The loop bound is fixed at 10 and nothing uses i, so the method produces no result.
     */
    void spinLoopSix() {
          for ( int i=0; i < 10; i++) { /*empty*/ }
    }

}
