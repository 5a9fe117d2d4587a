/*
 * Collects unrelated routines with no fields: static methods that print "Hello", methods that
 * throw a checked Exception and rethrow it wrapped in a RuntimeException, and methods that compare
 * a stored clock reading with later ones. Two methods return the current time as a new Date, and
 * the rest are loops that count to ten. None calls another, so order of use does not matter.
 */
package com.velvinia.band.components;

import java.util.Date;

public class ScratchHelper {

    /**
     * Ignores args; each call adds one "Hello" line to standard output.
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

    void failWithError(){
        try {
            throw new Exception("Failed");
        } catch (Exception exception) {
            // The RuntimeException message becomes the cause's toString, "java.lang.Exception:
            // Failed", and getCause returns the caught exception.
            throw new RuntimeException(exception);
        }
    }

    void compareClockOne(){
        long expectedTime = System.currentTimeMillis();
        // System.currentTimeMillis follows the wall clock, so this first branch prints only if the
        // clock is set back between the two readings.
        if (System.currentTimeMillis() < expectedTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == expectedTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void compareClockTwo(){
        long expectedTime = System.currentTimeMillis();
        // The equality test re-reads the clock instead of reusing the previous reading, so the
        // branch taken can differ from what a single reading would give.
        if (System.currentTimeMillis() < expectedTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == expectedTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void compareClockThree(){
        long expectedTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < expectedTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == expectedTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void raiseFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Returns a new object each time, so changing it does not affect later calls.
     */
    Date makeDate(){
        return new Date();
    }

    Date createDate(){
        return new Date();
    }

    void throwAndWrap(){
        try {
            throw new Exception("Failed");
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    void throwAndWrapAgain(){
        try {
            throw new Exception("Failed");
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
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

    public static void printHelloSeven(String[] args){
        System.out.println("Hello");
    }

    void countToTen(){
        // Makes ten empty passes, with i from 0 to 9; i is local to the loop.
        for (int i = 0; i < 10; i++) {
        }
    }

    void countToTenTwo(){
        for (int i = 0; i < 10; i++) {
        }
    }

    void countToTenThree(){
        for (int i = 0; i < 10; i++) {
        }
    }

    void countToTenFour(){
        for (int i = 0; i < 10; i++) {
        }
    }

}
