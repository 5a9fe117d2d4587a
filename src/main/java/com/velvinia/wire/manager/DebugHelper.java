/*
 * Static helpers print a fixed greeting, and instance helpers read the clock, build Date objects,
 * throw a wrapped exception or run empty loops. No method reads or writes fields, so each can be
 * called alone and in any order. Every letter-suffixed variant repeats the body of its group.
 */
package com.velvinia.wire.manager;

import java.util.Date;

public class DebugHelper {
	/**
	 * Ignores args and writes Hello plus a line separator to standard output.
	 */
	public static void sayHello(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloAgain(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloOnce(String[] args) {
		System.out.println("Hello");
	}

	void checkClockA() {
		// failAt is taken once, but each comparison reads the clock again. Readings in the same
		// millisecond print the second message, later ones print the third, and the first prints
		// only if the wall clock is set backward between reads.
		long failAt = System.currentTimeMillis();
		if(System.currentTimeMillis() < failAt) {
			System.out.println("Time travelling, woo hoo!");
		} else if(System.currentTimeMillis() == failAt) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * Each call allocates a new Date holding the current time, so two calls never return the same
	 * object.
	 */
	Date getDateA() {
		return new Date();
	}

	Date getDateB() {
		return new Date();
	}

	void throwWrappedA() {
        try {
			// Always throws: the checked Exception is caught at once and rethrown as the cause of
			// a RuntimeException, so callers need no throws clause and the method never returns
			// normally.
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwWrappedB() {
        try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Date getDateC() {
		return new Date();
	}

	void checkClockB() {
		long failAt = System.currentTimeMillis();
		if(System.currentTimeMillis() < failAt) {
			System.out.println("Time travelling, woo hoo!");
		} else if(System.currentTimeMillis() == failAt) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void checkClockC() {
		long failAt = System.currentTimeMillis();
		if(System.currentTimeMillis() < failAt) {
			System.out.println("Time travelling, woo hoo!");
		} else if(System.currentTimeMillis() == failAt) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void checkClockD() {
		long failAt = System.currentTimeMillis();
		if(System.currentTimeMillis() < failAt) {
			System.out.println("Time travelling, woo hoo!");
		} else if(System.currentTimeMillis() == failAt) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	Date getDateD() {
		return new Date();
	}

	void throwWrappedC() {
        try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwWrappedD() {
        try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void checkClockE() {
		long failAt = System.currentTimeMillis();
		if(System.currentTimeMillis() < failAt) {
			System.out.println("Time travelling, woo hoo!");
		} else if(System.currentTimeMillis() == failAt) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	Date getDateE() {
		return new Date();
	}

	void spinA() {
		// Runs ten iterations with an empty body and changes no state.
		for(int i = 0; i < 10; i++) {
			// Nothing to do here
		}
	}

	void spinB() {
		for(int i = 0; i < 10; i++) {
			// Nothing to do here
		}
	}

	void spinC() {
		for(int i = 0; i < 10; i++) {
			// Nothing to do here
		}
	}

}
