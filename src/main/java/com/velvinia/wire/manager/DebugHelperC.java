/*
 * Groups greeting printers, exception-wrapping helpers, Date factories, clock comparisons and
 * empty loops. It has no fields, so every method stands alone. The wrapping helpers are the only
 * ones that end by throwing.
 */
package com.velvinia.wire.manager;

import java.util.Date;

public class DebugHelperC {
	/**
	 * Prints Hello on its own line and ignores args, which may be null.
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

	void throwWrappedA() {
        try {
			// The thrown Exception with message Failed is caught immediately and becomes the cause
			// of an unchecked RuntimeException. Callers therefore see only RuntimeException, with
			// the original available through getCause.
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns a newly allocated Date for the current moment.
	 */
	Date getDateA() {
		return new Date();
	}

	void throwWrappedB() {
        try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Date getDateB() {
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

	void throwWrappedE() {
        try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwWrappedF() {
        try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Date getDateC() {
		return new Date();
	}

	void checkClockA() {
		// The branch taken depends on the clock read at each comparison, not on failAt alone. A
		// tie prints the second message and a later reading prints the third.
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

	Date getDateE() {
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

	void spinA() {
		// Loops ten times doing nothing.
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

	void spinD() {
		for(int i = 0; i < 10; i++) {
			// Nothing to do here
		}
	}

}
