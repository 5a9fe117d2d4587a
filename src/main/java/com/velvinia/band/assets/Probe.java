/*
 * Many methods compare successive System.currentTimeMillis readings and print whether time went
 * backwards, stood still or moved on. The rest return a new Date, throw a RuntimeException
 * wrapping a checked Exception, print a fixed greeting or loop ten times with an empty body. Every
 * clock method repeats the same three-way branch with its own readings, so no method sees
 * another's result. Without fields, calls are independent and can come in any order.
 */
package com.velvinia.band.assets;

import java.util.Date;

public class Probe {

    void checkClock() {
        // t anchors the comparison; a second reading feeds the first test and a third reading
        // feeds the equality test.
        long t = System.currentTimeMillis();

        // True only if the wall clock was moved back between the two reads, e.g. t = 5000 and the
        // next reading 4990 after an adjustment.
        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            // Printed when the second reading is not below t and the third equals t, meaning the
            // calls landed in one millisecond.
            System.out.println("Time stood still!");
        } else{
            // Any other outcome ends here, normally because at least one millisecond elapsed, e.g.
            // t = 5000 and the third reading 5001.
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

    /**
     * Returns a new Date each time, so callers may modify it without affecting each other.
     */
    Date currentDate() {
        return new Date();
    }

    Date currentStamp() {
        return new Date();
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

    void measureClock() {
        long t = System.currentTimeMillis();

        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentInstant() {
        return new Date();
    }

    void raiseError() {
        try {
            // Caught immediately below, so the method never returns normally.
            throw new Exception("Failed");
        } catch (Exception e) {
            // The cause chain keeps the original message Failed for callers that inspect
            // getCause().
            throw new RuntimeException(e);
        }
    }

    Date currentMoment() {
        return new Date();
    }

    void inspectClock() {
        long t = System.currentTimeMillis();

        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
        }
    }

    void ensureClock() {
        long t = System.currentTimeMillis();

        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentSnapshot() {
        return new Date();
    }

    void auditClock() {
        long t = System.currentTimeMillis();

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

    Date currentValue() {
        return new Date();
    }

    /**
     * Prints Hello whatever args contains.
     */
    public static void sayHello(String []args){
        System.out.println("Hello");
    }
    void spinLoop() {
        // An empty body over i = 0..9; like the other loop methods, it changes nothing.
        for(int i = 0; i < 10; i++){

        }
    }

    void spinOnceMore() {
        for(int i = 0; i < 10; i++){

        }
    }

    void pauseLoop() {
        for(int i = 0; i < 10; i++){

        }
    }
}
