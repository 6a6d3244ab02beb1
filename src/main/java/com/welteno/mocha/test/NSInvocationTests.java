/*
 * Checks NSInvocation objects built by invocationWithMethodSignature from an NSMethodSignature
 * that wraps a reflected method of this test class. Each test takes the first entry of
 * getDeclaredMethods. Java does not fix that order, so the tests only need some declared method to
 * exist. They verify that methodSignature, target and selector return what was passed in, and that
 * setArgumentAtIndex returns an error for indices -1, 0 and 1.
 */
package com.welteno.mocha.test;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSInvocation;
import com.welteno.mocha.NSMethodSignature;
import com.welteno.mocha.support.Selector;

import java.lang.reflect.Method;

import junit.framework.Assert;

public class NSInvocationTests extends AndroidTestCase {
	
	/**
	 * Tests the +[NSInvocation invocationWithMethodSignature:]
	 */
	public void testNSInvocationInvocationWithMethodSignature() throws Throwable {
		Method[] m = this.getClass().getDeclaredMethods();
		NSMethodSignature signature = new NSMethodSignature(m[0]);
		
		Assert.assertTrue("invocation should not be null.", NSInvocation.invocationWithMethodSignature(signature) != null);
	}
	
	/**
	 * Tests the [NSInvocation methodSignature]
	 */
	public void testNSInvocationMethodSignature() throws Throwable {
		Method[] m = this.getClass().getDeclaredMethods();
		NSMethodSignature signature = new NSMethodSignature(m[0]);
		NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
		Assert.assertTrue("invocation should not be null.", invocation != null);
		
		NSMethodSignature methodSignature = invocation.methodSignature();
		Assert.assertTrue("methodSignature should not be null.", methodSignature != null);
		// equals rather than == is used, so the returned signature only has to compare equal to
		// the one passed in, not be the same object.
		Assert.assertTrue("methodSignature should be equal to signature.", methodSignature.equals(signature));
	}
	
	/**
	 * Tests the [NSInvocation setTarget:]
	 */
	public void testNSInvocationInvocationSetTarget() throws Throwable {
		Method[] m = this.getClass().getDeclaredMethods();
		NSMethodSignature signature = new NSMethodSignature(m[0]);
		NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
		Assert.assertTrue("invocation should not be null.", invocation != null);
		
		invocation.setTarget(this);
		// The test case itself serves as the target. Nothing is invoked here, so only the stored
		// reference is compared.
		Assert.assertTrue("target should be equal to 'this'.", invocation.target().equals(this));
	}
	
	/**
	 * Tests the [NSInvocation setSelector:]
	 */
	public void testNSInvocationInvocationSetSelector() throws Throwable {
		Method[] m = this.getClass().getDeclaredMethods();
		NSMethodSignature signature = new NSMethodSignature(m[0]);
		NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
		Assert.assertTrue("invocation should not be null.", invocation != null);
		
		// The name fooBar is only stored and read back; nothing here looks it up on any class.
		Selector selector = new Selector("fooBar");
		Assert.assertTrue("selector should not be null.", selector != null);
		invocation.setSelector(selector);
		Assert.assertTrue("returnedSelector should be equal to selector.", invocation.selector().equals(selector));
	}
	
	/**
	 * Tests the [NSInvocation setArgument:atIndex:]
	 */
	public void testNSInvocationSetArgumentAtIndexShouldFail() throws Throwable {
		Method[] m = this.getClass().getDeclaredMethods();
		NSMethodSignature signature = new NSMethodSignature(m[0]);
		NSInvocation invocation = NSInvocation.invocationWithMethodSignature(signature);
		Assert.assertTrue("invocation should not be null.", invocation != null);
		
		// Each of these indices should be rejected with an error.
		Assert.assertTrue("error should not be null.", invocation.setArgumentAtIndex("foo", -1) != null);
		
		// A non-null return is how setArgumentAtIndex signals rejection, so indices 0 and 1 must
		// fail here just as -1 does.
		Assert.assertTrue("error should not be null.", invocation.setArgumentAtIndex("foo", 0) != null);
		
		Assert.assertTrue("error should not be null.", invocation.setArgumentAtIndex("foo", 1) != null);
	}
}
