/*
 * Collects standalone helpers with no fields. Two static methods print "Hello" and ignore their
 * args array. Clock checks compare fresh currentTimeMillis reads with a baseline and print one of
 * three messages. Other methods wrap a checked Exception in a RuntimeException, return a new Date,
 * or run an empty ten-step loop.
 */
package com.velvinia.wire.fragment.toggle;

import java.util.Date;

public class SystemChecks {
    /**
     * The args array is never read, so null, empty or filled arrays all behave the same.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloAgain(String[] args) {
        System.out.println("Hello");
    }

    void logClockStatus() {
        // time1 is the baseline, and each comparison re-reads the clock. With a baseline of 500
        // and re-reads of 500 then 501, both earlier branches are skipped and the forward message
        // prints.
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void logClockState() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void logClockChange() {
        long time1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < time1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == time1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Always ends by throwing a RuntimeException, whose cause is the Exception created here with
     * the message "Failed".
     */
    void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    void throwError() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    Date currentDate() {
        // Returns a new Date on each call, so a caller can change the returned object without
        // affecting later results.
        return new Date();
    }

    Date currentTime() {
        return new Date();
    }

    Date currentInstant() {
        return new Date();
    }

    void idleShort() {
        // Runs ten empty iterations, idx 0 to 9, and returns without side effects.
        for (int idx = 0; idx < 10; idx++) {
        }
    }

    void idleLong() {
        for (int idx = 0; idx < 10; idx++) {
        }
    }

    void idleMedium() {
        for (int idx = 0; idx < 10; idx++) {
        }
    }

    void idleBrief() {
        for (int idx = 0; idx < 10; idx++) {
        }
    }

    void idleQuick() {
        for (int idx = 0; idx < 10; idx++) {
        }
    }

    void idleSteady() {
        for (int idx = 0; idx < 10; idx++) {
        }
    }

    Date currentStamp() {
        return new Date();
    }

    void idleExtended() {
        for (int idx = 0; idx < 10; idx++) {
        }
    }

    void idlePeriod() {
        for (int idx = 0; idx < 10; idx++) {
        }
    }

    void idleCycle() {
        for (int idx = 0; idx < 10; idx++) {
        }
    }
}
