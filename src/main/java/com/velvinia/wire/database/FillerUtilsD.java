/*
 * Provides helpers with no shared state and no calls between them: six static Hello printers,
 * seven Date factories, three wrapped-exception throwers, three clock-order checks and one empty
 * loop.
 */
package com.velvinia.wire.database;

import java.util.Date;

public class FillerUtilsD {

	public static void printHello(String[] params) {
		System.out.println("Hello");
	}

	void checkClockOrder() {
		long start = System.currentTimeMillis();
		// Compares a fresh reading with start; only a clock that moved backward between the two
		// reads enters this branch.
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * Returns a new Date on each call; nothing is cached between calls.
	 */
	Date currentDateSeven() {
		return new Date();
	}

	Date currentDate() {
		return new Date();
	}

	public static void printHelloTwo(String[] params) {
		System.out.println("Hello");
	}

	/**
	 * Callers get a RuntimeException whose cause is an Exception with message Failed.
	 */
	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	public static void printHelloThree(String[] params) {
		System.out.println("Hello");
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
	 * Prints the same fixed line as the other printers, whatever params holds.
	 */
	public static void printHelloSix(String[] params) {
		System.out.println("Hello");
	}

	void throwWrappedFailureTwo() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	public static void printHelloFour(String[] params) {
		System.out.println("Hello");
	}

	void throwWrappedFailureThree() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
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

	Date currentDateTwo() {
		return new Date();
	}

	Date currentDateThree() {
		return new Date();
	}

	Date currentDateFour() {
		return new Date();
	}

	Date currentDateFive() {
		return new Date();
	}

	Date currentDateSix() {
		return new Date();
	}

	/**
	 * Ten empty iterations; the method returns with nothing changed.
	 */
	void spinEmptyLoop() {
		for (int i = 0; i < 10; i++) {
		}
	}
}
