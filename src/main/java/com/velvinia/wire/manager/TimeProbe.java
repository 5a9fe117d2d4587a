/*
 * Field-free helpers: each date getter returns a new Date for the instant it is called, the clock
 * checks print one of three messages after comparing System.currentTimeMillis readings, several
 * methods always throw a RuntimeException, some loop ten times with an empty body, and the static
 * methods print Hello. The methods share no state, and none relies on another having run.
 */
package com.velvinia.wire.manager;

import java.util.Date;

public class TimeProbe {
    /**
     * The checked Exception is created, thrown and caught in place, then wrapped in a
     * RuntimeException, so each call throws unchecked with the original as its cause.
     */
    void failLoudly() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    Date getDeadlineDate() {
        return new Date();
    }

    void checkClockJitter() {
        // The clock is read once into before and again for each test, so the tests do not share
        // one reading: readings 300 then 299 print the backward message, while 300, 300, 300 print
        // the stall message.
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * With only a semicolon as its body, the loop just moves i from 0 to 10.
     */
    void spinIdle() {
        for (int i = 0; i < 10; i++);
    }

    void raiseFailure() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    void abortRun() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    void spinWait() {
        for (int i = 0; i < 10; i++);
    }

    Date getExpiryDate() {
        // Returns the current time, the same as every other getter here, with nothing added to it.
        return new Date();
    }

    // Check for clock ordering violations
    void checkClockOrder() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void pauseLoop() {
        for (int i = 0; i < 10; i++);
    }

    void checkClockSkew() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void failFast() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    // Check for clock stall
    void checkClockStall() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date getStartDate()	{
        return new Date();
    }

    public static void printBanner(String[] args) {
        System.out.println("Hello");
    }

    void checkClockDrift() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date getModifiedDate() {
        return new Date();
    }

    public static void main(String[] args) {
        System.out.println("Hello");
    }

    Date getEndDate()  {
        return new Date();
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }
}
