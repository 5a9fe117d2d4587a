/*
 * Holds standalone helpers that share no state and never call one another: static methods that
 * print a fixed greeting, and instance methods that return the current time, throw a wrapped
 * exception, compare successive clock readings or count through an empty loop.
 */
package com.velvinia.wire.database;

import java.util.Date;

public class FillerUtilsA {

	/**
	 * Ignores its argument, so any array or null gives the same single line on standard output.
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

	public static void printHelloFive(String[] params) {
		System.out.println("Hello");
	}

	public static void printHelloSix(String[] params) {
		System.out.println("Hello");
	}

	/**
	 * Builds a fresh Date from the system clock on every call, so two results are distinct objects
	 * even when their times match.
	 */
	Date currentDate() {
		return new Date();
	}

	Date currentDateTwo() {
		return new Date();
	}

	Date currentDateThree() {
		return new Date();
	}

	/**
	 * Always ends by throwing: the checked Exception is caught at once and rethrown as the cause
	 * of a RuntimeException, so no throws clause is needed.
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

	void checkClockOrder() {
		long start = System.currentTimeMillis();
		// Each branch reads the clock again, so the tests compare different samples; with start
		// 1000, a second read of 1000 skips this branch and a third read of 1001 prints the
		// forward message.
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void throwWrappedFailureThree() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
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

	void throwWrappedFailureFour() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	void throwWrappedFailureFive() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	/**
	 * Counts i from 0 to 9 with an empty body and leaves no state or output behind.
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
}
