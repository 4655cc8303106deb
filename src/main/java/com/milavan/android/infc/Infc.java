/*
 * Holds the process-wide state of one cabinet link, which runs either over Wi-Fi with a WebSocket
 * or over the SIM request path. init must run first. It stores the context, starts a background
 * handler thread, and builds the Wi-Fi managers. connect and simConnect record the connection type
 * and pass the work to ConnectHelper, and the WebSocket is supplied separately through
 * setmWebsocket. sendMessage and registerAction serialize requests with fastjson onto that socket
 * and keep their callbacks in maps keyed by request id or action name, which getMap and
 * getListenMap expose. The connect, send, register and close methods are synchronized on the
 * instance, while the getters and setters are not.
 */
package com.milavan.android.infc;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.milavan.android.infc.network.NFCERROR;
import com.milavan.android.infc.network.callback.SimInfoCallback;
import com.milavan.android.infc.network.callback.WifiInfoCallback;
import com.milavan.android.infc.nfc.InfcException;
import com.milavan.android.infc.nfc.callback.SimRequestCallback;
import com.milavan.android.infc.nfc.callback.SocketListenCallback;
import com.milavan.android.infc.nfc.callback.SocketRequestCallback;
import com.milavan.android.infc.nfc.model.NFCHttpRequest;
import com.milavan.android.infc.nfc.model.NFCHttpResponse;
import com.milavan.android.infc.nfc.model.NFCPushRequest;
import com.milavan.android.infc.nfc.model.SimSendRequest;
import com.milavan.android.infc.wifi.WifiConnectCallback;
import com.milavan.android.infc.wifi.WifiConnectManager;
import com.koushikdutta.async.http.WebSocket;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class Infc {

    private Context context;

    /**
     * Pending request callbacks, keyed by the requestId that sendMessage writes into each outgoing
     * NFCHttpRequest; entries are added only in sendMessage.
     */
    private Map<Long, SocketRequestCallback> map = new HashMap<>();
    /**
     * Last id handed out; it starts at 0, so the first send takes the current clock value.
     */
    private long lastRequestId;
    /**
     * Push callbacks keyed by action name; registering the same action again replaces the earlier
     * callback, because HashMap.put overwrites.
     */
    private Map<String, SocketListenCallback> listenMap = new HashMap<>();

    /**
     * Null means there is no live link: sendMessage and registerAction then report failure through
     * their callback, and closeMessage sets it back to null.
     */
    private WebSocket mWebsocket;

    private String ssid;
    private String milavanUserId;

    /**
     * Set to WIFI_CONNECT or SIM_CONNECT by whichever of connect or simConnect ran last; null
     * until one of them is called.
     */
    private String connectType;

    public final static String WIFI_CONNECT = "WIFI_CONNECT";
    public final static String SIM_CONNECT = "SIM_CONNECT";

    private WifiConnectCallback wifiConnectCallback;
    private WifiConnectManager wifiConnectManager;
    private WifiManager wifiManager;

    /**
     * Static and reassigned by every init call, so calling init again starts a fresh thread and
     * replaces the handler.
     */
    public static HandlerThread mHandlerThread;
    public static Handler mThreadHandler;

    /**
     * Holder idiom: the single instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final Infc instance = new Infc();
    }

    public static Infc getInstance() {
        return SingletonHolder.instance;
    }

    private Infc() {
    }

    /**
     * Read and written only through isTimerTag and setTimerTag in this class; starts false.
     */
    private boolean timerTag = false;


    /**
     * Must run before connect or simConnect, since both pass the stored context on to
     * ConnectHelper.
     */
    public void init(Context appContext) {
        this.context = appContext;
        initThread();
        wifiManager = WifiConnectManager.getWifiManager(appContext);
        wifiConnectManager = new WifiConnectManager(wifiManager);
        InfcLogUtils.i("Infc init");
    }

    private void initThread() {
        mHandlerThread = new HandlerThread("infc-message");
        mHandlerThread.start();
        // Runs on the "infc-message" thread and compares msg.obj.toString(): "success" calls
        // success(), "CONNECT_TIME_OUT" calls faield with an InfcException, and any other value is
        // ignored. setWifiConnectCallback must have been called before such messages are posted.
        mThreadHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                {
                    if (msg.obj.toString().equals("success")) {
                        wifiConnectCallback.success();
                    } else if (msg.obj.toString().equals("CONNECT_TIME_OUT")) {
                        InfcLogUtils.i("CONNECT_TIME_OUT");
                        InfcException infcException = new InfcException("柜机连接超时");
                        wifiConnectCallback.faield(infcException);
                    }
                }
            }
        };

    }


    /**
     * Marks the link as WIFI_CONNECT and delegates to ConnectHelper.infcConnect. The result
     * arrives through wifiInfoCallback, not a return value, and the ttId argument is what the log
     * line prints as ssid.
     */
    public synchronized void connect(Mtop mtopInstance, String cabinetId, String userId, String ttId, WifiInfoCallback wifiInfoCallback) {
        connectType = WIFI_CONNECT;
        InfcLogUtils.i("Infc connect cabinetNo:" + cabinetId + ";userId:" + userId + ";ssid:" + ttId);

        ConnectHelper.Param connectParam = new ConnectHelper.Param();
        connectParam.cabinetNo = cabinetId;
        connectParam.userId = userId;

        ConnectHelper.infcConnect(context, mtopInstance, connectParam, ttId, wifiInfoCallback);
    }




    /**
     * Safe to call twice: the second call finds the socket null and only logs.
     */
    public synchronized void closeMessage() {
        if (mWebsocket != null) {
            mWebsocket.close();
            mWebsocket = null;
        } else {
            InfcLogUtils.i("socket has closed");
        }
    }


    /**
     * With no socket, the callback's faield runs at once on the caller's thread, and no id or map
     * entry is created.
     */
    public synchronized void sendMessage(final NFCHttpRequest data, SocketRequestCallback socketRequestCallback) {
        if(mWebsocket != null) {
            // The id is set before serializing so the JSON carries the key the callback is stored
            // under. Ids follow the clock but always increase, so two sends in the same
            // millisecond still get distinct ids.
            lastRequestId = Math.max(System.currentTimeMillis(), lastRequestId + 1);
            // For example, with lastRequestId 5000 and the clock at 5000 the id becomes 5001, and
            // if the clock later reads 5200 the next id is 5200.
            data.requestId = lastRequestId;
            // The callback is stored before the send, so a reply can never arrive before its
            // callback is in the map.
            map.put(data.requestId, socketRequestCallback);
            String jsonString = JSON.toJSONString(data);
            mWebsocket.send(jsonString);

        } else {
            InfcLogUtils.i("sendMessage webSocket = null");
            InfcException infcException = new InfcException("投递连接已断开");
            socketRequestCallback.faield(infcException);
        }
    }


    /**
     * Stores the callback under the action name, then sends a push request with register=true. If
     * there is no socket, nothing is stored or sent.
     */
    public synchronized void registerAction(String action, final SocketListenCallback callback) {
        if (mWebsocket != null) {
            NFCPushRequest data = new NFCPushRequest();
            data.register = true;
            data.action = action;
            listenMap.put(action, callback);
            String jsonString = JSON.toJSONString(data);
            mWebsocket.send(jsonString);
        } else {
            // This path reports the lost link as a response object through upload, carrying the
            // enum's code and message, rather than as an exception the way sendMessage does.
            NFCHttpResponse nfcHttpResponse = new NFCHttpResponse();
            nfcHttpResponse.code = "NFC_REGISTERACTION_IS_NULL";
            nfcHttpResponse.msg = NFCERROR.NFC_REGISTERACTION_IS_NULL.getMsg();
            callback.upload(nfcHttpResponse);
            InfcLogUtils.i("registerAction webSocket = null");
        }
    }



    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * The only way a socket reaches this class; passing a new socket replaces the old reference
     * without closing it.
     */
    public void setmWebsocket(WebSocket mWebsocket) {
        this.mWebsocket = mWebsocket;
    }

    public WebSocket getWebsocket() {
        return mWebsocket;
    }

    public void setMilavanUserId(String milavanUserId) {
        this.milavanUserId = milavanUserId;
    }

    public Map<Long, SocketRequestCallback> getMap() {
        return map;
    }

    /**
     * Replaces the whole map, so callbacks stored in the previous map are no longer reachable
     * through this instance.
     */
    public void setMap(Map<Long, SocketRequestCallback> map) {
        this.map = map;
    }

    public WifiConnectCallback getWifiConnectCallback() {
        return wifiConnectCallback;
    }

    public void setWifiConnectCallback(WifiConnectCallback wifiConnectCallback) {
        this.wifiConnectCallback = wifiConnectCallback;
    }

    public WifiConnectManager getWifiConnectManager() {
        return wifiConnectManager;
    }

    public void setWifiConnectManager(WifiConnectManager wifiConnectManager) {
        this.wifiConnectManager = wifiConnectManager;
    }

    public android.net.wifi.WifiManager getWifiManager() {
        return wifiManager;
    }

    public void setWifiManager(android.net.wifi.WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public Map<String, SocketListenCallback> getListenMap() {
        return listenMap;
    }

    public void setListenMap(Map<String, SocketListenCallback> listenMap) {
        this.listenMap = listenMap;
    }

    public String getMilavanUserId() {
        return milavanUserId;
    }

    public boolean isTimerTag() {
        return timerTag;
    }

    public void setTimerTag(boolean timerTag) {
        this.timerTag = timerTag;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    /**
     * Marks the link as SIM_CONNECT and hands the session id, cabinet number and app key to
     * ConnectHelper.simConnect. No WebSocket is involved, and the result arrives through the
     * callback.
     */
    public synchronized void simConnect(Mtop mtopInstance, String cnSessionId, String cabinetId, String appKey, SimInfoCallback callback) {
        connectType = SIM_CONNECT;
        InfcLogUtils.i("Infc connect cabinetNo:" + cabinetId + ";sessionId:" + cnSessionId);

        ConnectHelper.Param connectParam = new ConnectHelper.Param();
        connectParam.cabinetNo = cabinetId;
        connectParam.cnSessionId = cnSessionId;
        connectParam.appKey = appKey;

        ConnectHelper.simConnect(context, mtopInstance, connectParam, callback);
    }

    /**
     * Needs ConnectHelper.simToken to be set: the token is copied into request.token before
     * delegating, and if it is null the callback's faield runs at once.
     */
    public synchronized void simSendMessage(Mtop mtopInstance, SimSendRequest request, SimRequestCallback socketRequestCallback) {
        String simToken = ConnectHelper.simToken;
        if (simToken != null) {
            request.token = simToken;
            ConnectHelper.simSendMessage(mtopInstance, request, socketRequestCallback);
        } else {
            InfcLogUtils.i("simSendMessage simToken = null");
            InfcException infcException = new InfcException("未登陆柜机,请扫码登录");
            socketRequestCallback.faield(infcException);
        }
    }

}
