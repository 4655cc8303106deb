/*
 * Defines the callbacks for one RPC call. getType names the class the reply body is decoded to;
 * caught gets either a server ResultError with a null throwable, or a null error with the
 * exception.
 */
package com.selrovel.idl.client;

import com.selrovel.idl.service.ResultError;
import com.taobao.verify.Verifier;

import java.lang.reflect.Type;

public interface RequestHandler<T> extends RequestContext {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    Type getType();

    void onSuccess(T result);

    void caught(ResultError error,Throwable t);

    RequestFilterChain getRequestFilterChain();

    void addBeforeFiler(RequestFilter filer);

    void addAfterFiler(RequestFilter filer);
}
