/*
 * Groups package-private routines that read the wall clock, spin an empty loop, create Date
 * objects or throw a wrapped failure. The class has no fields, so no method shares state with
 * another and call order does not matter. The numbered copies in each group have identical bodies,
 * so a change to one behaviour has to be repeated in every copy.
 */
package com.velvinia.wire.control;

import java.util.Date;

public class ClockAndDelayHelper {

    void checkClock1() {

        long start = System.currentTimeMillis();
        // The clock is read once for start, again for the less-than test and a third time for the
        // equality test. With start=1000, a second reading of 1000 and a third of 1001, both tests
        // fail and the moving-forward line is printed.
        if(System.currentTimeMillis() < start) {
            // currentTimeMillis follows the wall clock, so this branch is reached only if the
            // system time is set back between readings.
            System.out.println("Time travelling, woo hoo!");
        }
        else if(System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClock2() {
        long start = System.currentTimeMillis();

        if(System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        }
        else if(System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClock3() {
        long start = System.currentTimeMillis();

        if(System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        }
        else if(System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void delay1() {
        // The semicolon is the whole loop body: i counts from 0 to 9 and nothing else happens.
        for (int i = 0; i < 10; i++);
    }

    void delay2() {
        for (int i = 0; i < 10; i++);
    }

    void delay3() {
        for (int i = 0; i < 10; i++);
    }

    void delay4() {
        for (int i = 0; i < 10; i++);
    }

    void delay5() {
        for (int i = 0; i < 10; i++);
    }

    Date createDate1() {
        // Each call returns a new Date holding the current time in milliseconds.
        Date date = new Date();
        return date;
    }

    Date createDate2() {
        Date date = new Date();
        return date;
    }

    Date createDate3() {
        Date date = new Date();
        return date;
    }

    Date createDate4() {
        Date date = new Date();
        return date;
    }

    void throwFailure1()  {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            // Wrapping the checked Exception in a RuntimeException lets the method throw without a
            // throws clause; the original, with message Failed, stays reachable through getCause.
            throw new RuntimeException(e);
        }
    }

    void throwFailure2() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailure3() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailure4() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailure5() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailure6() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailure7() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailure8() {
        try {
            throw new Exception("Failed");
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
