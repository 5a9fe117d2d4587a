/*
 * Holds a main entry point that prints "Hello", along with small instance helpers. These return
 * the current Date, compare repeated readings of System.currentTimeMillis, throw a checked
 * exception wrapped in a RuntimeException, or run empty counted loops. The helpers share no state.
 */
package com.velvinia.wire.dialog.beforelogin;

import java.util.Date;


/**
 * All helper methods are package-private instance methods; only main and greet are static.
 */
public class TimeDemo
{
	/**
	 * Prints "Hello" and ignores its arguments.
	 */
	public static void main(final String[] args)
	{
		System.out.println("Hello");
	}

	/**
	 * Each call builds a new Date holding the time at that moment.
	 */
	Date currentDate()
    {
        return new Date();
    }

	/**
	 * Reads the clock once, then reads it again for each comparison, so the branches may see
	 * different readings: with beforeTime 1000, a second read of 1000 and a third read of 1001, it
	 * prints the "moving forward" message. The "time travelling" branch is reachable because
	 * currentTimeMillis follows the wall clock, which can be set back.
	 */
	void checkClockOrder()
	{
		final long beforeTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < beforeTime)
			System.out.println("Time travelling, woo hoo!");
		else if (System.currentTimeMillis() == beforeTime)
			System.out.println("Time stood still!");
		else
			System.out.println("Ok, time still moving forward");
	}
	
	/**
	 * Same three-way clock comparison as checkClockOrder, with the same separate reads per branch.
	 */
	void checkClockOrderAgain()
	{
		final long beforeTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < beforeTime)
			System.out.println("Time travelling, woo hoo!");
		else if (System.currentTimeMillis() == beforeTime)
			System.out.println("Time stood still!");
		else
			System.out.println("Ok, time still moving forward");
	}
    /**
     * Always throws a RuntimeException whose cause is an Exception with message "Failed", so
     * callers need no throws clause.
     */
    void rethrowAsRuntime()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception exception)
        {
            // hide checked exception
            throw new RuntimeException(exception);
        }
    }

    /**
     * Same wrapping as rethrowAsRuntime; it throws on every call.
     */
    void rethrowAsRuntime2()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception exception)
        {
            // hide checked exception
            throw new RuntimeException(exception);
        }
    }

    void rethrowAsRuntime3()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception exception)
        {
            // hide checked exception
            throw new RuntimeException(exception);
        }
    }
    void rethrowAsRuntime4()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception exception)
        {
            // hide checked exception
            throw new RuntimeException(exception);
        }
    }
    void rethrowAsRuntime5()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception exception)
        {
            // hide checked exception
            throw new RuntimeException(exception);
        }
    }
	/**
	 * Returns a new Date holding the current time, like currentDate.
	 */
	Date currentDate2()
    {
        return new Date();
    }
    void rethrowAsRuntime6()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception exception)
        {
            // hide checked exception
            throw new RuntimeException(exception);
        }
    }
	Date currentDate3()
    {
        return new Date();
    }
    void rethrowAsRuntime7()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception exception)
        {
            // hide checked exception
            throw new RuntimeException(exception);
        }
    }
    void rethrowAsRuntime8()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception exception)
        {
            // hide checked exception
            throw new RuntimeException(exception);
        }
    }
    void rethrowAsRuntime9()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception exception)
        {
            // hide checked exception
            throw new RuntimeException(exception);
        }
    }

	/**
	 * Static like main and prints the same "Hello", ignoring its arguments.
	 */
	public static void greet(final String[] args)
	{
		System.out.println("Hello");
	}
	
	/**
	 * Counts from 0 to 9 with an empty body, so it has no observable effect beyond the time spent.
	 */
	void spinLoop(){
		for(int whyItsBlue=0;whyItsBlue<10;whyItsBlue++){

		}
	}
	
	void spinLoop2(){
		for(int whyItsBlue=0;whyItsBlue<10;whyItsBlue++){

		}
	}
	
	void spinLoop3(){
		for(int whyItsBlue=0;whyItsBlue<10;whyItsBlue++){

		}
	}
	
	void spinLoop4(){
		for(int whyItsBlue=0;whyItsBlue<10;whyItsBlue++){

		}
	}
}
