/*
 * Collects stateless helpers with no fields: two static printers, three Date factories, eight
 * methods that throw a wrapped checked exception, three clock-order checks and four empty loops,
 * none of which depends on another.
 */
package com.velvinia.wire.database;

import java.util.Date;

public class FillerUtilsE {

	public static void printHello(String[] params) {
		System.out.println("Hello");
	}

	public static void printHelloTwo(String[] params) {
		System.out.println("Hello");
	}

	void checkClockOrder() {
		long start = System.currentTimeMillis();
		// A true result here needs the second clock sample to precede start, which only a backward
		// clock change can produce.
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			// Needs the third sample to match start exactly, for example all three reads returning
			// 7000 within one millisecond.
			System.out.println("Time stood still!");
		} else {
			// Any other outcome ends here, including a second sample equal to start followed by a
			// later third one.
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

	Date currentDate() {
		return new Date();
	}

	/**
	 * Always throws; wrapping keeps the checked Exception reachable through getCause() while the
	 * method declares no checked exceptions.
	 */
	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	void throwWrappedFailureEight() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	/**
	 * No work is done inside the loop, so the only effect is ten increments of a local.
	 */
	void spinEmptyLoop() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinEmptyLoopTwo() {
		for (int i = 0; i < 10; i++) {
		}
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

	void spinEmptyLoopThree() {
		for (int i = 0; i < 10; i++) {
		}
	}

	Date currentDateTwo() {
		return new Date();
	}

	void throwWrappedFailureSix() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	void spinEmptyLoopFour() {
		for (int i = 0; i < 10; i++) {
		}
	}

	Date currentDateThree() {
		return new Date();
	}

	void throwWrappedFailureSeven() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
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
}
