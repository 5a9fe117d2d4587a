/*
 * Stateless helpers with no fields, built around the system clock. Each date getter returns a new
 * Date for the instant it is called, and several check methods compare consecutive
 * System.currentTimeMillis readings and print one of three messages. The rest loop ten times doing
 * nothing, print Hello or always throw. No method reads or writes shared state, so calls can come
 * in any order.
 */
package com.velvinia.wire.manager;

import java.util.Date;

public class ClockProbe {
    /**
     * All four static printers, this one included, ignore args and print the same line; only main
     * has the signature a JVM launch looks for.
     */
    public static void main(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printBanner(String[] args) {
        System.out.println("Hello");
    }

    Date getStartDate()	{
        return new Date();
    }

    void checkClockJitter() {
        // Each test takes its own reading: with before = 500, the stall message needs the third
        // reading to be 500 too, and a third reading of 501 prints the forward message even if the
        // second reading matched.
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date getIssuedDate()  {
        return new Date();
    }

    Date getModifiedDate() {
        return new Date();
    }

    void checkClockDrift() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public static void printNotice(String[] args) {
        System.out.println("Hello");
    }

    void checkClockSkew() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * An empty statement is the loop body; the loop only advances i to 10.
     */
    void spinIdle() {
        for (int i = 0; i < 10; i++);
    }

    Date getEndDate()  {
        return new Date();
    }

    void spinWait() {
        for (int i = 0; i < 10; i++);
    }

    // Check for clock stall
    void checkClockStall() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date getDeadlineDate() {
        return new Date();
    }

    /**
     * A freshly thrown checked Exception is wrapped in a RuntimeException, so each call throws
     * unchecked with the original as its cause.
     */
    void failFast() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    void burnCycles() {
        for (int i = 0; i < 10; i++);
    }

    void raiseFailure() {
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

    void pauseLoop() {
        for (int i = 0; i < 10; i++);
    }
}
