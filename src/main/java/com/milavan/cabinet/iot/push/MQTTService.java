/*
 * Client-side facade over the ServiceRPCManager singleton. Connect listeners, connection state and
 * outgoing messages are passed straight through, while push listeners are wrapped in binder stubs.
 * Each stub turns an incoming JSON push into a PushActionResponse and hands it to the caller's
 * PushActionObserver. It then converts the returned PushActionRequest into the PushResponse sent
 * back over the RPC boundary. observerMap keeps the current stub per action, so re-registering or
 * removing an action also unregisters it remotely.
 */
package com.milavan.cabinet.iot.push;

import android.content.Context;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.milavan.android.cabinet.daemonlib.MQTTCallback;
import com.milavan.android.cabinet.daemonlib.MQTTConnectListener;
import com.milavan.android.cabinet.daemonlib.bean.MQTTPushObserver;
import com.milavan.android.cabinet.daemonlib.bean.PushMapResponse;
import com.milavan.android.cabinet.daemonlib.bean.PushResponse;
import com.milavan.cabinet.iot.ServiceRPCManager;
import com.milavan.cabinet.push.PushActionObserver;
import com.milavan.cabinet.push.PushActionRequest;
import com.milavan.cabinet.push.PushActionResponse;
import com.milavan.cabinet.push.PushMapRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * MQTT服务类，客户端可以通过此类注册推送监听
 */

public class MQTTService {
    private Context context;

    /**
     * One binder stub per action. A new one is created on each registration and replaces the
     * previous one.
     */
    private Map<String, MQTTPushObserver> observerMap = new HashMap<>();

    public MQTTService(Context context) {
        this.context = context;
    }

    /**
     * 新增MQTT连接回调
     *
     * @param listener
     */
    public void addMQTTConnectListener(MQTTConnectListener listener) {
        ServiceRPCManager.getInstance().addMQTTConnectListener(listener);
    }

    /**
     * 添加推送监听
     *
     * @param action
     * @param responseClazz
     * @param listener
     */
    public void addPushListener(final String action, final Class responseClazz, final
    PushActionObserver listener) {
        // A stub captures the listener and responseClazz of its registration, so a previous stub
        // for the same action is unregistered and replaced.
        MQTTPushObserver mqttPushObserver = observerMap.remove(action);
        // A stub found here was registered earlier, so it is unregistered remotely before being
        // replaced.
        if (mqttPushObserver != null) {
            ServiceRPCManager.getInstance().removePushObserver(action);
            mqttPushObserver = null;
        }
        // After the block above the reference is always null, so every call builds a fresh stub
        // bound to this call's responseClazz and listener.
        if (mqttPushObserver == null) {
            mqttPushObserver = new MQTTPushObserver.Stub() {
                @Override
                public PushResponse onUpdate(String actionName, String json, String
                        messageId, String requestId, long sendTime)
                        throws RemoteException {
                    // fastjson maps the payload onto responseClazz, and the resulting object
                    // becomes the data of the response given to the listener.
                    Object data = JSON.parseObject(json,
                            responseClazz);
                    PushActionResponse pushActionResponse =
                            PushActionResponse.newBuilder()
                                    .setMessageId(messageId)
                                    .setAction(actionName)
                                    .setRequestId(requestId)
                                    .setSendTime(sendTime)
                                    .setData(data)
                                    .build();
                    // The listener must return a non-null request, since its fields are read below
                    // to build the reply.
                    PushActionRequest request = listener
                            .onReceiveMessage(pushActionResponse);

                    PushResponse pushResponse;
                    // A PushMapRequest is answered with a PushMapResponse carrying its map data;
                    // any other request becomes a plain PushResponse.
                    if (request instanceof PushMapRequest) {
                        PushMapRequest mapRequest = (PushMapRequest) request;

                        pushResponse = PushMapResponse.newBuilder()
                                .setData(mapRequest.getData())
                                .setCode(mapRequest.getCode())
                                .setMessage(mapRequest.getMessage())
                                .setSuccess(mapRequest.isSuccess())
                                .build();

                    } else {
                        pushResponse = new PushResponse.Builder()
                                .setSuccess(request.isSuccess())
                                .setCode(request.getCode())
                                .setMessage(request.getMessage())
                                .setData(request.getData())
                                .build();
                    }
                    return pushResponse;
                }
            };
            // Recorded before the remote registration so that removePushListener or a later
            // addPushListener can find it.
            observerMap.put(action, mqttPushObserver);
        }
        ServiceRPCManager.getInstance().addPushObserver(action, mqttPushObserver);

    }

    public boolean isMQTTConnected() {
        // Delegates to ServiceRPCManager; no local state is consulted.
        return ServiceRPCManager.getInstance().isMQTTConnected();
    }

    /**
     * Unregisters from the remote service and drops the stub for this action from observerMap.
     */
    public void removePushListener(String action) {
        // Remote unregistration is attempted even when no stub is stored locally for the action.
        ServiceRPCManager.getInstance().removePushObserver(action);
        observerMap.remove(action);
    }

    public void sendMessage(String message, MQTTCallback listener) {
        ServiceRPCManager.getInstance().sendMessage(message, listener);
    }
}
