/*
 * Checks that NSError.errorWithDomainCodeAndUserInfo carries its three inputs through to
 * getDomain, getCode and getUserInfo. The tests cover each mix of null or present domain with a
 * null, empty or two-entry user-info map. They also cover the errorWithException factory and the
 * two string forms. A null domain or null map must come back as null rather than a default, and
 * each test builds its own error, so no state is shared.
 */
package com.welteno.mocha.test;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSError;

import java.util.HashMap;

import junit.framework.Assert;

public class NSErrorTests extends AndroidTestCase {
	
	/**
	 * Tests passing error code with no domain and no dictionary
	 */
	public void testNSErrorCodeOnly() throws Throwable {
		
		// Only the code 235 is supplied here; domain and user info are both null, and the asserts
		// expect both nulls returned unchanged.
		NSError error = NSError.errorWithDomainCodeAndUserInfo(null, 235, null);
		
		Assert.assertTrue("error should not be null.", error != null);
		Assert.assertTrue("domain should be null.", error.getDomain() == null);
		Assert.assertTrue("code should not be zero.", error.getCode() != 0);
		Assert.assertTrue("user info should be null.", error.getUserInfo() == null);
	}
	
	/**
	 * Tests passing error domain and error code with no dictionary
	 */
	public void testNSErrorDomainAndCode() throws Throwable {
		
		NSError error = NSError.errorWithDomainCodeAndUserInfo("foo", 235, null);
		
		Assert.assertTrue("error should not be null.", error != null);
		// getDomain() is dereferenced before length() is called, so a null domain here would end
		// the test with a NullPointerException rather than this assertion message.
		Assert.assertTrue("domain should not be null.", error.getDomain().length() != 0);
		Assert.assertTrue("code should not be zero.", error.getCode() != 0);
		Assert.assertTrue("user info should be null.", error.getUserInfo() == null);
	}
	
	/**
	 * Tests passing error domain, code and empty dictionary
	 */
	public void testNSErrorDomainCodeAndEmptyUserInfo() throws Throwable {
		HashMap<String, Object> dictionary = new HashMap<String, Object>();
		
		NSError error = NSError.errorWithDomainCodeAndUserInfo("foo", 235, dictionary);
		
		Assert.assertTrue("error should not be null.", error != null);
		Assert.assertTrue("domain should not be null.", error.getDomain().length() != 0);
		Assert.assertTrue("code should not be zero.", error.getCode() != 0);
		// An empty map passed in must come back as a non-null map of size zero, which sets this
		// case apart from the null-map case.
		Assert.assertTrue("user info should be empty.", error.getUserInfo().size() == 0);
	}
	
	/**
	 * Tests passing error domain, code and valid dictionary
	 */
	public void testNSErrorDomainCodeAndUserInfo() throws Throwable {
		HashMap<String, Object> dictionary = new HashMap<String, Object>();
		// Two entries go in so that the size check below can confirm the caller's entries reach
		// getUserInfo; their keys and values are not read back.
		dictionary.put("kFirstName", "Joe");
		dictionary.put("kLastName", "Schmuck");
		
		NSError error = NSError.errorWithDomainCodeAndUserInfo("foo", 235, dictionary);
		
		Assert.assertTrue("error should not be null.", error != null);
		Assert.assertTrue("domain should not be null.", error.getDomain().length() != 0);
		Assert.assertTrue("code should not be zero.", error.getCode() != 0);
		Assert.assertTrue("user info's count should be two.", 2 == error.getUserInfo().size());
	}
	
	
	/**
	 * Tests passing error code and empty dictionary
	 */
	public void testNSErrorCodeAndEmptyUserInfo() throws Throwable {
		HashMap<String, Object> dictionary = new HashMap<String, Object>();
		
		// This mirrors the domain-plus-empty-map case but with a null domain, showing that domain
		// and map are handled independently.
		NSError error = NSError.errorWithDomainCodeAndUserInfo(null, 235, dictionary);
		
		Assert.assertTrue("error should not be null.", error != null);
		Assert.assertTrue("domain should be null.", error.getDomain() == null);
		Assert.assertTrue("code should not be zero.", error.getCode() != 0);
		Assert.assertTrue("user info should be empty.", error.getUserInfo().size() == 0);
	}
	
	/**
	 * Tests passing error code and valid dictionary
	 */
	public void testNSErrorCodeAndUserInfo() throws Throwable {
		HashMap<String, Object> dictionary = new HashMap<String, Object>();
		dictionary.put("kFirstName", "Joe");
		dictionary.put("kLastName", "Schmuck");
		
		NSError error = NSError.errorWithDomainCodeAndUserInfo(null, 235, dictionary);
		
		Assert.assertTrue("error should not be null.", error != null);
		Assert.assertTrue("domain should be null.", error.getDomain() == null);
		Assert.assertTrue("code should not be zero.", error.getCode() != 0);
		Assert.assertTrue("user info's count should be two.", 2 == error.getUserInfo().size());
	}
	
	
	/**
	 * Tests passing in an exception to create an NSError
	 */
	public void testNSErrorWithException() throws Throwable {
		String msg = "An error has occurred.";
		Exception e = new Exception(msg);
		
		// The factory must supply its own non-empty domain and a code of zero. It stores the
		// exception in user info under the key kNSErrorExceptionKey.
		NSError error = NSError.errorWithException(e);
		
		Assert.assertTrue("error should not be null.", error != null);
		Assert.assertTrue("domain should not be null.", error.getDomain().length() != 0);
		Assert.assertTrue("code should be zero.", error.getCode() == 0);
		
		// The cast requires the stored value to be an Exception. The message comparison below then
		// confirms that it carries the original message.
		Exception e2 = (Exception) error.getUserInfo().get("kNSErrorExceptionKey");
		
		Assert.assertTrue("user info's should be equal to the message.", true == e2.getMessage().equals(msg));
	}
	
	/**
	 * Tests the [NSError toString]
	 */
	public void testNSErrorToString() throws Throwable {
		// toString only has to return non-empty text; its format is not checked.
		NSError error = NSError.errorWithDomainCodeAndUserInfo("foo", 235, null);
		Assert.assertTrue("error.toString().length() should not be zero", 0 != error.toString().length());
	}
	
	/**
	 * Tests the [NSError description]
	 */
	public void testNSErrorDescription() throws Throwable {
		NSError error = NSError.errorWithDomainCodeAndUserInfo("foo", 235, null);
		// description() is held to the same rule as toString: any non-empty string passes.
		Assert.assertTrue("error.toString().length() should not be zero", 0 != error.description().length());
	}
}
