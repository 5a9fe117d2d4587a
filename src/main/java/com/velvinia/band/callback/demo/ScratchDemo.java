/*
 * Groups small stand-alone routines with no fields and no shared state. The static print methods
 * each write "Hello" to standard output, and the Date methods return a fresh timestamp. The
 * throwing methods wrap a checked Exception in a RuntimeException, the clock methods compare
 * successive System.currentTimeMillis readings, and the idle loops count to ten with empty bodies.
 * No method calls another, so they can be called in any order.
 */
package com.velvinia.band.callback.demo;

import java.util.Date;

public class ScratchDemo {
    /**
     * The args array is never read, so a null or empty array behaves the same.
     */
    public static void printHello(String[] args){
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

    /**
     * Each call builds a new Date holding the current time in milliseconds, so two calls return
     * distinct objects that may hold equal times.
     */
    Date makeDate() {
        return new Date();
    }

    void compareClockOne(){
        long baseTime = System.currentTimeMillis();
        // Every comparison takes its own clock reading. With base 1000, a first re-read of 1000
        // skips this branch; if the next re-read is 1001, the equality test fails too, and the
        // last branch prints.
        if (System.currentTimeMillis() < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrapped(){
        try {
            // The catch below always takes this exception, so the method never returns normally.
            // Callers get an unchecked RuntimeException whose cause has the message "Failed".
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    Date buildDate(){
        return new Date();
    }

    void compareClockTwo(){
        long baseTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failWithError(){
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    Date todayDate(){
        return new Date();
    }

    void raiseFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    Date newDate(){
        return new Date();
    }

    void compareClockThree(){
        long baseTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < baseTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == baseTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentDate(){
        return new Date();
    }

    void idleLoopOne(){
        // Runs ten times, with i from 0 to 9, and has no effect beyond the time spent.
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoopTwo(){
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoopThree(){
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleLoopFour(){
        for (int i = 0; i < 10; i++) {
        }
    }
}
