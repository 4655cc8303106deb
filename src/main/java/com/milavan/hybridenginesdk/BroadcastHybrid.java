/*
 * Connects page scripts to the app's named message dispatchers. onMessage registers a listener on
 * the dispatcher for the given name and keeps the call alive, so later messages are pushed back to
 * the page as JSON. postMessage builds a message from the name and data and dispatches it. The
 * plugin stores the latest dispatcher and listener pair, and finalize unregisters that pair.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.pigeon.Message;

import java.lang.ref.WeakReference;

import app.util.EventNotifier;
import app.util.HybridCall;
import app.util.HybridPlugin;
import app.util.MessageDispatcher;
import app.util.MessageCenter;
import com.milavan.pigeon.MessageListener;

public class BroadcastHybrid implements HybridPlugin {

    private MessageDispatcher broadcastChannel = null;
    private MessageListener onMessageListener = null;

    private void filterMessage(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Only the name HEPhoneRingingState triggers an extra event post; any other name has no
        // effect here.
        switch (name) {
            case "HEPhoneRingingState": {
                EventNotifier.getInstance().post("HEPhoneRingingState");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void removeMessage() {

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (broadcastChannel != null && onMessageListener != null) {
            broadcastChannel.unregister(onMessageListener);
        }
    }

    @HBMethod
    public void onMessage(final HybridCall call) {
        JSONObject jsonObject = JSON.parseObject(call.getParams());
        if (jsonObject != null && jsonObject.containsKey("name")) {
            String name = jsonObject.getString("name");
            filterMessage(name);
            // The same listener instance is stored and registered, so it can later be unregistered
            // from the stored dispatcher.
            onMessageListener = createListener(call);
            broadcastChannel = MessageCenter.getInstance().getDispatcher(name);
            broadcastChannel.registerGlobal(onMessageListener);
        }
        // The keep-alive acknowledgement is sent whether or not a name was given, which leaves the
        // page callback open for later pushes.
        call.onSuccessAndKeepAlive(null);
    }

    private static MessageListener createListener(HybridCall call) {
        // The call holds this plugin, so it is held weakly; the page's module keeps it while open.
        final WeakReference<HybridCall> callRef = new WeakReference<>(call);
        return new MessageListener() {
            @Override
            public void onMessage(Message message) {
                HybridCall call = callRef.get();
                // Once the call has been collected, further messages for it are dropped.
                if (call != null) call.onSuccessAndKeepAlive(JSON.toJSONString(message));
            }
        };
    }

    @HBMethod
    public void postMessage(HybridCall call) {
        String msgName = null;
        Object msgData = null;
        JSONObject jsonObject = JSON.parseObject(call.getParams());
        if (jsonObject != null && jsonObject.containsKey("name")) {
            msgName = jsonObject.getString("name");
        }
        // The data field is optional and may stay null.
        if (jsonObject != null && jsonObject.containsKey("data")) {
            msgData = jsonObject.get("data");
        }
        // Only a missing or empty name fails, with code -1.
        if (!TextUtils.isEmpty(msgName)) {
            MessageDispatcher channel = MessageCenter.getInstance().getDispatcher(msgName);
            Message message = new Message();
            message.name = msgName;
            message.data = msgData;
            channel.dispatch(message);
            // The success reply is sent after dispatch returns, with an empty payload.
            call.onSuccess(null);
        } else {
            call.onFail(-1, "error");
        }
    }
}
