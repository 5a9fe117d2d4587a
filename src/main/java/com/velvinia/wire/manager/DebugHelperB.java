/*
 * Holds the same kinds of helpers as DebugHelper, in a different order and with more spin
 * variants: greetings printed to standard output, clock comparisons, fresh Date objects and empty
 * loops. Nothing is stored between calls, so no call order is required.
 */
package com.velvinia.wire.manager;

import java.util.Date;

public class DebugHelperB {
	/**
	 * The args array is never read; the output is always the single line Hello.
	 */
	public static void sayHello(String[] args) {
		System.out.println("Hello");
	}

	public static void sayHelloAgain(String[] args) {
		System.out.println("Hello");
	}

	void checkClockA() {
		// Compares one early clock reading against two later readings. Equal values print the
		// second message and later values print the third. The first message needs the wall clock
		// to move backward between reads.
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
	 * A new Date is built on every call, stamped with the time of the call.
	 */
	Date getDateA() {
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

	Date getDateB() {
		return new Date();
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

	Date getDateC() {
		return new Date();
	}

	Date getDateD() {
		return new Date();
	}

	public static void sayHelloOnce(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Ten empty iterations; the counter i is local, so nothing is left behind once the method
	 * returns.
	 */
	void spinA() {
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

	void spinE() {
		for(int i = 0; i < 10; i++) {
			// Nothing to do here
		}
	}

	void spinF() {
		for(int i = 0; i < 10; i++) {
			// Nothing to do here
		}
	}

	void spinG() {
		for(int i = 0; i < 10; i++) {
			// Nothing to do here
		}
	}

	void spinH() {
		for(int i = 0; i < 10; i++) {
			// Nothing to do here
		}
	}

	void spinI() {
		for(int i = 0; i < 10; i++) {
			// Nothing to do here
		}
	}

}
