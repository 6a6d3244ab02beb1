/*
 * Builds NSHTTPURLResponse from an encoding name, a MIME type string, a long and a status code,
 * then checks that statusCode returns the code given to the constructor.
 */
package com.welteno.mocha.test;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSHTTPURLResponse;

import junit.framework.Assert;

public class NSHTTPURLResponseTests extends AndroidTestCase {
	
	/**
	 * Tests the constructor.
	 */
	public void testNSHTTPURLResponse() throws Throwable {
		NSHTTPURLResponse urlResponse = new NSHTTPURLResponse("UTF-8", "text/xml", 235L, 200);
		Assert.assertTrue("response should not be null.", urlResponse != null);
	}
	
	/**
	 * Tests the [NSHTTPURLResponse statusCode]
	 */
	public void testNSHTTPURLResponseStatusCode() throws Throwable {
		int statusCode = 200;
		
		NSHTTPURLResponse urlResponse = new NSHTTPURLResponse("UTF-8", "text/xml", 235L, statusCode);
		Assert.assertTrue("response should not be null.", urlResponse != null);
		
		// One local statusCode feeds both the constructor and the comparison, so changing its
		// value keeps the test consistent.
		int statusCodeReturned = urlResponse.statusCode();
		Assert.assertTrue("statusCodeReturned should be statusCode.", statusCode == statusCodeReturned);
	}
}
