package com.welteno.mocha;

import java.net.URI;
import java.net.URISyntaxException;

public class NSURL {
	private final URI m_uri;

	private NSURL(URI uri) {
		m_uri = uri;
	}

	/** Null when the string is not a valid URL. */
	public static NSURL URLWithString(String string) {
		try {
			return new NSURL(new URI(string));
		} catch (URISyntaxException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return m_uri.toString();
	}
}
