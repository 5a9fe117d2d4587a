/*
 * Collects independent sample methods that share no state: static greeting printers, clock-reading
 * comparisons, methods that always end in an unchecked exception, current-date factories and
 * bounded counting loops. No method depends on another, so call order does not matter.
 */
package com.velvinia.band.view.activity;

import java.util.Date;

public class GreetingDemo {
  /**
   * Ignores args and prints the same fixed line as the other two printHello methods.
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
   * The clock is sampled three times: once into t and once for each test, so the branch taken
   * depends on two later readings. Going backwards needs a wall-clock change, and the second
   * message prints only if the third read still matches t.
   */
  void reportTimeOrderOne() {
    long t = System.currentTimeMillis();
    if (System.currentTimeMillis() < t) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == t) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }
  void reportTimeOrderTwo() {
    long t = System.currentTimeMillis();
    if (System.currentTimeMillis() < t) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == t) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }
  /**
   * Returns a fresh Date set to the moment of the call.
   */
  Date createDateOne() {
    return (new Date());
  }
  void reportTimeOrderThree() {
    long t = System.currentTimeMillis();
    if (System.currentTimeMillis() < t) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == t) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }
  /**
   * Always ends by throwing a RuntimeException whose cause is the checked Exception with message
   * Failed, so no call returns normally.
   */
  void throwWrappedOne() {
    try {
      throw new Exception("Failed");
    }catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  void throwWrappedTwo() {
    try {
      throw new Exception("Failed");
    }catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  void throwWrappedThree() {
    try {
      throw new Exception("Failed");
    }catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  Date createDateTwo() {
    return (new Date());
  }
  void throwWrappedFour() {
    try {
      throw new Exception("Failed");
    }catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  void throwWrappedFive() {
    try {
      throw new Exception("Failed");
    }catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  void throwWrappedSix() {
    try {
      throw new Exception("Failed");
    }catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  Date createDateThree() {
    return (new Date());
  }
  void reportTimeOrderFour() {
    long t = System.currentTimeMillis();
    if (System.currentTimeMillis() < t) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == t) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }
  Date createDateFour() {
    return (new Date());
  }
  void reportTimeOrderFive() {
    long t = System.currentTimeMillis();
    if (System.currentTimeMillis() < t) {
      System.out.println("Time travelling, woo hoo!");
    } else if (System.currentTimeMillis() == t) {
      System.out.println("Time stood still!");
    } else {
      System.out.println("Ok, time still moving forward");
    }
  }
  /**
   * Counts t from 0 up to 10 in ten steps, and the count is discarded on return.
   */
  void spinLoopOne() {
    int t = 0;
    while (t < 10) {
      t++;
    }
  }
  void spinLoopTwo() {
    int t = 0;
    while (t < 10) {
      t++;
    }
  }
}
