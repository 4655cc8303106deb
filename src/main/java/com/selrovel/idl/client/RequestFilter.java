/*
 * One step that RpcCall runs on a handler's context before sending.
 */
package com.selrovel.idl.client;

import com.taobao.verify.Verifier;

public interface RequestFilter {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	void filter(RequestContext ctx);
}
