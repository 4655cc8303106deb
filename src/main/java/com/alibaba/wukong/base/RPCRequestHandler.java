/*
 * Adapts a request handler's result to a Callback. The server result is converted with convertDo
 * and delivered through onSuccess. Errors, including a locally raised timeout, arrive through
 * onException with a code and a reason. Every request gets the header filter. A positive timeout
 * also adds a filter that schedules a 408 error on the main-thread handler.
 */
package com.alibaba.wukong.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.HeaderRequestFilter;
import com.selrovel.idl.client.BaseRequestHandler;
import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;

public abstract class RPCRequestHandler<T, V> extends BaseRequestHandler<T> {
    protected Callback<V> mListener;
    protected String mid;
    Runnable mRunnable;
    protected static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public RPCRequestHandler(Callback<V> listener) {
        this(listener, 0);
    }

    /**
     * The timer is armed inside a before-filter, so it counts from when the request passes the
     * filters, not from construction. A timeout of 0 or less adds no timer.
     */
    public RPCRequestHandler(Callback<V> listener, final long timeout) {
        mListener = listener;
        addBeforeFiler(HeaderRequestFilter.getInstance());
        if (timeout > 0) {
            addBeforeFiler(new RequestFilter() {

                @Override
                public void filter(RequestContext context) {
                    mRunnable = new Runnable() {

                        @Override
                        public void run() {
                            onException("408", "REQUEST_TIMEOUT_ERR");
                        }
                    };

                    mMainHandler.postDelayed(mRunnable, timeout);
                }
            });
        }
    }

    public abstract V convertDo(T t);

    /**
     * Cancels the pending timeout first, so a real error is not followed by a second 408 report.
     */
    public void onException(String s, String error) {
        mMainHandler.removeCallbacks(mRunnable);
        if (mListener != null) {
            mListener.onException(s, error);
        }
        Request.Builder builder = getRequestBuilder();
        if (builder != null) {
            builder.url();
        }
    }

    @Override
    public void onSuccess(T t) {
        mMainHandler.removeCallbacks(mRunnable);
        if (mListener != null) {
            mListener.onSuccess(convertDo(t));
        }
    }

    /**
     * A null ResultError is forwarded as onException with a null code and a null reason.
     */
    @Override
    public void caught(ResultError resultError, Throwable throwable) {
        if (resultError != null) {
            onException(resultError.code, resultError.reason);
        } else {
            onException(null, null);
        }
    }

    /**
     * Generates the message id on first use and stores it under the key "mid", so repeated calls
     * return the same id.
     */
    public String getMid() {
        if (TextUtils.isEmpty(mid)) {
            mid = MessageID.genMid();
            this.put("mid", mid);
        }
        return mid;
    }
}
