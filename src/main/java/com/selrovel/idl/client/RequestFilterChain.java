/*
 * Keeps two ordered filter lists for one handler. RpcCall runs the before list ahead of writing
 * the payload and the after list once the payload is set, each in insertion order.
 */
package com.selrovel.idl.client;

import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

public class RequestFilterChain {
	private List<RequestFilter> beforeFilters;
	private List<RequestFilter> afterFilters;

	public RequestFilterChain() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		beforeFilters = new ArrayList<RequestFilter>();
		afterFilters = new ArrayList<RequestFilter>();
	}

	public synchronized void addBefore(RequestFilter filer) {
		beforeFilters.add(filer);
	}

	public synchronized void addAfter(RequestFilter filer) {
		afterFilters.add(filer);
	}

	public void filterBefore(RequestContext ctx) {
		for (RequestFilter filter : beforeFilters) {
			filter.filter(ctx);
		}
	}

	public void filterAfter(RequestContext ctx) {
		for (RequestFilter filter : afterFilters) {
			filter.filter(ctx);
		}
	}
}
