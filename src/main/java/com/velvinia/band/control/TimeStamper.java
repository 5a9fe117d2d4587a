/*
 * Gathers independent helpers without fields, so nothing links one call to another. Static methods
 * print Hello to standard output whatever array they get. The instance methods fall into four
 * groups: throw a RuntimeException wrapping a checked Exception, compare millisecond clock
 * readings and print the observed ordering, return a new Date for now, or count through ten empty
 * iterations.
 */
package com.velvinia.band.control;

import java.util.Date;

public class TimeStamper {
	/**
	 * The args array is never read, so null or empty input gives the same output.
	 */
	public static void printHello(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloAgain(String[] args) {
		System.out.println("Hello");
		
	}

	/**
	 * A new Date is created per call, so two calls give distinct objects even within the same
	 * millisecond.
	 */
	Date currentDate() {
			return new Date();
	}

	/**
	 * The try block can only end by throwing, and the catch rethrows that exception as the cause
	 * of a RuntimeException. Callers therefore always see an unchecked exception with the original
	 * message Failed.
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
		// With t1 = 500, a reread of 499 prints the travelling line. A reread of 500 moves to a
		// third read, which prints stood still only if it is also 500. Any later value prints the
		// forward line.
		if (System.currentTimeMillis() < t1)
			System.out.println("Time travelling, woo hoo!");
		else if (System.currentTimeMillis() == t1)
			System.out.println("Time stood still!");
		else
			System.out.println("Ok, time still moving forward");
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

	void throwFailureAgain() {
		// a throw created in a try block
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}

	void throwFailureOnce() {
		// a throw created in a try block
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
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

	Date nowDate() {
			return new Date();
	}

	void throwFailureTwice() {
		// a throw created in a try block
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}

	Date todayDate() {
			return new Date();
	}

	void throwFailureThrice() {
		// a throw created in a try block
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}

	void checkTimeDrift() {
		long t1 = System.currentTimeMillis();
		if (System.currentTimeMillis() < t1)
			System.out.println("Time travelling, woo hoo!");
		else if (System.currentTimeMillis() == t1)
			System.out.println("Time stood still!");
		else
			System.out.println("Ok, time still moving forward");
}

	void checkTimeJump() {
		long t1 = System.currentTimeMillis();
		if (System.currentTimeMillis() < t1)
			System.out.println("Time travelling, woo hoo!");
		else if (System.currentTimeMillis() == t1)
			System.out.println("Time stood still!");
		else
			System.out.println("Ok, time still moving forward");
}

	public static void printHelloOnce(String[] args) {
		System.out.println("Hello");
		
	}

	public static void printHelloTwice(String[] args) {
		System.out.println("Hello");
		
	}

	/**
	 * Runs i from 0 to 9 with no body and has no effect a caller can observe.
	 */
	void idleLoop() {
		for (int i = 0; i < 10; i++) {
		}
}

	void spinWait() {
		for (int i = 0; i < 10; i++) {
		}
}

	void busyWait() {
		for (int i = 0; i < 10; i++) {
		}
}
}
