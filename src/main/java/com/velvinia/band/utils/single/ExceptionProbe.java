package com.velvinia.band.utils.single;

import java.util.Date;

/** Small helper functions for tasks as simple as understanding the clock. */
public class ExceptionProbe {
  /** Prints a greeting. */
  public static void printHello(String[] args) {
    // args is not read, so any array, including null, is accepted.
    System.out.println("Hello");
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithRuntime() {
    try {
      // Always thrown and caught locally, so the method never returns normally.
      throw new Exception("Failed");
    } catch (Exception e) {
      // The original is kept as the cause; the wrapper's message reads "java.lang.Exception:
      // Failed".
      throw new RuntimeException(e);
    }
  }

  /** Returns the current date. */
  Date currentDate() {
    // Every call returns a new Date, so mutating one result leaves the others unchanged.
    return new Date();
  }

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedException() {
    try {
      // Callers see only the RuntimeException, so no throws clause is needed.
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

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedExceptionThird() {
    try {
      throw new Exception("Failed");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Find out what direction your clock is moving. */
  void checkClockDirection() {
    // Each comparison below reads the clock anew, so the branches do not share one second reading.
    long past = System.currentTimeMillis();
    if (System.currentTimeMillis() < past) {
      // Reachable because currentTimeMillis tracks the wall clock, which can be set back.
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == past) {
      // Equal only when both readings land in the same millisecond.
      System.out.println("Time stood still!");
    } else {
      // Any reading not equal to past ends here, including one below past taken after the first
      // test passed.
      System.out.println("Ok, time still moving forward");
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

  /** Converts a checked exception into a runtime exception. */
  void failWithWrappedExceptionFifth() {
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

  /** Returns the current date. */
  Date today() {
    return new Date();
  }
  /** Prints a greeting. */
  public static void printHelloAgain(String[] args) {
    System.out.println("Hello");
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
  public static void printHelloThird(String[] args) {
    System.out.println("Hello");
  }

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimes() {
    // The loop counts i from 0 to 9 with an empty body and has no effect outside the method.
    for (int i = 0; i < 10; i++) {}
  }

  /** Uses CPU cycles for 10 loop cycles. */
  void spinTenTimesAgain() {
    for (int i = 0; i < 10; i++) {}
  }

}
