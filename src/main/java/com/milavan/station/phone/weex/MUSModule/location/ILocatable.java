/*
 * Contract for location providers: one-shot and repeating position requests answered through
 * MUSCallback, cancelling a watch by id, swapping the context, and teardown.
 */
package com.milavan.station.phone.weex.MUSModule.location;

import android.content.Context;

import com.taobao.android.weex_framework.bridge.MUSCallback;

/** A location provider for the Weex 2 location module. */
public interface ILocatable {
    void setContext(Context context);

    void getCurrentPosition(String callbackKey, MUSCallback callback);

    void watchPosition(String callbackKey, MUSCallback callback);

    void clearWatch(String watchId);

    void destroy();
}
