/*
 * Static say methods print one fixed line, and instance Date methods each return a new timestamp.
 * The error methods always throw an unchecked exception, checkClock compares clock readings taken
 * one after another, and the two loop methods do nothing observable. There are no fields, so the
 * methods are independent and can be called in any order.
 */
package com.velvinia.band.assets;

import java.util.Date;

public class Greeter {

    /**
     * Prints Hello regardless of args, so null or empty input makes no difference.
     */
    public static void sayHi(String []args){
        System.out.println("Hello");
    }

    public static void sayGreeting(String []args){
        System.out.println("Hello");
    }

    public static void sayWelcome(String []args){
        System.out.println("Hello");
    }

    /**
     * Each call returns a distinct Date set to the current millisecond.
     */
    Date currentDate() {
        return new Date();
    }

    Date currentStamp() {
        return new Date();
    }

    void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The rethrow is unconditional, so every call to this method ends in a
            // RuntimeException carrying the checked Exception as its cause.
            throw new RuntimeException(e);
        }
    }

    Date currentInstant() {
        return new Date();
    }

    void throwError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void abortError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void signalError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentMoment() {
        return new Date();
    }

    Date currentSnapshot() {
        return new Date();
    }

    Date currentValue() {
        return new Date();
    }

    Date currentReading() {
        return new Date();
    }

    Date currentTick() {
        return new Date();
    }

    public static void sayHello(String []args){
        System.out.println("Hello");
    }
    void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClock() {
        // Baseline reading; each later condition reads the clock again, so the else branch runs
        // whenever the second reading is not before t and the third differs from t, typically
        // after at least one millisecond has passed.
        long t = System.currentTimeMillis();

        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
        }
    }

    void spinLoop() {
        // Ten empty passes, i from 0 to 9, leaving no state behind.
        for(int i = 0; i < 10; i++){

        }
    }

    void pauseLoop() {
        for(int i = 0; i < 10; i++){

        }
    }
}
