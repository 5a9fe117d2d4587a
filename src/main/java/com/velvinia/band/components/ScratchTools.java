/*
 * Holds self-contained methods with no fields: static "Hello" printers, Date factories, and
 * methods that wrap a thrown Exception in a RuntimeException. The rest are clock comparisons
 * against a start marker and eight empty ten-step loops. Nothing here is shared between methods.
 */
package com.velvinia.band.components;

import java.util.Date;

public class ScratchTools {
    /**
     * args is not read; output is written with println, so each call ends the line.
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

    /**
     * Reads the current time once, when the Date is constructed.
     */
    Date makeDate(){
        return new Date();
    }

    Date createDate(){
        return new Date();
    }

    void throwAndWrap(){
        try {
            // Thrown and caught in the same method, so control always reaches the rethrow below.
            throw new Exception("Failed");
        } catch (Exception failure) {
            throw new RuntimeException(failure);
        }
    }

    void throwAndWrapAgain(){
        try {
            throw new Exception("Failed");
        } catch (Exception failure) {
            throw new RuntimeException(failure);
        }
    }

    void compareClockOne(){
        long startMarker = System.currentTimeMillis();
        // startMarker is read once, and each test compares it with a fresh reading, which can only
        // be smaller if the wall clock moves back.
        if (System.currentTimeMillis() < startMarker) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMarker) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void compareClockTwo(){
        long startMarker = System.currentTimeMillis();
        if (System.currentTimeMillis() < startMarker) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMarker) {
            // Reached when the second re-read matches startMarker, for example a marker of 5000
            // and a reading of 5000 within the same millisecond.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void failWithError(){
        try {
            throw new Exception("Failed");
        } catch (Exception failure) {
            throw new RuntimeException(failure);
        }
    }

    void failWithErrorAgain(){
        try {
            throw new Exception("Failed");
        } catch (Exception failure) {
            throw new RuntimeException(failure);
        }
    }

    public static void printHelloFour(String[] args){
        System.out.println("Hello");
    }

    void countToTen(){
        // Loops i from 0 to 9 doing nothing, so the method returns with no change of state.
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

    void countToTenFive(){
        for (int i = 0; i < 10; i++) {
        }
    }

    void countToTenSix(){
        for (int i = 0; i < 10; i++) {
        }
    }

    void countToTenSeven(){
        for (int i = 0; i < 10; i++) {
        }
    }

    void countToTenEight(){
        for (int i = 0; i < 10; i++) {
        }
    }
}
