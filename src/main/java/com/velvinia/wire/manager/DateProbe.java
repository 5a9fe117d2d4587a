/*
 * Stateless helpers with no fields: date getters that each build a new Date at call time, clock
 * checks that sample System.currentTimeMillis and print whether time went back, stood still or
 * moved on, exception methods that always throw, empty counting loops and Hello printers. Nothing
 * is shared between methods, and none depends on another being called first.
 */
package com.velvinia.wire.manager;

import java.util.Date;

public class DateProbe {
    public static void main(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    void checkClockDrift() {
        // The first reading becomes before, and the if and the else-if each take a further
        // reading. A backward jump is reported only when the second reading is lower, and a stall
        // only when the third reading equals the first.
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Throwing and catching locally turns the checked Exception into a RuntimeException, so every
     * call ends in that unchecked exception carrying the original as its cause.
     */
    void propagateFailure() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    // Check for clock ordering violations
    void checkClockOrder() {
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

    public static void printBanner(String[] args) {
        System.out.println("Hello");
    }

    void checkClockSkew() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date getStartDate()	{
        // Like every getter here, this returns the current moment, not a stored start.
        return new Date();
    }

    Date getEndDate()  {
        return new Date();
    }

    void failLoudly() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The loop has no body beyond its semicolon; it runs i from 0 to 9 and returns.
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

    Date getDeadlineDate() {
        return new Date();
    }

    Date getIssuedDate()  {
        return new Date();
    }

    void spinWait() {
        for (int i = 0; i < 10; i++);
    }

    void abortRun() {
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

    void burnCycles() {
        for (int i = 0; i < 10; i++);
    }

    void pauseLoop() {
        for (int i = 0; i < 10; i++);
    }
}
