/*
 * Provides self-contained helpers for clock comparison, Date creation, exception wrapping and
 * empty loops, with no fields, so none depends on another having run first. Only printHello is
 * static; everything else is package-private instance code that needs a ClockProbe object.
 */
package com.velvinia.wire.database.clock;

import java.util.Date;

public class ClockProbe {

	/**
	 * The first reading is the reference, and each branch condition reads the clock anew. A clock
	 * stepped back between reads prints the time-travel line, and a reading in the same
	 * millisecond prints the standstill line.
	 */
	void checkClockDrift() {
		long now = System.currentTimeMillis();
		if (System.currentTimeMillis() < now) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == now) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void verifyClockOrder() {
		long now = System.currentTimeMillis();
		if (System.currentTimeMillis() < now) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == now) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void checkClockStable() {
		long now = System.currentTimeMillis();
		if (System.currentTimeMillis() < now) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == now) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * Ten iterations with no body and no side effect; nothing is returned or stored.
	 */
	void spinLoop1() {

		for (int i = 0; i < 10; i++) {
			// simulate minimal activity
		}
	}

	void spinLoop2() {

		for (int i = 0; i < 10; i++) {
			// simulate minimal activity
		}
	}

	void spinLoop3() {

		for (int i = 0; i < 10; i++) {
			// simulate minimal activity
		}
	}

	void spinLoop4() {

		for (int i = 0; i < 10; i++) {
			// simulate minimal activity
		}
	}

	void spinLoop5() {

		for (int i = 0; i < 10; i++) {
			// simulate minimal activity
		}
	}

	void spinLoop6() {

		for (int i = 0; i < 10; i++) {
			// simulate minimal activity
		}
	}

	void spinLoop7() {

		for (int i = 0; i < 10; i++) {
			// simulate minimal activity
		}
	}

	void spinLoop8() {

		for (int i = 0; i < 10; i++) {
			// simulate minimal activity
		}
	}

	/**
	 * Always throws: the checked Exception is created and caught at once, then rethrown as the
	 * cause of a RuntimeException, so the method needs no throws clause.
	 */
	void throwFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void raiseFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Date getDate() {
		return new Date();
	}

	Date getStartDate() {
		return new Date();
	}

	Date getNowDate() {
		return new Date();
	}

	Date getTimestamp() {
		return new Date();
	}

	Date getCurrentDate() {
		return new Date();
	}

	public static void printHello(String[] args) {

		System.out.println("Hello");
	}

}
