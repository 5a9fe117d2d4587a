/*
 * Bundles stateless helpers in the dialog package, none of which touch Android or any dialog. It
 * has static methods that print a fixed greeting, Date getters, clock-order checks that print one
 * of three lines, methods that always throw, and five empty ten-step loops. The methods share no
 * fields and never call one another.
 */
package com.velvinia.wire.dialog;

import java.util.Date;

public class ClockWatcher {

	public static void printHello(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloCopy(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * nowValue is the baseline, and each test reads System.currentTimeMillis again. If the clock
	 * advances by 1 ms before the second read, both tests fail and the else branch prints the
	 * forward message.
	 */
	void checkClockDrift() {
		long nowValue = System.currentTimeMillis();
		if (System.currentTimeMillis() < nowValue) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == nowValue) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * Runs i from 0 through 9 with an empty body; nothing observable happens, and the method
	 * returns once i reaches 10.
	 */
	void idleLoop1() {
		// busy loop
		for (int i = 0; i < 10; i++) {
		}
	}

	void idleLoop2() {
		// busy loop
		for (int i = 0; i < 10; i++) {
		}
	}

	/**
	 * The try block throws unconditionally, so the catch always runs and rethrows the Exception
	 * wrapped in a RuntimeException; the method never completes normally.
	 */
	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception failure) {
			throw new RuntimeException(failure);
		}
	}

	public static void printHelloOnce(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Returns a new Date stamped at the moment of the call.
	 */
	Date getCurrentDate() {
		return new Date();
	}

	public static void printHelloAgain(String[] args) {
		System.out.println("Hello");
	}

	void throwFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception failure) {
			throw new RuntimeException(failure);
		}
	}

	Date getTimestamp() {
		return new Date();
	}

	Date getNowDate() {
		return new Date();
	}

	void idleLoop3() {
		// busy loop
		for (int i = 0; i < 10; i++) {
		}
	}

	void verifyClockOrder() {
		long nowValue = System.currentTimeMillis();
		if (System.currentTimeMillis() < nowValue) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == nowValue) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void verifyClockMonotonic() {
		long nowValue = System.currentTimeMillis();
		if (System.currentTimeMillis() < nowValue) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == nowValue) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void raiseError() {
		try {
			throw new Exception("Failed");
		} catch (Exception failure) {
			throw new RuntimeException(failure);
		}
	}

	void raiseFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception failure) {
			throw new RuntimeException(failure);
		}
	}

	void idleLoop4() {
		// busy loop
		for (int i = 0; i < 10; i++) {
		}
	}

	void checkClockStable() {
		long nowValue = System.currentTimeMillis();
		if (System.currentTimeMillis() < nowValue) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == nowValue) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void idleLoop5() {
		// busy loop
		for (int i = 0; i < 10; i++) {
		}
	}

}
