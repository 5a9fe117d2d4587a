/*
 * Collects independent routines that print a greeting, return the current time, compare clock
 * readings, throw a wrapped checked exception or spin an empty loop. There are no fields and no
 * calls between methods, so nothing depends on call order.
 */
package com.velvinia.wire.thirdlogin.control;

import java.util.Date;

public class DemoWorkTasks {

  /**
   * Prints one fixed line and ignores args, as do the five other greeting methods.
   */
  public static void printHelloOne(String[] args){
    System.out.println("Hello");
  }
  public static void printHelloTwo(String[] args){
    System.out.println("Hello");
  }
  public static void printHelloThree(String[] args){
    System.out.println("Hello");
  }
  public static void printHelloFour(String[] args){
    System.out.println("Hello");
  }
  public static void printHelloFive(String[] args){
    System.out.println("Hello");
  }
  public static void printHelloSix(String[] args){
    System.out.println("Hello");
  }
  Date getSystemDate(){
    return new Date();
  }
  /**
   * The stored reading is compared with a new reading in each condition, so the second test is
   * made against a third read of the clock.
   */
  void checkClockDelta(){
    long workCycleTimeDelta = System.currentTimeMillis();
    if (System.currentTimeMillis() < workCycleTimeDelta){
        System.out.println("Time travelling, woo hoo!");
    }else if (System.currentTimeMillis() == workCycleTimeDelta){
        System.out.println("Time stood still!");
    }else{
        System.out.println("Ok, time still moving forward");
    }
  }
  /**
   * Always ends by throwing a RuntimeException whose cause is the checked Exception, so callers
   * need no throws clause.
   */
  void throwWrappedCrash(){
    try{
        throw new Exception("Failed");
    }catch(Exception e){
        throw new RuntimeException(e);
    }
  }
  Date getLocalDate(){
    return new Date();
  }
  Date getUtcDate(){
    return new Date();
  }
  Date getDateNow(){
    return new Date();
  }
  void checkClockSkew(){
    long workCycleTimeSkew = System.currentTimeMillis();
    if (System.currentTimeMillis() < workCycleTimeSkew){
        System.out.println("Time travelling, woo hoo!");
    }else if (System.currentTimeMillis() == workCycleTimeSkew){
        System.out.println("Time stood still!");
    }else{
        System.out.println("Ok, time still moving forward");
    }
  }
  void throwWrappedBreak(){
    try{
        throw new Exception("Failed");
    }catch(Exception e){
        throw new RuntimeException(e);
    }
  }
  /**
   * An empty loop of ten iterations with no effect on state.
   */
  void pauseLoopAlpha(){
    for(int i=0;i<10;i++){
    }
  }
  void pauseLoopBeta(){
    for(int i=0;i<10;i++){
    }
  }
  void pauseLoopGamma(){
    for(int i=0;i<10;i++){
    }
  }
  void pauseLoopDelta(){
    for(int i=0;i<10;i++){
    }
  }
  void pauseLoopEpsilon(){
    for(int i=0;i<10;i++){
    }
  }
  void pauseLoopZeta(){
    for(int i=0;i<10;i++){
    }
  }
}
