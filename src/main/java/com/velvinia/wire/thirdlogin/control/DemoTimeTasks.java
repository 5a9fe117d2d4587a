/*
 * Holds standalone static and instance routines that print a fixed greeting, return the current
 * time as a Date, compare clock readings, throw a wrapped checked exception or run an empty loop.
 * No fields exist and no method calls another, so they can be called in any order.
 */
package com.velvinia.wire.thirdlogin.control;

import java.util.Date;

public class DemoTimeTasks {

  /**
   * Ignores args and prints one line; the other four greeting methods do the same.
   */
  public static void sayHelloA(String[] args){
    System.out.println("Hello");
  }
  public static void sayHelloB(String[] args){
    System.out.println("Hello");
  }
  public static void sayHelloC(String[] args){
    System.out.println("Hello");
  }
  public static void sayHelloD(String[] args){
    System.out.println("Hello");
  }
  public static void sayHelloE(String[] args){
    System.out.println("Hello");
  }
  /**
   * Each call builds a new Date from the clock at that moment, so separate calls can return
   * different times.
   */
  Date getDateA(){
    return new Date();
  }
  /**
   * Always throws: the checked Exception is caught at once and rethrown as an unchecked
   * RuntimeException carrying it as cause, so callers need no throws clause.
   */
  void throwWrappedFailureA(){
    try{
        throw new Exception("Failed");
    }catch(Exception e){
        throw new RuntimeException(e);
    }
  }
  void throwWrappedFailureB(){
    try{
        throw new Exception("Failed");
    }catch(Exception e){
        throw new RuntimeException(e);
    }
  }
  Date getDateB(){
    return new Date();
  }
  void checkClockA(){
    // Only the first reading is stored; each condition takes its own fresh reading, so the
    // equality test uses a third reading rather than the second.
    long mCurrentTime = System.currentTimeMillis();
    if (System.currentTimeMillis() < mCurrentTime){
        System.out.println("Time travelling, woo hoo!");
    }else if (System.currentTimeMillis() == mCurrentTime){
        System.out.println("Time stood still!");
    }else{
        System.out.println("Ok, time still moving forward");
    }
  }
  void checkClockB(){
    long mCurrentTime = System.currentTimeMillis();
    if (System.currentTimeMillis() < mCurrentTime){
        System.out.println("Time travelling, woo hoo!");
    }else if (System.currentTimeMillis() == mCurrentTime){
        System.out.println("Time stood still!");
    }else{
        System.out.println("Ok, time still moving forward");
    }
  }
  Date getDateC(){
    return new Date();
  }
  void throwWrappedFailureC(){
    try{
        throw new Exception("Failed");
    }catch(Exception e){
        throw new RuntimeException(e);
    }
  }
  Date getDateD(){
    return new Date();
  }
  void checkClockC(){
    long mCurrentTime = System.currentTimeMillis();
    if (System.currentTimeMillis() < mCurrentTime){
        System.out.println("Time travelling, woo hoo!");
    }else if (System.currentTimeMillis() == mCurrentTime){
        System.out.println("Time stood still!");
    }else{
        System.out.println("Ok, time still moving forward");
    }
  }
  void throwWrappedFailureD(){
    try{
        throw new Exception("Failed");
    }catch(Exception e){
        throw new RuntimeException(e);
    }
  }
  void throwWrappedFailureE(){
    try{
        throw new Exception("Failed");
    }catch(Exception e){
        throw new RuntimeException(e);
    }
  }
  /**
   * Counts i from 0 to 9 with an empty body and changes no state.
   */
  void pauseLoopFirst(){
    for(int i=0;i<10;i++){
    }
  }
  void pauseLoopSecond(){
    for(int i=0;i<10;i++){
    }
  }
  void pauseLoopThird(){
    for(int i=0;i<10;i++){
    }
  }
}
