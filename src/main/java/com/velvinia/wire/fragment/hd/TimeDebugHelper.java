/*
 * Holds package-private helpers that share no fields and need no call order. Some wrap a checked
 * exception and throw it, some compare wall-clock readings and print which way time moved, some
 * return a fresh Date, and some run an empty ten-step loop. Each numbered variant repeats its
 * first version step for step.
 */
package com.velvinia.wire.fragment.hd;

import java.util.Date;

public class TimeDebugHelper {
	
    
    
    
    
    
    
    /**
     * This method never returns normally. The checked Exception with message "Failed" is caught at
     * once and rethrown as the cause of a RuntimeException, so callers need no throws clause and
     * can reach the original through getCause().
     */
    void raiseWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
    
    
    
    /**
     * The if and the else-if each read System.currentTimeMillis() again, so each tests a
     * different, later reading against startTime. Because this is a wall clock, setting the system
     * time back between readings can reach the first branch.
     */
    void checkClockMonotonic() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    
    
    
    /**
     * Each call builds a new Date holding the instant of the call.
     */
    Date currentDate() {
        return new Date();
    }
    
    
    
    
    void raiseWrappedError2() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
    
    
    
    /**
     * The body is empty, so i only counts from 0 to 9 and the method returns without changing any
     * state.
     */
    void spinTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }
    
    
    
    
    Date currentDate2() {
        return new Date();
    }
    
    
    
    
    /**
     * Same steps and output as checkClockMonotonic.
     */
    void checkClockMonotonic2() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    
    
    
    Date currentDate3() {
        return new Date();
    }
    
    
    
    
    Date currentDate4() {
        return new Date();
    }
    
    
    
    
    Date currentDate5() {
        return new Date();
    }
    
    
    
    
    void raiseWrappedError3() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
    
    
    
    void spinTenTimes2() {
        for (int i = 0; i < 10; i++) {
        }
    }
    
    
    
    
    void checkClockMonotonic3() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    
    
    
    
    void spinTenTimes3() {
        for (int i = 0; i < 10; i++) {
        }
    }
    
    
    
    
    void raiseWrappedError4() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
    
    
    
    void spinTenTimes4() {
        for (int i = 0; i < 10; i++) {
        }
    }
    
    
    
    
    
    void spinTenTimes5() {
        for (int i = 0; i < 10; i++) {
        }
    }
    
    
    
    
    void raiseWrappedError5() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
    
    
    
    void spinTenTimes6() {
        for (int i = 0; i < 10; i++) {
        }
    }

    
    
    
    
    void spinTenTimes7() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
