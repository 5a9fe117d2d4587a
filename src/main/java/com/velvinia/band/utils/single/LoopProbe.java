package com.velvinia.band.utils.single;

import java.util.Date;

/** Small helper functions for tasks as simple as understanding the clock. */
public class LoopProbe {
  /** Prints a greeting. */
  public static void printHello(String[] args) {
    // args is not read, so any array, including null, is accepted.
    System.out.println("Hello");
  }

  /** Prints a greeting. */
  public static void printHelloAgain(String[] args) {
    System.out.println("Hello");
  }
  /** Returns the current date. */
  Date createDate() {
    // Each call allocates a new Date at millisecond precision.
    return new Date();
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirection() {
    // This is the first reading. Each branch test takes its own, so the tests never compare one
    // common second value.
    long past = System.currentTimeMillis();
    if (System.currentTimeMillis() < past) {
      // currentTimeMillis follows the wall clock, so setting it back makes this branch reachable.
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      // Equal only when both readings fall within one millisecond.
      System.out.println("Time stood still!");
    } else {
      // Reached for any reading other than past, including a lower one taken after the first test
      // passed.
      System.out.println("Ok, time still moving forward");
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

  /** Converts a checked exception into a runtime exception. */
  void failWithRuntime() {
    try {
      // The exception is thrown and caught locally, so the method always ends by throwing.
      throw new Exception("Failed");
    } catch (Exception e) {
      // getCause() returns the Exception with message "Failed"; the wrapper's message is
      // "java.lang.Exception: Failed".
      throw new RuntimeException(e);
    }
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedException() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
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

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedExceptionAgain() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  /** Prints a greeting. */
  public static void printHelloThird(String[] args) {
    System.out.println("Hello");
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedExceptionThird() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedExceptionFourth() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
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
  /** Prints a greeting. */
  public static void printHelloSixth(String[] args) {
    System.out.println("Hello");
  }

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimes() {
    // i runs from 0 to 9 with an empty body, so nothing outside the method changes.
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
