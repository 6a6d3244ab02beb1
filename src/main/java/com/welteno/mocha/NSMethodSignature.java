package com.welteno.mocha;

import java.lang.reflect.Method;

public class NSMethodSignature {
	private final Method m_method;

	public NSMethodSignature(Method method) {
		m_method = method;
	}

	/** The method's parameters plus the two hidden ones, the target and the selector. */
	public int numberOfArguments() {
		return m_method.getParameterTypes().length + 2;
	}
}
