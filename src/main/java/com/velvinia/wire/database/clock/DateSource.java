/*
 * Provides stateless helpers: static methods that print a fixed greeting, Date getters that each
 * return a new Date for the current instant, methods that always throw an unchecked exception, and
 * two empty ten-step loops. No method reads or writes shared state.
 */
package com.velvinia.wire.database.clock;

import java.util.Date;

public class DateSource {

	public static void printHello(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloCopy(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloAgain(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloOnce(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloTwice(String[] args) {
		System.out.println("Hello");
	}

	void throwFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	/**
	 * The start, end, last and other Date getters all return the time of their own call. A
	 * getStartDate call followed by getEndDate gives an end no earlier than the start only if the
	 * system clock is not set back in between.
	 */
	Date getDate() {
		return new Date();
	}

	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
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

	public static void printHelloThrice(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloFourth(String[] args) {
		System.out.println("Hello");
	}

	Date getStartDate() {
		return new Date();
	}

	Date getEndDate() {
		return new Date();
	}

	void raiseFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	public static void printHelloFifth(String[] args) {
		System.out.println("Hello");
	}

	void spinLoop1() {
		// busy loop
		for (int i = 0; i < 10; i++) {
		}
	}

	Date getLastDate() {
		return new Date();
	}

	void spinLoop2() {
		// busy loop
		for (int i = 0; i < 10; i++) {
		}
	}

}
