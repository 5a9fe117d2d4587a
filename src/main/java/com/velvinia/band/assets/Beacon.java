/*
 * Static say methods print one fixed line to standard output, the Date methods each return a fresh
 * timestamp, and the clock methods compare successive System.currentTimeMillis readings and print
 * which way time appeared to move. The error methods end in an unchecked exception every time, and
 * the loop methods run ten empty iterations. No fields are declared, so instances hold no state
 * and the methods can be called in any order.
 */
package com.velvinia.band.assets;

import java.util.Date;

public class Beacon {

    /**
     * Prints the same line whatever args holds, including null or an empty array.
     */
    public static void sayHello(String []args){
        System.out.println("Hello");
    }

    public static void sayHi(String []args){
        System.out.println("Hello");
    }

    public static void sayGreeting(String []args){
        System.out.println("Hello");
    }

    public static void sayWelcome(String []args){
        System.out.println("Hello");
    }

    public static void sayHey(String []args){
        System.out.println("Hello");
    }

    /**
     * Builds a new Date at the current millisecond on each call, so two callers never share one
     * mutable instance.
     */
    Date currentDate() {
        return new Date();
    }

    void checkClock() {
        // t is the baseline; each condition below takes its own new reading, so the equality test
        // compares t with a third sample, not with the one the first test used.
        long t = System.currentTimeMillis();

        // Holds only when the system clock was set back after t was taken, because
        // currentTimeMillis follows wall-clock time.
        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrapping the checked Exception lets the method skip a throws clause; callers get a
            // RuntimeException whose getCause() is the Exception with message Failed.
            throw new RuntimeException(e);
        }
    }

    Date currentStamp() {
        return new Date();
    }

    void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentInstant() {
        return new Date();
    }

    void verifyClock() {
        long t = System.currentTimeMillis();

        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
        }
    }

    void detectClockDrift() {
        long t = System.currentTimeMillis();

        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentMoment() {
        return new Date();
    }

    void spinLoop() {
        // Counts i from 0 to 9 with an empty body, so the method has no observable effect.
        for(int i = 0; i < 10; i++){

        }
    }

    void pauseLoop() {
        for(int i = 0; i < 10; i++){

        }
    }

    void idleLoop() {
        for(int i = 0; i < 10; i++){

        }
    }

    void waitLoop() {
        for(int i = 0; i < 10; i++){

        }
    }

    void spinOnce() {
        for(int i = 0; i < 10; i++){

        }
    }

    void spinTwice() {
        for(int i = 0; i < 10; i++){

        }
    }
}
