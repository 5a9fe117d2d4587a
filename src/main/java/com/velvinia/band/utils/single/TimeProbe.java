package com.velvinia.band.utils.single;

import java.util.Date;

/** Small helper functions for tasks as simple as understanding the clock. */
public class TimeProbe {

  /** Returns the current date. */
  Date currentDate() {
    // Each call builds a new Date at millisecond precision, so two calls can hold equal times.
    return new Date();
  }

  /** Returns the current date. */
  Date createDate() {
    return new Date();
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirection() {
    // This is the first reading. Each branch test below takes a fresh one, so a tick between tests
    // can send control to the last branch.
    long past = System.currentTimeMillis();
    if (System.currentTimeMillis() < past) {
      // Reached only if the wall clock moved back after past was read.
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      // The readings are equal only when both fall within the same millisecond.
      System.out.println("Time stood still!");
    } else {
      // Also reached when the third reading is below past, because the test above checks only
      // equality.
      System.out.println("Ok, time still moving forward");
    }
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithRuntime() {
    try {
      // The exception is thrown and caught locally, so the method always ends by throwing.
      throw new Exception("Failed");
    } catch (Exception e) {
      // getCause() returns the Exception with message "Failed", and the wrapper's message is
      // "java.lang.Exception: Failed".
      throw new RuntimeException(e);
    }
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirectionAgain() {
    // This works like checkClockDirection: three separate readings, so the outcome depends on when
    // each one is taken.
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
  void failWithWrappedException() {
    try {
      // The exception is never seen by a caller; only the unchecked wrapper leaves the method.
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
  void checkClockDirectionSixth() {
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
  void checkClockDirectionSeventh() {
    long past = System.currentTimeMillis();
    if (System.currentTimeMillis() < past) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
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

  /** Find out what direction your clock is moving. */
  void checkClockDirectionEighth() {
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
  public static void printHello(String[] args) {
    // args is not read; null is accepted.
    System.out.println("Hello");
  }

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimes() {
    // i takes the values 0 to 9, and the empty body leaves no state behind.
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
