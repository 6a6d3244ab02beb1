/*
 * Read-only holder of an HTTP response's text encoding, MIME type, expected content length and
 * status code, all fixed by the constructor and returned unchanged by the accessors.
 */
package com.welteno.mocha;

public class NSHTTPURLResponse {
	private final String m_textEncodingName;
	private final String m_MIMEType;
	private final long m_expectedContentLength;
	private final int m_statusCode;

	public NSHTTPURLResponse(String textEncodingName, String MIMEType, long expectedContentLength, int statusCode) {
		m_textEncodingName = textEncodingName;
		m_MIMEType = MIMEType;
		m_expectedContentLength = expectedContentLength;
		m_statusCode = statusCode;
	}

	public String textEncodingName() {
		return m_textEncodingName;
	}

	public String MIMEType() {
		return m_MIMEType;
	}

	public long expectedContentLength() {
		return m_expectedContentLength;
	}

	public int statusCode() {
		return m_statusCode;
	}
}
