/*
 * Stateless helpers with no fields: clock checks that take System.currentTimeMillis readings in
 * sequence and print whether time went back, stayed put or advanced, date getters that return a
 * new Date for each call, empty ten-pass loops, failure methods that always throw, and Hello
 * printers. The methods neither share state nor call each other, so they may run in any order.
 */
package com.velvinia.wire.manager;

import java.util.Date;

public class StopwatchProbe {
    /**
     * Only the empty statement runs inside the loop, so nothing but the counter changes.
     */
    void burnCycles() {
        for (int i = 0; i < 10; i++);
    }

    public static void main(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printBanner(String[] args) {
        System.out.println("Hello");
    }

    void checkClockDrift() {
        // The clock is read anew for each comparison, so before = 900 followed by readings of 900
        // and 901 skips the stall message and prints the forward one; the backward message needs
        // the second reading to be below the first.
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * The local throw and catch turn a checked Exception into a RuntimeException with the original
     * as its cause, so every call throws unchecked.
     */
    void propagateFailure() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    void raiseFailure() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    void checkClockSkew() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public static void printHeader(String[] args) {
        System.out.println("Hello");
    }

    void failFast() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    public static void printNotice(String[] args) {
        System.out.println("Hello");
    }

    // Check for clock stall
    void checkClockStall() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void spinIdle() {
        for (int i = 0; i < 10; i++);
    }

    // Check for clock ordering violations
    void checkClockOrder() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void spinWait() {
        for (int i = 0; i < 10; i++);
    }

    Date getStartDate()	{
        return new Date();
    }

    void checkClockJitter() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void checkClockWindow() {
        // System.currentTimeMillis counts whole milliseconds, so back-to-back reads can return
        // equal values and reach the stall message.
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date getEndDate()  {
        return new Date();
    }

    Date getDeadlineDate() {
        return new Date();
    }
}
