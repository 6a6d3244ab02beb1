/*
 * Writable form of NSURLRequest. Each setter writes straight into the protected field that the
 * inherited accessor returns.
 */
package com.welteno.mocha;

public class NSMutableURLRequest extends NSURLRequest {
	public void setURL(NSURL URL) {
		m_URL = URL;
	}

	public void setCachePolicy(CachePolicy cachePolicy) {
		m_cachePolicy = cachePolicy;
	}

	public void setTimeoutInterval(float timeoutInterval) {
		m_timeoutInterval = timeoutInterval;
	}

	public void setHTTPMethod(String HTTPMethod) {
		m_HTTPMethod = HTTPMethod;
	}

	/**
	 * The value comes before the field name, and setting a field again replaces its earlier value.
	 */
	public void setValueForHTTPHeaderField(String value, String field) {
		m_HTTPHeaderFields.put(field, value);
	}

	public void setHTTPBody(Object HTTPBody) {
		m_HTTPBody = HTTPBody;
	}
}
