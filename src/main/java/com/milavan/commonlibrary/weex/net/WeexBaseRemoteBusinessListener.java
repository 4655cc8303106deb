/*
 * Base listener for mtop remote calls that turns the SDK's callbacks, which take the request type
 * first, into two abstract hooks for subclasses. onSuccess filters repeated expired-cache results.
 * onSystemError sends session expiry out as a local broadcast and network failures to the handler,
 * and passes every other error on to the subclass onError. The isExipirdCache flag is the only
 * state kept between calls, so it is tracked per listener instance.
 */
package com.milavan.commonlibrary.weex.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class WeexBaseRemoteBusinessListener implements IRemoteBaseListener {

    protected Context mContext;
    protected Handler mHandler;
    /**
     * Set once an expired-cache success has been passed on, so only the first of a run of
     * expired-cache responses gets through; any other source resets it.
     */
    private boolean isExipirdCache;

    public WeexBaseRemoteBusinessListener(Context context) {
        mContext = context;
    }

    public WeexBaseRemoteBusinessListener(Handler hanlder, Context context) {
        this.mHandler = hanlder;
        this.mContext = context;
    }

    @Override
    public void onError(int requestType, MtopResponse responseSource, Object attachment) {
        // The argument order differs, so this resolves to the abstract overload rather than
        // recursing into this method.
        this.onError(responseSource, attachment, requestType);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse responseSource, BaseOutDo model, Object attachment) {
        // Trace for the sources expired, expired, network, expired: the subclass sees the first,
        // third and fourth responses; the second is dropped because the flag was already set.
        if (responseSource.getSource().equals(MtopResponse.ResponseSource.EXPIRED_CACHE)) {
            if (!isExipirdCache) {
                onSuccess(responseSource, model, attachment);
            }
            isExipirdCache = true;
        } else {
            isExipirdCache = false;
            onSuccess(responseSource, model, attachment);
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse responseSource, Object attachment) {
        // The order of checks matters: an invalid session takes precedence over a network error,
        // and a network error goes to the handler only when one was supplied; otherwise it reaches
        // onError.
        if (responseSource.isSessionInvalid()) {
            Intent intent = new Intent();
            intent.setAction("com.milavan.cainiaostation.SESSION_EXPIRED");
            // With a null context the broadcast is skipped and no other callback is made.
            if (mContext != null) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } else if (responseSource.isNetworkError() && mHandler != null) {
            // The message carries only its what code, with no payload.
            Message message = mHandler.obtainMessage(39313);
            mHandler.sendMessage(message);
        } else {
            //其他错误类型，用户根据自己的业务进行后续的处理
            onError(requestType, responseSource, attachment);
        }
    }

    public abstract void onError(MtopResponse responseSource, Object attachment, int requestType);

    public abstract void onSuccess(MtopResponse responseSource, BaseOutDo model, Object attachment);

}
