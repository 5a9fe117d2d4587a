/*
 * Several methods convert a checked Exception into a RuntimeException and so always throw. Others
 * return a new Date, print a fixed greeting, compare System.currentTimeMillis readings, or loop
 * ten times doing nothing. There are no fields, so each method stands alone and callers can invoke
 * them in any order.
 */
package com.velvinia.band.assets;

import java.util.Date;

public class Sampler {

    /**
     * Prints the same greeting for any args value.
     */
    public static void sayHello(String []args){
        System.out.println("Hello");
    }

    public static void sayHi(String []args){
        System.out.println("Hello");
    }

    void throwFailure() {
        // The throw is caught on the following lines, so control always leaves through the catch.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Callers catch a RuntimeException and can reach the original Exception, message
            // Failed, through getCause().
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date for the current millisecond on every call.
     */
    Date currentDate() {
        return new Date();
    }

    void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void signalFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentTimestamp() {
        return new Date();
    }

    Date currentTime() {
        return new Date();
    }

    void abortFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDateTime() {
        return new Date();
    }

    void reportFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void tryFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClockSkew() {
        // Baseline; the two tests each read the clock again, so up to three readings are taken.
        long t = System.currentTimeMillis();

        // Holds only if the system clock stepped backwards after t was recorded.
        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            // Reached when the third reading equals t, as when all calls fall in one millisecond,
            // e.g. all three at 2000.
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentMoment() {
        return new Date();
    }

    void checkClock() {
        long t = System.currentTimeMillis();

        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
        }
    }

    void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void spinLoop() {
        // Runs i from 0 to 9 with no body and leaves nothing changed.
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
}
