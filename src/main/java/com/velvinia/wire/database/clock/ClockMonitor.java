/*
 * Gathers independent helpers around the system clock and standard output; no method calls another
 * and no state is shared, so call order never matters. The static printHello variants print one
 * fixed line and ignore their argument. The Date getters build a fresh Date on each call. The
 * clock checks compare successive System.currentTimeMillis readings and print one of three lines.
 * The throw methods always end in an unchecked exception, and the spin loops count to ten with
 * empty bodies.
 */
package com.velvinia.wire.database.clock;

import java.util.Date;

public class ClockMonitor {

	public static void printHello(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloCopy(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloAgain(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Each call returns a new Date set to the current instant, so two calls give separate objects
	 * that may differ by a few milliseconds.
	 */
	Date getDate() {
		return new Date();
	}

	Date getStartDate() {
		return new Date();
	}

	Date getEndDate() {
		return new Date();
	}

	/**
	 * Takes one reference reading, then reads the clock again for each comparison, so the equality
	 * test sees a later reading than the first test did. For example, if both later reads match a
	 * reference of 1000 ms, the standstill line prints; any later reading falls through to the
	 * forward message.
	 */
	void checkClockDrift() {
		long nowReference = System.currentTimeMillis();
		if (System.currentTimeMillis() < nowReference) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == nowReference) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	Date getNowDate() {
		return new Date();
	}

	void verifyClockOrder() {
		long nowReference = System.currentTimeMillis();
		if (System.currentTimeMillis() < nowReference) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == nowReference) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void throwFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	Date getTimestamp() {
		return new Date();
	}

	void checkClockStable() {
		long nowReference = System.currentTimeMillis();
		if (System.currentTimeMillis() < nowReference) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == nowReference) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public static void printHelloOnce(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloTwice(String[] args) {
		System.out.println("Hello");
	}

	void checkClockTrend() {
		long nowReference = System.currentTimeMillis();
		if (System.currentTimeMillis() < nowReference) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == nowReference) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void throwWrapped() {
		try {
			throw new Exception("Failed");
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
	}

	void verifyClockMonotonic() {
		long nowReference = System.currentTimeMillis();
		if (System.currentTimeMillis() < nowReference) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == nowReference) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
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
