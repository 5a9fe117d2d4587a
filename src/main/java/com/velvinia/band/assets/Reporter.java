/*
 * Static say methods all print the same line, and Date methods each build a current timestamp.
 * Clock methods compare repeated System.currentTimeMillis reads, error methods always throw an
 * unchecked wrapper, and loop methods iterate ten times doing nothing. No state is kept, so method
 * order does not matter.
 */
package com.velvinia.band.assets;

import java.util.Date;

public class Reporter {

    /**
     * The output does not depend on args, which may be null.
     */
    public static void sayHello(String []args){
        System.out.println("Hello");
    }

    public static void sayHi(String []args){
        System.out.println("Hello");
    }

    public static void sayWelcome(String []args){
        System.out.println("Hello");
    }





    public static void sayGreet(String []args){
        System.out.println("Hello");
    }

    /**
     * Each call allocates its own Date at the current millisecond.
     */
    Date currentInstant() {
        return new Date();
    }

    public static void sayGreeting(String []args){
        System.out.println("Hello");
    }

    void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Converts the checked Exception so the signature needs no throws clause; the caller
            // receives a RuntimeException with the Exception as its cause.
            throw new RuntimeException(e);
        }
    }

    public static void sayHey(String []args){
        System.out.println("Hello");
    }

    void checkClock() {
        // Reference reading for the comparisons that follow, each of which reads the clock anew.
        long t = System.currentTimeMillis();

        // Only a backward clock adjustment makes the new reading smaller than t.
        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            // Reached when the third reading equals t, e.g. all readings at 3000 within the same
            // millisecond.
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
        }
    }

    void spinLoop() {
        // Ten passes with an empty body.
        for(int i = 0; i < 10; i++){

        }
    }

    void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void pauseLoop() {
        for(int i = 0; i < 10; i++){

        }
    }

    Date currentDate() {
        return new Date();
    }

    Date currentStamp() {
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

    void idleLoop() {
        for(int i = 0; i < 10; i++){

        }
    }

    void waitLoop() {
        for(int i = 0; i < 10; i++){

        }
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

    void signalError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
