/*
 * Chooses the channel for each request and keeps a name-keyed registry of response listeners.
 * BaseProcessor looks these up per topic, and a shared default covers unregistered names.
 */
package com.milavan.wireless.cdss.core.channel;

import android.text.TextUtils;

import com.milavan.wireless.cdss.DoradoBuilder;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.core.listener.UpwardRequestChannelResponseListener;
import com.taobao.verify.Verifier;

import java.util.Hashtable;
import java.util.Map;

public class ChannelContainer {

    /**
     * Hashtable locks each call and rejects null keys and values; the add method filters those out
     * before put.
     */
    private static final Map<String, ChannelResponseListener> mChannelResponseListeners = new Hashtable<String, ChannelResponseListener>();

    private static final ChannelResponseListener DEFAULT_CHANNEL_RESPONSE_LISTENER
            = new UpwardRequestChannelResponseListener();

    public ChannelContainer() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Uses the RPC channel only when StatusManager allows degrading and the payload is under
     * 1048576 characters. For example, a 2,000,000-character request always takes the keep-alive
     * channel. data must be non-null.
     */
    public static synchronized Channel getChannel(String data) {
        if (StatusManager.degradeChannel() && data.length() < 1024 * 1024) {
            return DoradoBuilder.getInstance().getRpcChannel();
        } else {
            return DoradoBuilder.getInstance().getKeepAliveChannel();
        }
    }

    public static void addChannelResponseListener(String name, ChannelResponseListener listener) {
        if (!TextUtils.isEmpty(name) && listener != null) {
            mChannelResponseListeners.put(name, listener);
        }
    }

    public static void removeChannelResponseListener(String name) {
        if (!TextUtils.isEmpty(name) && mChannelResponseListeners.containsKey(name)) {
            mChannelResponseListeners.remove(name);
        }
    }

    /**
     * Empty or unregistered names get the default listener, so this never returns null.
     */
    public static ChannelResponseListener getChannelResponseListener(String name) {
        if (!TextUtils.isEmpty(name) && mChannelResponseListeners.containsKey(name)) {
            return mChannelResponseListeners.get(name);
        }
        return DEFAULT_CHANNEL_RESPONSE_LISTENER;
    }

}
