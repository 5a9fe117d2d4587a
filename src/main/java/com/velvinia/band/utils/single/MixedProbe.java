package com.velvinia.band.utils.single;

import java.util.Date;

/** Small helper functions for tasks as simple as understanding the clock. */
public class MixedProbe {
  /** Prints a greeting. */
  public static void printHello(String[] args) {
    // args is not read; a null or empty array is accepted.
    System.out.println("Hello");
  }

  /** Prints a greeting. */
  public static void printHelloAgain(String[] args) {
    System.out.println("Hello");
  }
  /** Converts a checked exception into a runtime exception. */
  void failWithRuntime() {
    try {
      // Always thrown and caught here, so the method never returns normally.
      throw new Exception("Failed");
    } catch (Exception e) {
      // The checked exception becomes the cause, and the wrapper's message reads
      // "java.lang.Exception: Failed".
      throw new RuntimeException(e);
    }
  }

  /** Returns the current date. */
  Date createDate() {
    // Every call returns a separate Date, so changing one result leaves the others as they were.
    return new Date();
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirection() {
    // Each comparison below takes a fresh reading, so the result depends on when each call runs.
    long past = System.currentTimeMillis();
    if (System.currentTimeMillis() < past) {
      // Reachable only if the wall clock moved back after past was read.
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      // Both readings must fall within the same millisecond.
      System.out.println("Time stood still!");
    } else {
      // Any reading not equal to past ends here, including a lower one taken after the first test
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

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedException() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Returns the current date. */
  Date newDate() {
    return new Date();
  }

  /** Returns the current date. */
  Date makeDate() {
    return new Date();
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedExceptionAgain() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Returns the current date. */
  Date today() {
    return new Date();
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
  public static void printHelloThird(String[] args) {
    System.out.println("Hello");
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedExceptionFifth() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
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
  /** Prints a greeting. */
  public static void printHelloFourth(String[] args) {
    System.out.println("Hello");
  }

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimes() {
    // i counts 0 through 9; the empty body has no effect beyond the method.
    for (int i = 0; i < 10; i++) {}
  }

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimesAgain() {
    for (int i = 0; i < 10; i++) {}
  }

}
