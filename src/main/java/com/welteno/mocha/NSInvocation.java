/*
 * Collects a target, a selector and method arguments for a call described by an NSMethodSignature.
 * The argument array is sized from the signature, and slots 0 and 1 are reserved because the
 * target and selector live in separate fields.
 */
package com.welteno.mocha;

import com.welteno.mocha.support.Selector;

public class NSInvocation {
	public static final String NSInvalidArgumentException = "NSInvalidArgumentException";

	private final NSMethodSignature m_signature;
	private final Object[] m_arguments;
	private Object m_target;
	private Selector m_selector;

	private NSInvocation(NSMethodSignature signature) {
		m_signature = signature;
		// A method with 2 parameters gets 4 slots, of which only indices 2 and 3 accept arguments.
		m_arguments = new Object[signature.numberOfArguments()];
	}

	public static NSInvocation invocationWithMethodSignature(NSMethodSignature signature) {
		return new NSInvocation(signature);
	}

	public NSMethodSignature methodSignature() {
		return m_signature;
	}

	public void setTarget(Object target) {
		m_target = target;
	}

	public Object target() {
		return m_target;
	}

	public void setSelector(Selector selector) {
		m_selector = selector;
	}

	public Selector selector() {
		return m_selector;
	}

	/** Indices 0 and 1 are the target and the selector; returns an error for an index that is not a method argument. */
	public NSError setArgumentAtIndex(Object argument, int index) {
		// Failure is returned as an NSError, not thrown, and the array is left unchanged.
		if (index < 2 || index >= m_arguments.length) {
			return NSError.errorWithDomainCodeAndUserInfo(NSInvalidArgumentException, 1, null);
		}
		m_arguments[index] = argument;
		return null;
	}
}
