/*
 * Static say methods print a fixed greeting, and clock methods take up to three
 * System.currentTimeMillis readings and print one of three messages. Error methods always throw a
 * RuntimeException wrapping a checked one, loop methods spin ten times with no effect, and the
 * Date methods return the current time. With no fields, nothing carries over between calls and no
 * call order matters.
 */
package com.velvinia.band.assets;

import java.util.Date;

public class Monitor {

    /**
     * The args parameter is not read; the output is identical for any value.
     */
    public static void sayHello(String []args){
        System.out.println("Hello");
    }

    public static void sayHi(String []args){
        System.out.println("Hello");
    }

    void throwError() {
        // The try block only gives the catch something to convert; the Exception never escapes
        // unwrapped.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A fresh Date per call, at millisecond precision.
     */
    Date currentDate() {
        return new Date();
    }

    void checkClock() {
        // First reading; if the clock is adjusted backwards before the next read, the first branch
        // fires.
        long t = System.currentTimeMillis();

        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            // Reached when the second reading is not earlier than t and the third equals it, for
            // example t, second and third readings all 1000 because the calls fell within one
            // millisecond.
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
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
        // i runs 0 to 9 with nothing in the body, so callers see no effect beyond the time taken.
        for(int i = 0; i < 10; i++){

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

    Date currentStamp() {
        return new Date();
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

    /**
     * The same ten empty iterations as the other spin methods.
     */
    void spinThrice() {
        for(int i = 0; i < 10; i++){

        }
    }

    void raiseError() {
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

    Date currentInstant() {
        return new Date();
    }

    Date currentMoment() {
        return new Date();
    }

    void spinLoop() {
        for(int i = 0; i < 10; i++){

        }
    }

    void pauseLoop() {
        for(int i = 0; i < 10; i++){

        }
    }
}
