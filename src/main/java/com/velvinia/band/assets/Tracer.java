/*
 * Loop methods count to ten with empty bodies, while clock methods sample System.currentTimeMillis
 * repeatedly and print whether time went back, stood still or advanced. Error methods throw a
 * checked Exception and rethrow it wrapped in a RuntimeException, Date methods return the current
 * time, and sayHello prints a fixed line. The class has no fields, so methods share nothing and
 * may be called in any order.
 */
package com.velvinia.band.assets;

import java.util.Date;

public class Tracer {

    void spinLoop() {
        // i takes the values 0 through 9; the body is empty, so nothing changes.
        for(int i = 0; i < 10; i++){

        }
    }

    void checkClock() {
        // The reference value; the first test and the equality test each take a new reading rather
        // than reusing one.
        long t = System.currentTimeMillis();

        // Only a backward step of the system clock between reads makes this true.
        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            System.out.println("Time stood still!");
        } else{
            // The fallback when neither test held, usually because a millisecond passed, e.g. t =
            // 9000 and the third reading 9002.
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHello(String []args){
        // Prints Hello for any args, null included.
        System.out.println("Hello");
    }
    void pauseLoop() {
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

    void idleLoop() {
        for(int i = 0; i < 10; i++){

        }
    }

    void waitLoop() {
        for(int i = 0; i < 10; i++){

        }
    }

    void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Callers see a RuntimeException; the original Exception with message Failed remains
            // available as its cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a newly allocated Date holding the current millisecond.
     */
    Date currentDate() {
        return new Date();
    }

    Date currentStamp() {
        return new Date();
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

    void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void measureClock() {
        // Same three-reading comparison as the other clock methods; the result is only printed,
        // never returned.
        long t = System.currentTimeMillis();

        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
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

    /**
     * Always throws: the catch turns the checked Exception into an unchecked one, so no throws
     * clause is needed.
     */
    void raiseFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
