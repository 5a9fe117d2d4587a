/*
 * Gathers independent helpers without fields: eight static methods print "Hello", three return a
 * new Date of the current time, six throw and wrap an Exception, and three compare clock readings.
 * No method depends on another or on call order.
 */
package com.velvinia.band.components;

import java.util.Date;

public class ScratchUtils {
    /**
     * args is never used, so passing null works.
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

    void throwAndWrap(){
        try {
            // The method always ends by throwing; callers see an unchecked RuntimeException and
            // need no throws clause.
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    /**
     * A new Date is built on each call, so no two calls share an object.
     */
    Date makeDate(){
        return new Date();
    }

    void compareClockOne(){
        long startMarker = System.currentTimeMillis();
        // Later readings can differ from startMarker only after a millisecond boundary or a wall
        // clock change.
        if (System.currentTimeMillis() < startMarker) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMarker) {
            // Printed when the reading taken for this test equals startMarker, for example both
            // 2000.
            System.out.println("Time stood still!");
        } else {
            // Reached whenever neither test matched, such as a startMarker of 2000 with readings
            // of 2000 and then 2001.
            System.out.println("Ok, time still moving forward");
        }
    }

    void compareClockTwo(){
        long startMarker = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMarker) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMarker) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date createDate(){
        return new Date();
    }

    void failWithError(){
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            // getCause on the thrown RuntimeException returns the Exception created just above.
            throw new RuntimeException(cause);
        }
    }

    Date newDate(){
        return new Date();
    }

    public static void printHelloSix(String[] args){
        System.out.println("Hello");
    }

    void compareClockThree(){
        long startMarker = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMarker) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMarker) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failWithErrorAgain(){
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    void failWithErrorThree(){
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    void failWithErrorFour(){
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    void failWithErrorFive(){
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    public static void printHelloSeven(String[] args){
        System.out.println("Hello");
    }

    public static void printHelloEight(String[] args){
        System.out.println("Hello");
    }
}
