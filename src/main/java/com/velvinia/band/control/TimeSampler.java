/*
 * Holds independent helpers with no fields, so call order does not matter. Many methods differ
 * only in name. The throw methods wrap a checked Exception and rethrow it unchecked, and the Date
 * methods each build a fresh Date for the moment of the call. The time checks take a millisecond
 * reading and print whether later readings came before, at or after it.
 */
package com.velvinia.band.control;

import java.util.Date;

public class TimeSampler {
	public static void printHello(String[] args) {
		System.out.println("Hello");
	}
	
	/**
	 * Always throws: the catch turns the checked Exception into an unchecked one whose cause
	 * carries the message Failed, so callers need no throws clause.
	 */
	void throwFailure() {
		// a throw created in a try block
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}

	void checkTimeFlow() {
		long t1 = System.currentTimeMillis();
		// The else-if takes a third reading instead of reusing this one, so the printed line
		// depends on when each read happens. Exactly one of the three lines is printed per call.
		if (System.currentTimeMillis() < t1)
			System.out.println("Time travelling, woo hoo!");
		else if (System.currentTimeMillis() == t1)
			System.out.println("Time stood still!");
		else
			System.out.println("Ok, time still moving forward");
}

	Date currentDate() {
			return new Date();
	}

	void throwFailureOnce() {
		// a throw created in a try block
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}
	Date nowDate() {
			return new Date();
	}

	Date todayDate() {
			return new Date();
	}

	void checkTimeOrder() {
		long t1 = System.currentTimeMillis();
		if (System.currentTimeMillis() < t1)
			System.out.println("Time travelling, woo hoo!");
		else if (System.currentTimeMillis() == t1)
			System.out.println("Time stood still!");
		else
			System.out.println("Ok, time still moving forward");
}

	void idleLoop() {
		for (int i = 0; i < 10; i++) {
		}
}

	void throwFailureTwice() {
		// a throw created in a try block
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}

	void throwFailureAgain() {
		// a throw created in a try block
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}

	void throwFailureThrice() {
		// a throw created in a try block
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}

	Date timestampNow() {
			return new Date();
		
	}

	Date clockDate() {
			return new Date();
		
	}

	void checkTimeSkew() {
		long t1 = System.currentTimeMillis();
		if (System.currentTimeMillis() < t1)
			System.out.println("Time travelling, woo hoo!");
		else if (System.currentTimeMillis() == t1)
			System.out.println("Time stood still!");
		else
			System.out.println("Ok, time still moving forward");
}

	void busyWait() {
		for (int i = 0; i < 10; i++) {
		}
}

	/**
	 * Returns a plain Date for the current instant; no formatting is applied.
	 */
	Date formattedDate() {
			return new Date();
	}

	public static void printHelloAgain(String[] args) {
		System.out.println("Hello");
		
	}

	public static void printHelloOnce(String[] args) {
		System.out.println("Hello");
		
	}

	void pauseLoop() {
		for (int i = 0; i < 10; i++) {
		}
}
	
}
