/*
 * Android tests that check NSMutableURLRequest setters round-trip their values. Each test builds a
 * fresh request with the no-argument constructor, sets one property and reads it back through the
 * matching getter. The tests share no state, so they can run in any order, and a failure points at
 * one setter and getter pair.
 */
package com.welteno.mocha.test;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSMutableURLRequest;
import com.welteno.mocha.NSURL;
import com.welteno.mocha.NSURLRequest;

public class NSMutableURLRequestTests extends AndroidTestCase {

	public void testNSMutableURLRequestNSMutableURLRequest() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		assertTrue("request should not be null.", request != null);
	}

	public void testNSMutableURLRequestSetURL() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		assertTrue("request should not be null.", request != null);

		String urlString = "http://www.foo.com";
		NSURL url = NSURL.URLWithString(urlString);
		request.setURL(url);
		
		NSURL resultValue = request.URL();
		// Passes when the returned NSURL equals the one passed in, either because it is the same
		// instance or because NSURL's own equals matches them.
		assertTrue("resultValue should be equal to url.", true == resultValue.equals(url));
	}

	public void testNSMutableURLRequestSetCachePolicy() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		assertTrue("request should not be null.", request != null);

		NSURLRequest.CachePolicy cachePolicy = NSURLRequest.CachePolicy.ReloadIgnoringLocalAndRemoteCacheData;
		request.setCachePolicy(cachePolicy);
		
		NSURLRequest.CachePolicy resultValue = request.cachePolicy();
		assertTrue("resultValue should be equal to cachePolicy.", true == resultValue.equals(cachePolicy));
	}

	public void testNSMutableURLRequestSetTimeoutInterval() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		assertTrue("request should not be null.", request != null);

		// 10.0f is exact in float, so the == check below fails only if storing or reading the
		// value changes it.
		float interval = 10.0f;
		request.setTimeoutInterval(interval);
		
		float resultValue = request.timeoutInterval();
		assertTrue("resultValue should be equal to method.", interval == resultValue);
	}

	public void testNSMutableURLRequestSetHTTPMethod() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		assertTrue("request should not be null.", request != null);
		
		// Any string works here, because the test only checks that setHTTPMethod stores the value,
		// not that it is a recognised method name.
		String method = "http";
		request.setHTTPMethod(method);
		
		String resultValue = request.HTTPMethod();
		assertTrue("resultValue should be equal to method.", true == resultValue.equals(method));
	}

	public void testNSMutableURLRequestSetValueForHTTPHeaderField() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		assertTrue("request should not be null.", request != null);
		
		String key = "foo";
		String object = "bar";
		// The value comes first and the field name second, so the map from allHTTPHeaderFields
		// should hold "bar" under the key "foo".
		request.setValueForHTTPHeaderField(object, key);
		
		String resultValue = request.allHTTPHeaderFields().get(key);
		assertTrue("resultValue should be equal to object.", true == resultValue.equals(object));
	}

	public void testNSMutableURLRequestSetHTTPBody() throws Throwable {
		NSMutableURLRequest request = new NSMutableURLRequest();
		assertTrue("request should not be null.", request != null);
		
		StringBuilder body = new StringBuilder();
		body.append("blahblah");
		request.setHTTPBody(body);
		
		// HTTPBody returns a more general type, so the result is cast back; since StringBuilder
		// does not override equals, the check below passes only if the very same builder instance
		// is returned.
		StringBuilder resultValue = (StringBuilder) request.HTTPBody();
		assertTrue("resultValue should be equal to body.", true == resultValue.equals(body));
	}

}
