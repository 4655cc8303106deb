/*
 * Holds the state that filters read and change during a call: free key/value entries plus the
 * request builder being assembled.
 */
package com.selrovel.idl.client;

import com.selrovel.protocol.core.Request;
import com.taobao.verify.Verifier;

public interface RequestContext {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	void put(String key, Object value);

	Object get(String key);

	Request.Builder getRequestBuilder();
	void setRequestBuilder(Request.Builder requestBuilder);
}
