/*
 * Exercises NSDate in the Android test-case harness. Each test builds a fresh date from the
 * no-argument constructor, or from the static distantPast and dateWithDate factories. It then
 * checks interval values, derived dates and string output. No state is shared between tests, so
 * they can run in any order.
 */
package com.welteno.mocha.test;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSDate;

import junit.framework.Assert;

public class NSDateTests extends AndroidTestCase {

	/**
	 * Tests the default constructor.
	 */
	public void testNSDate() throws Throwable {
		NSDate today = new NSDate();
		Assert.assertTrue("NSDate should not be null.", today != null);
		Assert.assertTrue("NSDate should be intialized.", today.toString().length() != 0);
	}
	
	/**
	 * Tests the +[NSDate distantPast]
	 */
	public void testNSDateDistantPast() throws Throwable {
		Assert.assertTrue("distantPast should not be 0.", 0.0 != NSDate.distantPast().interval());
	}
	
	/**
	 * Tests the [NSDate dateByAddingTimeInterval:]
	 */
	public void testNSDateDateByAddingTimeInterval() throws Throwable {
		NSDate today = new NSDate();
		// The float 10.0f widens to the double 10.0, and the two intervals must differ by exactly
		// that amount. This pins dateByAddingTimeInterval to shifting interval by its argument.
		Assert.assertTrue("dateByAddingTimeInterval should be 10.0 seconds.", 10.0 == today.dateByAddingTimeInterval(10.0f).interval() - today.interval());
	}
	
	/**
	 * Tests the [NSDate interval]
	 */
	public void testNSDateInterval() throws Throwable {
		NSDate today = new NSDate();
		Assert.assertTrue("interval should not be 0.", 0.0 != today.interval());
	}
	
	/**
	 * Tests the [NSDate interval] of a date in the past.
	 */
	public void testNSDateTimeIntervalSinceNow() throws Throwable {
		NSDate today = new NSDate();
		// A negative offset of -10 gives an earlier date; the check only requires that date's
		// interval to be nonzero.
		NSDate yesterday = today.dateByAddingTimeInterval(-10f);
		Assert.assertTrue("timeIntervalSinceNow should not be 0.", 0.0 != yesterday.interval());
	}
	
	/**
	 * Tests the [NSDate isEqualToDate:]
	 */
	public void testNSDateIsEqualToDateFalse() throws Throwable {
		
		NSDate today = new NSDate();
		
		// Adding 10 yields a different instant, so isEqualToDate must report false against the
		// original.
		NSDate tomorrow = today.dateByAddingTimeInterval(10f);
		
		Assert.assertTrue("isEqualToDate should be false.", false == today.isEqualToDate(tomorrow));
	}
	
	/**
	 * Tests the [NSDate isEqualToDate:]
	 */
	public void testNSDateIsEqualToDateTrue() throws Throwable {
		
		NSDate today = new NSDate();
		
		// dateWithDate builds a second object from today, and that copy must compare equal through
		// isEqualToDate.
		NSDate date = NSDate.dateWithDate(today);
		
		Assert.assertTrue("isEqualToDate should be true.", true == today.isEqualToDate(date));
	}
	
	/**
	 * Tests the [NSDate toString]
	 */
	public void testNSDateToString() throws Throwable {
		NSDate today = new NSDate();
		Assert.assertTrue("today.toString().length() should not be zero", 0 != today.toString().length());
	}
	
	/**
	 * Tests the [NSDate description]
	 */
	public void testNSDateDescription() throws Throwable {
		NSDate today = new NSDate();
		Assert.assertTrue("today.toString().length() should not be zero", 0 != today.description().length());
	}
}
