package com.velvinia.band.utils.single;

import java.util.Date;

/** Small helper functions for tasks as simple as understanding the clock. */
public class ClockProbe {
  /** Prints a greeting. */
  public static void printHello(String[] args) {
    // args is never read, so null is accepted.
    System.out.println("Hello");
  }

  /** Prints a greeting. */
  public static void printHelloAgain(String[] args) {
    System.out.println("Hello");
  }
  /** Prints a greeting. */
  public static void printHelloThird(String[] args) {
    System.out.println("Hello");
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithRuntime() {
    try {
      // Always thrown and caught locally, so the method never returns normally.
      throw new Exception("Failed");
    } catch (Exception e) {
      // The cause is preserved; the wrapper's message is "java.lang.Exception: Failed".
      throw new RuntimeException(e);
    }
  }

  /** Returns the current date. */
  Date createDate() {
    // Each call returns a new Date, so callers do not share a mutable instance.
    return new Date();
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirection() {
    // Each test reads the clock again rather than reusing one reading, so a tick between tests
    // changes which branch runs.
    long past = System.currentTimeMillis();
    if (System.currentTimeMillis() < past) {
      // Reached only when the wall clock is set back after past was taken.
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      // This branch needs two readings within the same millisecond.
      System.out.println("Time stood still!");
    } else {
      // Any reading unequal to past lands here, even one below past taken after the first test.
      System.out.println("Ok, time still moving forward");
    }
  }

  /** Returns the current date. */
  Date newDate() {
    return new Date();
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedException() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedExceptionAgain() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirectionAgain() {
    long past = System.currentTimeMillis();
    if (System.currentTimeMillis() < past) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirectionThird() {
    long past = System.currentTimeMillis();
    if (System.currentTimeMillis() < past) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }
  /** Prints a greeting. */
  public static void printHelloFourth(String[] args) {
    System.out.println("Hello");
  }
  /** Prints a greeting. */
  public static void printHelloFifth(String[] args) {
    System.out.println("Hello");
  }

  /** Returns the current date. */
  Date makeDate() {
    return new Date();
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirectionFourth() {
    long past = System.currentTimeMillis();
    if (System.currentTimeMillis() < past) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirectionFifth() {
    long past = System.currentTimeMillis();
    if (System.currentTimeMillis() < past) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }
  /** Prints a greeting. */
  public static void printHelloSixth(String[] args) {
    System.out.println("Hello");
  }

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimes() {
    // i counts 0 to 9; the empty body leaves no state behind.
    for (int i = 0; i < 10; i++) {}
  }

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimesAgain() {
    for (int i = 0; i < 10; i++) {}
  }

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimesThird() {
    for (int i = 0; i < 10; i++) {}
  }

}
