/*
 * Collects helpers that share no state. Static sayHello variants print "Hello" without reading
 * their argument, and the Date methods return the current time. The loops run ten empty steps,
 * each raiseWrappedError variant always throws a RuntimeException around a checked Exception, and
 * each checkClockMonotonic variant prints which way the wall clock appears to move.
 */
package com.velvinia.wire.fragment.message;

import java.util.Date;

public class MessageNoiseHelper {

	/**
	 * args is not read, so a null array is accepted.
	 */
	public static void sayHello5(String args[]) {
		System.out.println("Hello");
	}
	
	public static void sayHello6(String args[]) {
		System.out.println("Hello");
	}
	
	/**
	 * Builds a new Date for the instant of the call.
	 */
	Date currentDate() {
		return new Date();
	}
	
	/**
	 * i runs from 0 through 9 with an empty body, and then the method returns.
	 */
	void spinTenTimes() {
		for (int i = 0; i < 10; i++) {
		}
	}
	
	/**
	 * The catch turns the checked Exception ("Failed") into an unchecked one and keeps it as the
	 * cause.
	 */
	void raiseWrappedError() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static void sayHello7(String args[]) {
		System.out.println("Hello");
	}
	
	/**
	 * timestamp3 is the first reading. The if and the else-if each read the clock again, so
	 * equality is tested on a third reading. The first branch can be reached when the system clock
	 * is set back between readings.
	 */
	void checkClockMonotonic() {
		long timestamp3 = System.currentTimeMillis();
		if (System.currentTimeMillis() < timestamp3) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == timestamp3) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}
	
	Date currentDate2() {
		return new Date();
	}
	
	Date currentDate3() {
		return new Date();
	}
	
	/**
	 * Same steps as checkClockMonotonic, with timestamp8 as the starting reading.
	 */
	void checkClockMonotonic2() {
		long timestamp8 = System.currentTimeMillis();
		if (System.currentTimeMillis() < timestamp8) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == timestamp8) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}
	
	void checkClockMonotonic3() {
		long timestamp9 = System.currentTimeMillis();
		if (System.currentTimeMillis() < timestamp9) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == timestamp9) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}
	
	Date currentDate4() {
		return new Date();
	}
	
	void spinTenTimes2() {
		for (int i = 0; i < 10; i++) {
		}
	}
	
	void checkClockMonotonic4() {
		long timestamp12 = System.currentTimeMillis();
		if (System.currentTimeMillis() < timestamp12) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == timestamp12) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}
	
	void checkClockMonotonic5() {
		long timestamp13 = System.currentTimeMillis();
		if (System.currentTimeMillis() < timestamp13) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == timestamp13) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}
	
	void raiseWrappedError2() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	void raiseWrappedError3() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	void checkClockMonotonic6() {
		long timestamp14 = System.currentTimeMillis();
		if (System.currentTimeMillis() < timestamp14) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == timestamp14) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}
	
	void spinTenTimes3() {
		for (int i = 0; i < 10; i++) {
		}
    }
	
	void spinTenTimes4() {
		for (int i = 0; i < 10; i++) {
		}
	}
	
}
