package com.milavan.umbra.common.bridge.helper;

import com.milavan.umbra.common.bridge.listener.IUmbraListener;

import java.lang.ref.WeakReference;

/**
 * Base of callbacks handed to outside code on behalf of a listener (an Activity): it keeps the
 * listener weakly, so a finished Activity is not held.
 */
public class UmbraAsynStub {

    private final WeakReference<IUmbraListener> listener;

    public UmbraAsynStub(IUmbraListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    /** The listener, or null once it is gone. */
    public IUmbraListener getUmbraListener() {
        return listener.get();
    }
}
