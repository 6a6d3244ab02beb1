/*
 * Immutable error value made of a domain string, an integer code and a user-info map, built only
 * through its static factories. The map is stored as passed, not copied, and may be null, as
 * NSInvocation passes.
 */
package com.welteno.mocha;

import java.util.Collections;
import java.util.Map;

public class NSError {
	public static final String NSCocoaErrorDomain = "NSCocoaErrorDomain";
	public static final String kNSErrorExceptionKey = "kNSErrorExceptionKey";

	private final String m_domain;
	private final int m_code;
	private final Map<String, Object> m_userInfo;

	private NSError(String domain, int code, Map<String, Object> userInfo) {
		m_domain = domain;
		m_code = code;
		m_userInfo = userInfo;
	}

	public static NSError errorWithDomainCodeAndUserInfo(String domain, int code, Map<String, Object> userInfo) {
		return new NSError(domain, code, userInfo);
	}

	/** An error whose domain is the exception's class and whose user info holds the exception. */
	public static NSError errorWithException(Exception e) {
		// The code is always 0 here, and the single-entry map from Collections cannot be modified.
		return new NSError(e.getClass().getName(), 0, Collections.<String, Object>singletonMap(kNSErrorExceptionKey, e));
	}

	public String getDomain() {
		return m_domain;
	}

	public int getCode() {
		return m_code;
	}

	public Map<String, Object> getUserInfo() {
		return m_userInfo;
	}

	public String description() {
		// A null user info prints as "null" through string concatenation.
		return "Error Domain=" + m_domain + " Code=" + m_code + " UserInfo=" + m_userInfo;
	}

	@Override
	public String toString() {
		return description();
	}
}
