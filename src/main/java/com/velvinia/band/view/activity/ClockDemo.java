/*
 * Holds small, self-contained examples that share no state: static methods that print a fixed
 * greeting, methods that compare successive wall-clock readings, methods that always throw a
 * wrapped exception, factories for the current date, and counting loops with no result. None calls
 * another, so each can be invoked alone and in any order.
 */
package com.velvinia.band.view.activity;

import java.util.Date;

public class ClockDemo {

  /**
   * The args parameter is ignored, and each of the four printHello methods writes the same line to
   * standard output.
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
  public static void printHelloFour(String[] args) {
      System.out.println("Hello");
  }
  /**
   * Reads the clock once into t, then again for each comparison, so the less-than and equals tests
   * use two separate later readings. The first branch is reached only if the wall clock is set
   * back between reads, and the equals branch only when the third read still falls in the same
   * millisecond as t.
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
  /**
   * The checked Exception is caught and rethrown as the cause of a RuntimeException, so callers
   * get an unchecked exception and the method needs no throws clause.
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
   * Each call returns a new Date holding the time at construction.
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
  Date createDateTwo() {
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
  void throwWrappedFour() {
    try {
      throw new Exception("Failed");
    }catch (Exception e) {
      throw new RuntimeException(e);
    }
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
  Date createDateThree() {
    return (new Date());
  }
  void reportTimeOrderSix() {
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
   * Runs exactly ten iterations, with t going from 0 to 10, and returns nothing.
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
  void spinLoopThree() {
    int t = 0;
    while (t < 10) {
      t++;
    }
  }
}
