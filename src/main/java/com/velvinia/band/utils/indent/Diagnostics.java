package com.velvinia.band.utils.indent;

import java.util.Date;

/** Small helper functions for tasks as simple as understanding the clock. */
public class Diagnostics {
  /** Prints a greeting. */
  public static void printHello(String[] args) {
    // args is never read, so a null or empty array is accepted.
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
  /** Prints a greeting. */
  public static void printHelloFourth(String[] args) {
    System.out.println("Hello");
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirection() {
    // Each test below reads the clock again, so the branches do not compare one shared second
    // reading against past.
    long past = System.currentTimeMillis();
    // currentTimeMillis follows the wall clock, which can be set back, so this branch is
    // reachable.
    if (System.currentTimeMillis() < past) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }

  /** Returns the current date. */
  Date currentDate() {
    // Each call allocates a new Date, so a caller can mutate its copy without affecting others.
    return new Date();
  }

  /** Returns the current date. */
  Date createDate() {
    return new Date();
  }

  /** Returns the current date. */
  Date makeDate() {
    return new Date();
  }

  /** Returns the current date. */
  Date newDate() {
    return new Date();
  }

  /** Returns the current date. */
  Date freshDate() {
    return new Date();
  }

  /** Returns the current date. */
  Date timestamp() {
    return new Date();
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithRuntime() {
    try {
      // Always thrown and caught here, so the method never returns normally.
      throw new Exception("Failed");
    } catch (Exception e) {
      // The checked exception stays as the cause, and the wrapper's message becomes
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
  /** Prints a greeting. */
  public static void printHelloFifth(String[] args) {
    System.out.println("Hello");
  }

  /** Prints a greeting. */
  public static void printHelloSixth(String[] args) {
    System.out.println("Hello");
  }

  /** Returns the current date. */
  Date today() {
    return new Date();
  }

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimes() {
    // The body is empty; i runs 0 through 9 and nothing outside the method changes.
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

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimesFourth() {
    for (int i = 0; i < 10; i++) {}
  }

}
