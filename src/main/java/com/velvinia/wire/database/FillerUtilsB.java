/*
 * Groups independent helpers that keep no fields: two static printers, date factories,
 * clock-comparison checks, wrapped-failure throwers and empty counting loops, each callable in any
 * order without affecting the others.
 */
package com.velvinia.wire.database;

import java.util.Date;

public class FillerUtilsB {

	/**
	 * Never returns normally; the thrown RuntimeException carries the original checked Exception,
	 * with message Failed, as its cause.
	 */
	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	/**
	 * Returns a new Date set to the moment of the call.
	 */
	Date currentDate() {
		return new Date();
	}

	/**
	 * The params array is never read.
	 */
	public static void printHello(String[] params) {
		System.out.println("Hello");
	}

	void checkClockOrder() {
		// start is the first of up to three clock samples taken by this method.
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public static void printHelloTwo(String[] params) {
		System.out.println("Hello");
	}

	void throwWrappedFailureTwo() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	void throwWrappedFailureThree() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	Date currentDateTwo() {
		return new Date();
	}

	/**
	 * Performs ten iterations with nothing in the body, so the call has no observable result.
	 */
	void spinEmptyLoop() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void throwWrappedFailureFour() {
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

	void spinEmptyLoopTwo() {
		for (int i = 0; i < 10; i++) {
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

	void checkClockOrderFive() {
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	Date currentDateThree() {
		return new Date();
	}

	Date currentDateFour() {
		return new Date();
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
}
