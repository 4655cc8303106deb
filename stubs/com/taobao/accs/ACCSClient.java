/*
 * Stand-in for the ACCS push channel SDK client. There is no push server here: bindings of app,
 * user and services are kept on the device and confirmed to the receiver; the channel never
 * connects, so data sends report failure (code -1) and nothing arrives.
 */
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.AccsConnectStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ACCSClient {

    public static final int CODE_OK = 200;
    public static final int CODE_NOT_CONNECTED = -1;

    private static final Map<String, ACCSClient> sClients = new HashMap<>();
    private static Context sContext;
    private static int sEnvironment;

    private final AccsClientConfig mConfig;
    private final Set<String> mServices = new HashSet<>();
    private final List<AccsConnectStateListener> mConnectListeners = new ArrayList<>();
    private IAppReceiver mAppReceiver;
    private String mUserId;

    private ACCSClient(AccsClientConfig config) {
        mConfig = config;
    }

    public static synchronized void setEnvironment(Context context, int environment) {
        sContext = context.getApplicationContext();
        sEnvironment = environment;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null) {
            throw new AccsException("config null");
        }
        sContext = context.getApplicationContext();
        if (!sClients.containsKey(config.getTag())) {
            sClients.put(config.getTag(), new ACCSClient(config));
        }
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = sClients.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag + ", call init first");
        }
        return client;
    }

    public static ACCSClient getAccsClient() throws AccsException {
        return getAccsClient("default");
    }

    public AccsClientConfig getConfig() {
        return mConfig;
    }

    /**
     * The receiver is answered at once, on the calling thread, with code 200, and the ttid is
     * ignored. The real SDK confirms the binding only after its server replies.
     */
    public void bindApp(String ttid, IAppReceiver receiver) {
        mAppReceiver = receiver;
        if (receiver != null) {
            receiver.onBindApp(CODE_OK);
        }
    }

    public void bindUser(String userId) {
        mUserId = userId;
        if (mAppReceiver != null) {
            mAppReceiver.onBindUser(userId, CODE_OK);
        }
    }

    public void unbindUser() {
        mUserId = null;
        if (mAppReceiver != null) {
            mAppReceiver.onUnbindUser(CODE_OK);
        }
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * The service id is only added to a local set, and no result follows. The real client sends a
     * bind request, and its result reaches the service's onBind.
     */
    public void bindService(String serviceId) {
        mServices.add(serviceId);
    }

    public void unbindService(String serviceId) {
        mServices.remove(serviceId);
    }

    /**
     * Listeners are stored but never called, since this client never connects. The real client
     * tells them when the channel connects or drops.
     */
    public void registerConnectStateListener(AccsConnectStateListener listener) {
        if (listener != null) {
            mConnectListeners.add(listener);
        }
    }

    public boolean isAccsConnected() {
        return false;
    }

    /**
     * Returns the request's data id; the send fails at once because the channel is not connected.
     */
    public String sendData(ACCSManager.AccsRequest request) {
        if (mAppReceiver != null && request != null) {
            mAppReceiver.onSendData(request.dataId, CODE_NOT_CONNECTED);
        }
        return request == null ? null : request.dataId;
    }
}
