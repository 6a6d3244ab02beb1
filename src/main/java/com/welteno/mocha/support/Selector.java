package com.welteno.mocha.support;

/** A method name; two selectors of the same name are equal. */
public class Selector {
	private final String m_name;

	public Selector(String name) {
		m_name = name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Selector && m_name.equals(((Selector) other).m_name);
	}

	@Override
	public int hashCode() {
		return m_name.hashCode();
	}
}
