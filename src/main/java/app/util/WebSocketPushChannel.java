/*
 * Keeps a signed WebSocket push connection and reports its lifecycle and messages to one Listener.
 * connect builds a JSON of device and account identity and signs it with a configured secret. A
 * remote config flag chooses between two signing encoders. The socket then opens through OkHttp,
 * which calls onOpen, onMessage, onFailure and onClosed. After onOpen, a heartbeat loop on a
 * dedicated handler thread sends ping at a remotely configured interval until disconnect or the
 * connection ends. The connected flag gates heartbeats, repeat connects and isActive.
 */
package app.util;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.NetworkUtils;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketPushChannel extends WebSocketListener implements PushChannel, Handler.Callback {
    /**
     * Set true only in onOpen. Cleared by the constructor, onFailure, onClosed and disconnect.
     */
    private boolean connected;
    /**
     * Replaced on each connect that gets past the already-connected check; every socket callback
     * reports to it.
     */
    private Listener listener;
    private final OkHttpClient httpClient;

    private WebSocket socket;
    private String baseUrl;

    public WebSocketPushChannel(String baseUrl) {
        connected = false;
        // 10-second read, write and connect timeouts apply to the handshake and to frames.
        httpClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        // Heartbeat messages are handled by handleMessage on this dedicated looper thread, apart
        // from OkHttp's threads.
        HandlerThread thread = new HandlerThread("websocket-heartbeat");
        thread.start();
        this.heartbeatHandler = new Handler(thread.getLooper(), this);
        this.baseUrl = baseUrl;
    }

    @Override
    public void connect(Listener stateListener) {
        // A connected socket makes connect a no-op. A socket that exists but is not connected is
        // closed with normal code 1000 before a new one is made.
        if (connected && socket != null) {
            TLogWrapper.logi(TAG, "-connect-", "Websocket已连接，跳过重复连接");
            return;
        }
        if (socket != null) {
            socket.close(1000, "Reconnecting");
            socket = null;
        }
        this.listener = stateListener;
        Application application = StationFoundation.getInstance().getApplication();
        String utdid = null;
        String stationId = null;
        // The flag defaults to true and picks the V2 signature. With V2 off, utdid and stationId
        // go into the signed JSON. With V2 on, they are read only after the JSON is built and go
        // into the URL query instead.
        boolean orangeConfig = OrangeConfigUtil.getConfig(ORANGE_GROUP, "useSignatureV2", true);
        if (!orangeConfig) {
            utdid = StationFoundation.getUtdid(application);
            stationId = StationAndDeviceInfoUtils.getInstance().getStationId();
        }
        String milaVanSessionId = MilavanRuntime.getInstance().getCnSid();
        String milaVanAccountId = null;
        // Account and employee ids are optional; a missing one is logged and left out of the JSON.
        if (MilavanRuntime.getInstance().getCnAccountId() != null) {
            milaVanAccountId = MilavanRuntime.getInstance().getCnAccountId().toString();
        } else {
            TLogWrapper.loge(TAG, "-connect-", "CnAccountId是空的");
        }

        String milaVanEmployeeId = null;
        if (MilavanRuntime.getInstance().getCnEmployeeId() != null) {
            milaVanEmployeeId = MilavanRuntime.getInstance().getCnEmployeeId().toString();
        } else {
            TLogWrapper.loge(TAG, "-connect-", "CnEmployeeId是空的");
        }
        String appKey = DeviceFeatureHelper.getAppKey(StationFoundation.getInstance().getStage(), application);
        // 链接鉴权
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(utdid)) {
            json.put("utdid", utdid);
        }
        if (!TextUtils.isEmpty(stationId)) {
            json.put("stationId", stationId);
        }
        json.put("milaVanSessionId", milaVanSessionId);
        if (milaVanAccountId != null) {
            json.put("milaVanAccountId", milaVanAccountId);
        }
        if (milaVanEmployeeId != null) {
            json.put("milaVanEmployeeId", milaVanEmployeeId);
        }
        json.put("appKey", appKey);
        if (!TextUtils.isEmpty("")) {
            json.put("token", "");
        }
        json.put("authType", "1");
        try {
            // Any failure while reading the secret, signing, URL-encoding or building the request
            // is logged and passed to listener.onError instead of being thrown.
            String secret = DeviceFeatureHelper.getConfigValue(StationFoundation.getInstance().getApplication(), "HEX_UTIL_KEY");
            String signature = "";
            if (orangeConfig) {
                utdid = StationFoundation.getUtdid(application);
                stationId = StationAndDeviceInfoUtils.getInstance().getStationId();
            }
            String urlSignature;
            if (orangeConfig) {
                signature = SignatureV2Encoder.encode(json.toJSONString(), secret);
                // The signature is URL-encoded for the query but sent unencoded in the signature
                // header.
                urlSignature = URLEncoder.encode(signature, "UTF-8");
                // baseUrl is joined with no separator, so it needs its trailing slash for hardware
                // to form its own path segment.
                urlSignature = baseUrl + "hardware?signatureV2=" + urlSignature + "&utdId=" + utdid + "&stationId=" + stationId;
            } else {
                signature = SignatureEncoder.encode(json.toJSONString(), secret);
                urlSignature = URLEncoder.encode(signature, "UTF-8");
                urlSignature = baseUrl + "hardware?signature=" + urlSignature;
            }
            // the signature authenticates the connection, so only the base URL is logged
            TLogWrapper.logi(TAG, "-connect-", "开始建立Websocket连接：" + baseUrl);
            Request request = new Request.Builder()
                    .url(urlSignature)
                    .addHeader("signature", signature)
                    .build();
            // newWebSocket returns at once; the result arrives later through onOpen or onFailure.
            socket = httpClient.newWebSocket(request, this);
        } catch (Exception ex) {
            TLogWrapper.loge(TAG, "-connect-", "connect error：" + Log.getStackTraceString(ex));
            listener.onError(this, ex);
        }
    }

    /**
     * Each beat sends ping, removes any pending beat so only one stays queued, and schedules the
     * next after the configured seconds. The default of 10 gives 10000 ms. When not connected,
     * nothing is scheduled and the loop ends.
     */
    private void sendHeartbeat() {
        if (socket != null && connected) {
            send("ping");
            heartbeatHandler.removeMessages(HEARTBEAT_WHAT);
            int interval = OrangeConfigUtil.getConfig(ORANGE_GROUP_NETWORK_CONFIG, WEBSOCKET_HEARTBEAT_INTERVAL, 10);
            heartbeatHandler.sendEmptyMessageDelayed(HEARTBEAT_WHAT, interval * 1000L);
            // A network quality probe runs with the beat only when no ping is in progress and the
            // special logging flag is set. Its errors are logged and do not stop the heartbeat.
            if (!NetworkUtils.sIsPinging && RuntimeGlobals.sTLogSpecial) {
                try {
                    NetworkUtils.getNetworkQuality(StationFoundation.getInstance().getApplication(), "iot-channel.example");
                } catch (Exception e) {
                    TLogWrapper.loge("WebsocketPushChannel", "", "iot-channel.example e: " + e.getMessage());
                }
            }
        }
    }

    /**
     * A false return means OkHttp did not enqueue the message, for example because the socket is
     * closing or its buffer is full. The message is dropped and only logged.
     */
    public void send(String message) {
        if (socket != null && !socket.send(message)) {
            TLogWrapper.logi(TAG, "-publish-", "Websocket发送失败");
        }
    }

    /**
     * Closes with normal code 1000, clears connected, and removes any queued heartbeat so the loop
     * stops at once.
     */
    @Override
    public void disconnect() {
        if (socket != null) {
            socket.close(1000, "InitiativeClose");
            socket = null;
        }
        connected = false;
        heartbeatHandler.removeMessages(HEARTBEAT_WHAT);
    }


    private static final String TAG = "WebsocketPushChannel";
    @Override
    public boolean isActive() {
        return connected;
    }
    @Override
    public String id() {
        return "Station_Websocket";
    }

    @Override
    public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
        TLogWrapper.logi(TAG, "-onOpen-", "Websocket 连接成功");
        connected = true;
        sendHeartbeat();
        // Heartbeats start before the listener learns of the connection. The listener gets the
        // handshake status code, 101 for a WebSocket upgrade.
        listener.onConnected(this, response.code());
    }

    @Override
    public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
        connected = false;
        // The listener hears of the failure first, then the error is logged. response is null when
        // no HTTP reply arrived.
        listener.onError(this, t);
        String errorInfo = null;
        try {
            if (response != null) {
                errorInfo = response.message() + " ## " + Log.getStackTraceString(t);
            } else {
                errorInfo = Log.getStackTraceString(t);
            }
        } catch (Exception ex) {
            errorInfo = t.getMessage();
        }
        TLogWrapper.loge(TAG, "-onFailure-", "WebSocket异常：" + errorInfo);
    }

    @Override
    public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        // Only clears the flag and logs; the listener is not told. The next queued beat sees
        // connected false and does not reschedule.
        connected = false;
        TLogWrapper.logi(TAG, "-onClosed-", "WebSocket关闭：" + code + " - " + reason);
    }

    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull String s) {
        // Throwables from the listener are caught and logged instead of propagating into OkHttp's
        // reader thread.
        try {
            listener.onMessage(this, s);
        } catch (Throwable e) {
            TLogWrapper.loge("PushManager", "-onMessage-", "WebSocket云端消息处理异常：" + e.getMessage());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == HEARTBEAT_WHAT) {
            sendHeartbeat();
        }
        return true;
    }

    private final Handler heartbeatHandler;

    private final static String ORANGE_GROUP = "common";
    /**
     * The single heartbeat message code, of which sendHeartbeat keeps at most one queued.
     */
    private final static int HEARTBEAT_WHAT = 1;

    private static final String ORANGE_GROUP_NETWORK_CONFIG = "networkConfig";
    private static final String WEBSOCKET_HEARTBEAT_INTERVAL = "webSocketHeartbeatInterval";
}
