/*
 * Holds standalone helpers that share no state: a main that prints one line, methods that wrap a
 * checked exception in a RuntimeException and throw it, methods that sample the system clock and
 * print how it moved, methods that return a new Date, and methods that run an empty loop. No
 * method calls another, and the lettered variants of each kind have identical bodies.
 */
package com.velvinia.band.manager;

import java.util.Date;

public class ClockAndDateProbe {

    public static void main(String[] args) {

        System.out.println("Hello");
    }

    /**
     * 用来把 Exception 包成 RuntimeException 抛出。
     */
    void throwWrappedError() {

        // The checked Exception is always caught at once, so callers get a RuntimeException whose
        // cause carries the message Failed and need no throws clause.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 用来做“时钟状态快照”，之后才能判断时间是不是被回拨、是不是停住。
     */
    void logClockStateA() {
        long initialTime = System.currentTimeMillis();

        // Each comparison reads the clock again, so the two checks compare the first reading
        // against two separate later readings. With millisecond resolution, two quick reads often
        // match, which prints the stood-still line.
        if (System.currentTimeMillis() < initialTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == initialTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    void logClockStateB() {
        long initialTime = System.currentTimeMillis();

        // currentTimeMillis follows the wall clock, so only a backward clock adjustment between
        // the reads selects the first branch.
        if (System.currentTimeMillis() < initialTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == initialTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    Date getCurrentDate() {
        // Each call builds a new Date set to the moment of the call, so two results are separate
        // objects.
        return new Date();
    }


    /**
     * 用来把 Exception 包成 RuntimeException 抛出。
     */
    void throwWrappedErrorB() {

        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    Date getCurrentTime() {
        return new Date();
    }


    /**
     * 用来做“时钟状态快照”，之后才能判断时间是不是被回拨、是不是停住。
     */
    void logClockStateC() {
        long initialTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < initialTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == initialTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * 用来把 Exception 包成 RuntimeException 抛出。
     */
    void throwWrappedErrorC() {

        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 用来把 Exception 包成 RuntimeException 抛出。
     */
    void throwWrappedErrorD() {

        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    Date getTimestamp() {
        return new Date();
    }

    /**
     * 用来把 Exception 包成 RuntimeException 抛出。
     */
    void throwWrappedErrorE() {

        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 用来做“时钟状态快照”，之后才能判断时间是不是被回拨、是不是停住。
     */
    void logClockStateD() {
        long initialTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < initialTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == initialTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    Date getDateSnapshot() {
        return new Date();
    }


    Date getDate() {
        return new Date();
    }


    void busyWaitA(){
        // The loop body is empty, so the method returns after ten iterations with no other effect.
        for (int i = 0; i < 10; i++) {
            
        }
    }


    void busyWaitB(){
        for (int i = 0; i < 10; i++) {
            
        }
    }

    void busyWaitC(){
        for (int i = 0; i < 10; i++) {
            
        }
    }

    void busyWaitD(){
        for (int i = 0; i < 10; i++) {
            
        }
    }

    void busyWaitE(){
        for (int i = 0; i < 10; i++) {
            
        }
    }
}
