package com.welteno.mocha.support;

/** An out parameter: the callee stores a result the caller reads afterwards. */
public class Out<T> {
	private T m_value;

	public T getValue() {
		return m_value;
	}

	public void setValue(T value) {
		m_value = value;
	}
}
