package com.velvinia.band.utils.single;

import java.util.Date;

/** Small helper functions for tasks as simple as understanding the clock. */
public class DateProbe {
  /** Prints a greeting. */
  public static void printHello(String[] args) {
    // args is not read; a null or empty array is accepted.
    System.out.println("Hello");
  }

  /** Returns the current date. */
  Date createDate() {
    // Each call allocates a fresh Date holding the time of the call to the millisecond.
    return new Date();
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithRuntime() {
    try {
      // Always thrown and caught here, so the method never completes normally.
      throw new Exception("Failed");
    } catch (Exception e) {
      // getCause() yields the Exception; the wrapper's message becomes "java.lang.Exception:
      // Failed".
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

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedExceptionAgain() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Returns the current date. */
  Date makeDate() {
    return new Date();
  }

  /** Returns the current date. */
  Date newDate() {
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

  /** Returns the current date. */
  Date today() {
    return new Date();
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirection() {
    // The branch tests below each call currentTimeMillis again, so they do not compare one shared
    // value.
    long past = System.currentTimeMillis();
    if (System.currentTimeMillis() < past) {
      // Only a wall clock set back after past was read reaches this branch.
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      // Both readings must fall in the same millisecond for this branch.
      System.out.println("Time stood still!");
    } else {
      // This branch also takes a reading below past if it came after the first test passed, since
      // only equality is checked above.
      System.out.println("Ok, time still moving forward");
    }
  }

  /** Returns the current date. */
  Date freshDate() {
    return new Date();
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

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedExceptionFifth() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedExceptionSixth() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Returns the current date. */
  Date timestamp() {
    return new Date();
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
  public static void printHelloAgain(String[] args) {
    System.out.println("Hello");
  }
  /** Prints a greeting. */
  public static void printHelloThird(String[] args) {
    System.out.println("Hello");
  }

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimes() {
    // i runs 0 through 9; the empty body changes nothing outside the method.
    for (int i = 0; i < 10; i++) {}
  }

}
