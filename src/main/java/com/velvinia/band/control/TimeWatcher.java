/*
 * Collects helpers with no shared fields, so they may be called in any order. Printers emit Hello
 * and disregard their arguments. The throw methods convert a checked Exception into an unchecked
 * one, and the Date methods return the current instant. The time checks print one of three lines
 * from successive clock readings, and the loop methods spin ten empty passes.
 */
package com.velvinia.band.control;

import java.util.Date;

public class TimeWatcher {

	public static void printHelloAgain(String[] args) {
		System.out.println("Hello");
		
	}

	public static void printHelloOnce(String[] args) {
		System.out.println("Hello");
		
	}

	 /**
	  * Every call throws a RuntimeException whose cause is an Exception with message Failed. The
	  * wrap lets the method declare no throws clause.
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
			// Up to three clock reads happen here. The branch chosen depends on the second read,
			// and on a third read when the second equals t1.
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
		}	}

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

	void checkTimeDrift() {
		long t1 = System.currentTimeMillis();
		if (System.currentTimeMillis() < t1)
			System.out.println("Time travelling, woo hoo!");
		else if (System.currentTimeMillis() == t1)
			System.out.println("Time stood still!");
		else
			System.out.println("Ok, time still moving forward");
}

	Date todayDate() {
			return new Date();
	}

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

	void pauseBriefly() {
			for (int i=0;i<10;i++){
				
			}
	}

	void delayTen() {
		for  (int i = 0; i<10; i++){
			
		}
}

	/**
	 * Counts z from 0 to 9 with an empty body and leaves no trace.
	 */
	void waitTick() {
			for (int z=0; z<10;z++){
				
			}

	}
	/**
	 * The argument array is ignored.
	 */
	public static void printHello(String[] args) {
		System.out.println("Hello");

	}
	public static void printHelloTwice(String[] args) {
		System.out.println("Hello");
		
	}
}
