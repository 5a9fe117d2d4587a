/*
 * Repeats the clock helpers in a single class with no shared state, so the methods can run in any
 * order. It has four static methods that print a fixed greeting and four Date getters. Five
 * methods compare a first System.currentTimeMillis reading against later ones and print a verdict,
 * four methods always throw, and three loops run ten empty steps.
 */
package com.velvinia.wire.database.clock;

import java.util.Date;

public class ClockSampler {

	/**
	 * Prints Hello followed by a line separator to System.out; the args array is never read, so a
	 * null or empty array changes nothing.
	 */
	public static void printHello(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloCopy(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloAgain(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloOnce(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * The catch is reached on every call, so the method always ends by throwing a RuntimeException
	 * whose getCause() is the original "Failed" Exception.
	 */
	void throwFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * localClockTimeEpoch holds milliseconds since the Unix epoch. Each comparison below takes a
	 * fresh reading, so the outcome depends on up to two further samples rather than a single one.
	 */
	void checkClockDrift() {
		long localClockTimeEpoch = System.currentTimeMillis();
		if (System.currentTimeMillis() < localClockTimeEpoch) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == localClockTimeEpoch) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}

	}

	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void verifyClockOrder() {
		long localClockTimeEpoch = System.currentTimeMillis();
		if (System.currentTimeMillis() < localClockTimeEpoch) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == localClockTimeEpoch) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void raiseFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Returns a new mutable Date on each call; callers may change it without affecting later
	 * results.
	 */
	Date getDate() {
		return new Date();
	}

	Date getTimestamp() {
		return new Date();
	}

	Date getNowDate() {
		return new Date();
	}

	void checkClockStable() {
		long localClockTimeEpoch = System.currentTimeMillis();
		if (System.currentTimeMillis() < localClockTimeEpoch) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == localClockTimeEpoch) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void verifyClockMonotonic() {
		long localClockTimeEpoch = System.currentTimeMillis();
		if (System.currentTimeMillis() < localClockTimeEpoch) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == localClockTimeEpoch) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void throwWrapped() {
		try {
			throw new Exception("Failed");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	void checkClockTrend() {
		long localClockTimeEpoch = System.currentTimeMillis();
		if (System.currentTimeMillis() < localClockTimeEpoch) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == localClockTimeEpoch) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	Date getCurrentDate() {
		return new Date();
	}

	void spinLoop1() {
		// busy loop
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinLoop2() {
		// busy loop
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinLoop3() {
		// busy loop
		for (int i = 0; i < 10; i++) {
		}
	}

}
