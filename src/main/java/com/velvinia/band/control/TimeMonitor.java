/*
 * Groups standalone helpers that hold no fields, so they can be called in any order. The static
 * printers write Hello and ignore their array. The check methods compare one clock reading with
 * later ones and print which ordering they saw. The Date methods return the current instant, the
 * throw methods always end in an unchecked exception, and the loop methods run ten empty
 * iterations.
 */
package com.velvinia.band.control;

import java.util.Date;

public class TimeMonitor {
	public static void printHello(String[] args) {
		System.out.println("Hello");
	}
	public static void printHelloAgain(String[] args) {
		System.out.println("Hello");
		
	}
	
public static void printHelloOnce(String[] args) {
		System.out.println("Hello");
		
	}

/**
 * Wrapping the checked Exception in a RuntimeException lets this method omit a throws clause.
 * Every call ends by throwing, with a cause whose message is Failed.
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
		// Each comparison reads the clock again rather than reusing one value. With t1 = 1000, a
		// first reread of 1000 falls through to the equality test. That test reads once more and
		// prints the forward message if the clock has reached 1001.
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

	/**
	 * Each call allocates a new Date for the moment of the call, to the millisecond.
	 */
	Date currentDate() {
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

	Date nowDate() {
			return new Date();
	}

	void throwFailureAgain() {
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

	Date todayDate() {
			return new Date();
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

	/**
	 * Ten iterations with an empty body; nothing is returned, printed or stored.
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

	void pauseBriefly() {
			for (int i=0;i<10;i++){
				
			}
	}

	void delayTen() {
		for  (int i = 0; i<10; i++){
			
		}
}

	void waitTick() {
			for (int z=0; z<10;z++){
				
			}

	}
	public static void printHelloTwice(String[] args) {
		System.out.println("Hello");
		
	}
	
}
