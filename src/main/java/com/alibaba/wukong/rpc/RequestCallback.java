/*
 * Adapts an RPC request handler to the SDK's Callback and attaches the header filter to its
 * requests. Success and error go either straight to the callback or through CallbackUtils,
 * depending on the flag given at construction.
 */
package com.alibaba.wukong.rpc;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.HeaderRequestFilter;
import com.selrovel.idl.client.BaseRequestHandler;
import com.selrovel.idl.service.ResultError;
import com.taobao.verify.Verifier;

public abstract class RequestCallback<T> extends BaseRequestHandler<T> {
    
    protected Callback<T> mCallback;
    private boolean mMainThread = false;
    
    public RequestCallback(Callback<T> callback, boolean isMainThread) {
        super();
        // Added in the constructor, so the header filter is in place before any request uses this
        // handler.
        addBeforeFiler(HeaderRequestFilter.getInstance());
        mCallback = callback;
        mMainThread = isMainThread;
    }
    
    public RequestCallback(Callback<T> callback) {
        this(callback, false);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    @Override
    public void onSuccess(T value) {
        if (mMainThread) {
            CallbackUtils.onSuccess(mCallback, value);
        } else {
            // On this path a null callback is skipped, so the result is simply dropped.
            if (mCallback != null) {
                mCallback.onSuccess(value);
            }
        }
    }
    
    @Override
    public void caught(ResultError error, Throwable exception) {
        // A null ResultError becomes the fixed code 101001 with UNKNOWN_ERR. The Throwable is
        // never passed on.
        if (error != null) {
            onException(error.code, error.reason);
        } else {
            onException("101001", "UNKNOWN_ERR");
        }
    }
    
    /**
     * Public, so a subclass can report its own failures through the same thread choice as
     * onSuccess.
     */
    public void onException(String code, String reason) {
        if (mMainThread) {
            CallbackUtils.onException(mCallback, code, reason);
        } else {
            if (mCallback != null) {
                mCallback.onException(code, reason);
            }
        }
    }
    
}
