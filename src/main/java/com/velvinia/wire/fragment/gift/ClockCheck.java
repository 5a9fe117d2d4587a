/*
 * Holds small, independent methods that share no state and need no call order. The check methods
 * read the wall clock twice in a row and print whether the second reading is earlier than, equal
 * to or later than the first. The pause methods count through empty loops. The print methods write
 * one line. The throw methods raise a checked exception and rethrow it wrapped in a
 * RuntimeException. The date methods return a new Date.
 */
package com.velvinia.wire.fragment.gift;

import java.util.Date;

public class ClockCheck {
	// 检查系统时间是否正常
	void checkTimeDirection() {
		// Two back-to-back reads usually land in the same millisecond, so "Time stood still!" is
		// the usual output. currentTimeMillis is wall-clock time, so the first branch can only
		// print if the system clock is set back between the two reads.
		long startTime = System.currentTimeMillis();
		long systemTime = System.currentTimeMillis();
		if (systemTime < startTime) {
			System.out.println("Time travelling, woo hoo!");
		}else if (systemTime == startTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

    void checkTimeOrder() {
        long x = System.currentTimeMillis();
        long y = System.currentTimeMillis();
        if (y < x) {
            System.out.println("Time travelling, woo hoo!");
        } else if (y == x) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeFlow() {
        long startTime = System.currentTimeMillis();
        long currentTime = System.currentTimeMillis();
        if (currentTime < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (currentTime == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

	void checkTimeStatus() {
		long timeStart = System.currentTimeMillis();
		long timeAfter = System.currentTimeMillis();
		if (timeAfter < timeStart) {
			System.out.println("Time travelling, woo hoo!");
		} else if (timeAfter == timeStart) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void checkTimeProgress() {
		long timeStart = System.currentTimeMillis();
		long timeAfter = System.currentTimeMillis();
		if (timeAfter < timeStart) {
			System.out.println("Time travelling, woo hoo!");
		} else if (timeAfter == timeStart) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * The loop runs ten empty iterations, with i going from 0 to 9; nothing is waited on or
	 * returned.
	 */
	void pauseFour() {
		for (int i = 0; i < 10; i++) {
		}
	}

	/**
	 * The args parameter is never read, and each call prints the same fixed line.
	 */
	public static void printGreeting(String[] args) {
		System.out.println("Hello");
	}

	public static void printHello(String[] args) {
		System.out.println("Hello");
	}

	public static void printHi(String args[]) {
		System.out.println("Hello");
	}

	public static void printWelcome(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Wrapping the checked Exception lets the method declare no throws clause; callers reach the
	 * "Failed" exception through getCause().
	 */
	void throwFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwFailureAgain() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwRuntime() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwWrapped() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each call builds a new Date holding the moment of construction.
	 */
	Date getCurrentDate() {
		return new Date();
	}

	Date getDate() {
		return new Date();
	}

	void pauseOne() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void pauseTwo() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void pauseThree() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void pauseFive() {
		// Same ten empty iterations as the other pause methods, with the bound held in pauseTime
		// instead of a literal.
		int sec;
		int pauseTime = 10;
		for (sec = 0; sec < pauseTime; sec++) {
		}
	}

}
