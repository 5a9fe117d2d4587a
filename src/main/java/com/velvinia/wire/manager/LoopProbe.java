/*
 * Field-free helper methods around the clock and control flow: getters that return a new Date
 * holding the call time, several checks that compare successive System.currentTimeMillis values
 * and print a verdict, methods that always raise a RuntimeException, ten-step empty loops, and
 * static methods that print Hello. The methods share no state and are independent of one another,
 * so no call order is required.
 */
package com.velvinia.wire.manager;

import java.util.Date;

public class LoopProbe {
    Date getStartDate()	{
        // Returns the moment of the call; two calls give two separate Date objects, which may hold
        // equal times.
        return new Date();
    }

    void spinWait() {
        // The for statement ends in a semicolon, so the loop body is empty and only i changes,
        // from 0 to 10.
        for (int i = 0; i < 10; i++);
    }

    public static void main(String[] args) {
        System.out.println("Hello");
    }

    void checkClockJitter() {
        // Three clock reads happen in turn: before, one for the less-than test, and one more only
        // if that test fails; for example, readings 700, 700, 702 print the forward message.
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void checkClockSkew() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Ignores args entirely and prints the same line as main.
     */
    public static void printHeader(String[] args) {
        System.out.println("Hello");
    }

    void failFast() {
        // The checked Exception never leaves the method: it is caught at once and rethrown inside
        // a RuntimeException, so callers need no throws clause but always get that exception.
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

    void propagateFailure() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    public static void printBanner(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    void checkClockDrift() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date getEndDate()  {
        return new Date();
    }

    void spinIdle() {
        for (int i = 0; i < 10; i++);
    }

    void failLoudly() {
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

    void abortRun() {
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

    void rethrowFailure() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }
}
