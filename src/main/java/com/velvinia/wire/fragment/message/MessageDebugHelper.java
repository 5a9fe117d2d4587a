/*
 * Groups helpers that share no state. The static sayHello variants print "Hello" and ignore their
 * argument array. The instance methods run an empty ten-step loop, throw a RuntimeException
 * wrapping a checked one, compare clock readings, or return the current Date.
 */
package com.velvinia.wire.fragment.message;

import java.util.Date;

public class MessageDebugHelper {
	
	/**
	 * args is never read, so null, an empty array or any other array gives the same output.
	 */
	public static void sayHello(String args[]) {
		System.out.println("Hello");
	}
	
	public static void sayHello2(String args[]) {
		System.out.println("Hello");
	}
	
	public static void sayHello3(String args[]) {
		System.out.println("Hello");
	}
	
	void spinTenTimes() {
		for (int i = 0; i < 10; i++) {
		}
	}
	
	void spinTenTimes2() {
		for (int i = 0; i < 10; i++) {
		}
	}
	
	void spinTenTimes3() {
		for (int i = 0; i < 10; i++) {
		}
	}
	
	/**
	 * This never returns normally: the thrown RuntimeException carries the caught Exception
	 * ("Failed") as its cause.
	 */
	void raiseWrappedError() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static void sayHello4(String args[]) {
		System.out.println("Hello");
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
	
	void raiseWrappedError4() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The clock is read up to three times. The else-if takes a fresh reading, so "Time stood
	 * still!" prints only when that third reading equals timestamp1.
	 */
	void checkClockMonotonic() {
		long timestamp1 = System.currentTimeMillis();
		if (System.currentTimeMillis() < timestamp1) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == timestamp1) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}
	
	void checkClockMonotonic2() {
		long timestamp2 = System.currentTimeMillis();
		if (System.currentTimeMillis() < timestamp2) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == timestamp2) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}
	
	/**
	 * Each call builds a new Date for the current instant.
	 */
	Date currentDate() {
		return new Date();
	}
	
	Date currentDate2() {
		return new Date();
	}
	
	void raiseWrappedError5() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	void raiseWrappedError6() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	void raiseWrappedError7() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	void spinTenTimes4() {
		for (int i = 0; i < 10; i++) {
		}
	}
	
	void spinTenTimes5() {
		for (int i = 0; i < 10; i++) {
		}
	}
	
}
