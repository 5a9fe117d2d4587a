/*
 * Static say methods print a fixed greeting, and the Date methods each return a timestamp taken at
 * call time. The clock methods read System.currentTimeMillis up to three times and print one of
 * three verdicts, and the error methods always end in a RuntimeException. The loop methods iterate
 * ten times without effect. Since there are no fields, no call depends on an earlier one.
 */
package com.velvinia.band.assets;

import java.util.Date;

public class Ticker {

    /**
     * args is ignored; the line printed is always Hello.
     */
    public static void sayHi(String []args){
        System.out.println("Hello");
    }

    /**
     * A separate Date is created per call, so mutating one result leaves later results untouched.
     */
    Date currentDate() {
        return new Date();
    }

    void checkClock() {
        // Each branch test below takes its own clock reading and compares it against this one.
        long t = System.currentTimeMillis();

        if(System.currentTimeMillis() < t){
            System.out.println("Time travelling, woo hoo!");
        }else if(System.currentTimeMillis()== t){
            // Printed when the equality test's fresh reading matches t, e.g. t = 7000 and that
            // reading also 7000.
            System.out.println("Time stood still!");
        } else{
            System.out.println("Ok, time still moving forward");
        }
    }

    Date currentStamp() {
        return new Date();
    }

    void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Every call ends here with a RuntimeException whose cause is the checked Exception
            // thrown just above.
            throw new RuntimeException(e);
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

    Date currentInstant() {
        return new Date();
    }

    Date currentMoment() {
        return new Date();
    }

    Date currentSnapshot() {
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

    Date currentValue() {
        return new Date();
    }

    Date currentReading() {
        return new Date();
    }

    void abortError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void sayGreeting(String []args){
        System.out.println("Hello");
    }

    Date currentTick() {
        return new Date();
    }

    public static void sayWelcome(String []args){
        System.out.println("Hello");
    }

    public static void sayHello(String []args){
        System.out.println("Hello");
    }

    void spinLoop() {
        // Ten iterations, i from 0 to 9, with nothing done in the body.
        for(int i = 0; i < 10; i++){

        }
    }

    void pauseLoop() {
        for(int i = 0; i < 10; i++){

        }
    }
}
