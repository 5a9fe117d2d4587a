/*
 * Small helpers with no fields: getters that each return a new Date for the moment of the call,
 * methods that always end in a RuntimeException, empty ten-step loops, Hello printers, and one
 * clock comparison that prints which way time moved. The methods share nothing and need no call
 * order.
 */
package com.velvinia.wire.manager;

import java.util.Date;

public class ClockDiagnostics {
    Date getIssuedDate()  {
        return new Date();
    }

    Date getUpdatedDate() {
        return new Date();
    }

    /**
     * The checked Exception is thrown and caught at once so it can leave as an unchecked
     * RuntimeException with the original as its cause; every call therefore throws, and the method
     * needs no throws clause.
     */
    void failFast() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    Date getCreatedDate() {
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
     * The semicolon is the whole loop body, so i counts from 0 to 9 and nothing else happens.
     */
    void pauseLoop() {
        for (int i = 0; i < 10; i++);
    }

    void raiseFailure() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }

    Date getEndDate()  {
        return new Date();
    }

    public static void printGreeting(String[] args)	{
        System.out.println("Hello");
    }

    void burnCycles() {
        for (int i = 0; i < 10; i++);
    }

    Date getExpiryDate() {
        return new Date();
    }

    void spinIdle() {
        for (int i = 0; i < 10; i++);
    }

    // Check for clock stall
    void checkClockStall() {
        // Each branch reads the clock again, so the tests compare against different readings: with
        // before = 1000, a reading of 1000 in the first test and 1001 in the second prints the
        // forward message.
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

    Date getDeadlineDate() {
        return new Date();
    }

    void propagateFailure() {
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

    public static void main(String[] args) {
        System.out.println("Hello");
    }

    Date getStartDate()	{
        return new Date();
    }

    void crashWithCause() {
        try  {
            throw new Exception("Failed");
        } catch (Exception ex)  {
            throw new RuntimeException(ex);
        }
    }
}
