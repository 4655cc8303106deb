/*
 * Gives request handlers everything except onSuccess: the decode type read from the subclass's
 * type argument, a private filter chain, a per-handler key/value map, and the request builder slot
 * that RpcCall fills and filters rewrite. A subclass normally supplies only onSuccess, and caught
 * if failures matter.
 */
package com.selrovel.idl.client;

import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.Request;
import com.taobao.verify.Verifier;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequestHandler<T> implements RequestHandler<T> {
	private final Type type;
	private final RequestFilterChain filerChain;
	private final Map<String, Object> ctxValues;
	private Request.Builder request=null;

	public BaseRequestHandler() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		// Takes the first type argument of the direct generic superclass, so an anonymous subclass
		// of BaseRequestHandler<User> yields User. A raw subclass makes this cast fail.
		ParameterizedType parameterizedType = (ParameterizedType) getClass()
				.getGenericSuperclass();
		type = parameterizedType.getActualTypeArguments()[0];

		filerChain = new RequestFilterChain();
		ctxValues = new HashMap<String, Object>();
	}

	@Override
	public RequestFilterChain getRequestFilterChain() {
		return filerChain;
	}

	@Override
	public void addBeforeFiler(RequestFilter filer) {
		filerChain.addBefore(filer);
	}

	@Override
	public void addAfterFiler(RequestFilter filer) {
		filerChain.addAfter(filer);
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public void caught(ResultError error,Throwable t) {
	}

	@Override
	public Object get(String key) {
		return ctxValues.get(key);
	}

	@Override
	public void put(String key, Object value) {
		ctxValues.put(key, value);
	}
	@Override
	public Request.Builder getRequestBuilder() {
		return request;
	}
	@Override
	public void setRequestBuilder(Request.Builder request) {
		this.request = request;
	}
}
