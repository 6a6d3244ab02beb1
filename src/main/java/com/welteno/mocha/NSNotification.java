/*
 * Immutable bundle of a notification's name, the object it concerns and a user-info map, each
 * returned exactly as passed to the constructor.
 */
package com.welteno.mocha;

import java.util.Map;

public class NSNotification {
	private final String m_name;
	private final Object m_object;
	private final Map<String, Object> m_userInfo;

	public NSNotification(String name, Object object, Map<String, Object> userInfo) {
		m_name = name;
		m_object = object;
		m_userInfo = userInfo;
	}

	public String name() {
		return m_name;
	}

	public Object object() {
		return m_object;
	}

	public Map<String, Object> userInfo() {
		return m_userInfo;
	}
}
