/*
 * Supplies stateless helpers: five static methods that write Hello to standard output, and
 * instance methods that create Dates, throw a RuntimeException wrapping a checked one, report how
 * successive clock readings compare, and run empty ten-step loops.
 */
package com.velvinia.wire.database;

import java.util.Date;

public class FillerUtilsC {

	/**
	 * The argument plays no part; each call prints one line.
	 */
	public static void printHello(String[] params) {
		System.out.println("Hello");
	}

	public static void printHelloTwo(String[] params) {
		System.out.println("Hello");
	}

	public static void printHelloThree(String[] params) {
		System.out.println("Hello");
	}

	public static void printHelloFour(String[] params) {
		System.out.println("Hello");
	}

	/**
	 * Each call allocates its own Date holding the current time in milliseconds.
	 */
	Date currentDate() {
		return new Date();
	}

	Date currentDateTwo() {
		return new Date();
	}

	void checkClockOrder() {
		long start = System.currentTimeMillis();
		// A second sample earlier than start, as when the system clock is set back between the two
		// reads, is what prints the first message.
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			// Printed when the third sample equals start, as when all three reads land in the same
			// millisecond, for example 2000, 2000 and 2000.
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * The loop variable i runs 0 through 9 and is then discarded.
	 */
	void spinEmptyLoop() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinEmptyLoopTwo() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinEmptyLoopThree() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinEmptyLoopFour() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinEmptyLoopFive() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinEmptyLoopSix() {
		for (int i = 0; i < 10; i++) {
		}
	}

	public static void printHelloFive(String[] params) {
		System.out.println("Hello");
	}

	void checkClockOrderThree() {
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void checkClockOrderFour() {
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void checkClockOrderTwo() {
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * The try block always throws, so the catch always runs and turns the checked Exception into
	 * an unchecked one that keeps it as the cause.
	 */
	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	void throwWrappedFailureTwo() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	Date currentDateThree() {
		return new Date();
	}
}
