/*
 * Acts as a ParcelableFuture that forwards every call to a delegate future which can be replaced.
 * This lets the SPDY path hand back one object while the real request may switch to HTTP. cancel,
 * isCancelled and isDone return false when there is no delegate or the call to it fails. Only
 * cancel logs the failure; the other two swallow it.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import com.taobao.verify.Verifier;

import mtopsdk.common.util.TBSdkLog;

public class FutureResult extends ParcelableFuture.Stub {
    public ParcelableFuture delegate;

    private static final String TAG = "ANet.FutureResult";

    /**
     * Volatile so that a refresh made on the listener's thread is seen by a thread blocked in get.
     */
    volatile boolean delegateRefreshed;

    public FutureResult(ParcelableFuture futureDelegate) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        delegateRefreshed = false;
        this.delegate = futureDelegate;
    }

    public void setDelegate(ParcelableFuture futureDelegate) {
        this.delegate = futureDelegate;
    }

    public void refreshDelegate(ParcelableFuture futureDelegate) {
        TBSdkLog.i(TAG, "[refreshDelegate]");
        this.delegateRefreshed = true;
        this.setDelegate(futureDelegate);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean ret = false;
        if (delegate != null) {
            try {
                ret = delegate.cancel(mayInterruptIfRunning);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean isCancelled() {
        boolean ret = false;
        if (delegate != null) {
            try {
                ret = delegate.isCancelled();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    @Override
    public boolean isDone() {
        boolean ret = false;
        if (delegate != null) {
            try {
                ret = delegate.isDone();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    @Override
    public NetworkResponse get(long timeout) throws RemoteException {
        if (delegate == null) {
            return null;
        }
        NetworkResponse response = delegate.get(timeout);
        if (delegateRefreshed) {
            delegateRefreshed = false;
            response = get(timeout);
        }
        return response;
    }

}
