/*
 * Readable description of an HTTP request. It defaults to the GET method, a 60-second timeout, the
 * protocol cache policy and an empty header map. The fields are protected so NSMutableURLRequest
 * can set them.
 */
package com.welteno.mocha;

import java.util.HashMap;
import java.util.Map;

public class NSURLRequest {
	public enum CachePolicy {
		UseProtocolCachePolicy,
		ReloadIgnoringLocalCacheData,
		ReloadIgnoringLocalAndRemoteCacheData,
		ReturnCacheDataElseLoad,
		ReturnCacheDataDontLoad,
		ReloadRevalidatingCacheData
	}

	protected NSURL m_URL;
	protected CachePolicy m_cachePolicy = CachePolicy.UseProtocolCachePolicy;
	protected float m_timeoutInterval = 60.0f;
	protected String m_HTTPMethod = "GET";
	protected final Map<String, String> m_HTTPHeaderFields = new HashMap<String, String>();
	protected Object m_HTTPBody;

	public NSURL URL() {
		return m_URL;
	}

	public CachePolicy cachePolicy() {
		return m_cachePolicy;
	}

	public float timeoutInterval() {
		return m_timeoutInterval;
	}

	public String HTTPMethod() {
		return m_HTTPMethod;
	}

	/**
	 * Returns the live map, not a copy, so a caller's changes show up in the request.
	 */
	public Map<String, String> allHTTPHeaderFields() {
		return m_HTTPHeaderFields;
	}

	public Object HTTPBody() {
		return m_HTTPBody;
	}
}
