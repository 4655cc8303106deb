/*
 * Runs a connection sequence that joins a given open Wi-Fi network, obtains a temporary lease from
 * a captive portal, fetches and submits a Wi-Fi auth token, then opens a WebSocket to a cabinet
 * using a socket token from a backend request; a separate path fetches a SIM token. Each step
 * starts the next only on success, so data flows forward through tokens passed as arguments or
 * stored on the Infc singleton. A shared static Timer enforces a 30-second limit on the Wi-Fi
 * sequence. Every step that reports a result cancels that timer before invoking the caller's
 * callback. Once connected, incoming socket messages are routed to callbacks registered in Infc's
 * request and listen maps.
 */
package com.milavan.android.infc;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.milavan.android.infc.network.HttpHelper;
import com.milavan.android.infc.network.NFCERROR;
import com.milavan.android.infc.network.callback.SimInfoCallback;
import com.milavan.android.infc.network.callback.WifiInfoCallback;
import com.milavan.android.infc.network.model.HttpResponse;
import com.milavan.android.infc.network.model.SimInfo;
import com.milavan.android.infc.network.model.SimRequest;
import com.milavan.android.infc.network.model.SocketInfo;
import com.milavan.android.infc.network.model.SocketRequest;
import com.milavan.android.infc.network.model.WifiInfo;
import com.milavan.android.infc.nfc.InfcException;
import com.milavan.android.infc.nfc.SockeUtil;
import com.milavan.android.infc.nfc.callback.SimRequestCallback;
import com.milavan.android.infc.nfc.callback.SocketConnectCallback;
import com.milavan.android.infc.nfc.callback.SocketListenCallback;
import com.milavan.android.infc.nfc.callback.SocketRequestCallback;
import com.milavan.android.infc.nfc.model.NFCHttpResponse;
import com.milavan.android.infc.nfc.model.SimSendRequest;
import com.milavan.android.infc.wifi.WifiAuthResponse;
import com.milavan.android.infc.wifi.WifiConnectCallback;
import com.milavan.android.infc.wifi.WifiConnectManager;
import com.milavan.android.infc.wifi.WifiConnectReceiver;
import com.milavan.android.infc.wifi.WifiTempResponse;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import mtopsdk.mtop.intf.Mtop;

/**
 * All members are static, so the timer, the SIM token and the Infc singleton's state are shared by
 * every caller; the synchronized entry points lock on the class itself.
 */
public class ConnectHelper {
    /**
     * Written only by connectSim after a successful check; the last successful value stays until
     * the next success overwrites it.
     */
    public static  String simToken;
    /**
     * Holds the timeout timer of the most recent infcConnect call; every completion path cancels
     * whatever timer this field refers to at that moment.
     */
    private static Timer timer;

    /**
     * Returns quickly: the real work runs on worker threads and callbacks, so the class lock
     * covers only the setup, not the whole sequence. The result arrives once through
     * wifiInfoCallback, or as a timeout message on Infc.mThreadHandler if 30 seconds pass first.
     */
    public static synchronized void infcConnect(final Context context, final Mtop mtop, final Param param, final String ssid, final WifiInfoCallback wifiInfoCallback) {
        InfcLogUtils.i("ConnectHelper infcConnect");
        // The timer task checks this flag, so it must be true before the timer is scheduled or a
        // timeout would be silently skipped.
        Infc.getInstance().setTimerTag(true);

        // Captured so the timeout task can interrupt the thread that started the connection, not
        // just its own timer thread.
        final Thread thread = Thread.currentThread();

        // A cancelled Timer cannot schedule new tasks, so any earlier timer is cancelled and a
        // fresh one is created for each call.
        cancelTimer(timer);
        timer = new Timer();

        // Fires once after 30000 ms, that is 30 seconds, unless some completion path has cancelled
        // the timer first.
        timer.schedule(new TimerTask() {

            @Override

            public void run() {
                InfcLogUtils.i("TimerTask run");
                Handler handler = Infc.mThreadHandler;

                // Sends the timeout only if a handler is available and no step has cleared the
                // flag; a failed Wi-Fi join sets the flag false, so a late firing does nothing.
                if (null != handler && null != timer && Infc.getInstance().isTimerTag()) {
                    Message message = new Message();

                    message.obj = "CONNECT_TIME_OUT";

                    handler.sendMessage(message);
                    Infc.getInstance().setTimerTag(false);
                    cancelTimer(timer);

                    // Interrupts both the starting thread and the timer thread after the timeout
                    // message has been posted and the timer cancelled.
                    thread.interrupt();
                    Thread.currentThread().interrupt();
                }
            }

        }, 30000L);

        // Reads the currently connected network's name so the join step can be skipped when the
        // device is already on the target network.
        final String ssidName = WifiConnectManager.getConnectWifiSsid(Infc.getInstance().getWifiManager());

        if (null != ssidName) {
            InfcLogUtils.i("getConnectWifiSsid ssidName:" + ssidName);
        }

        // The stored name is compared wrapped in double quotes, so for ssid Cab the check succeeds
        // only when ssidName is "\"Cab\"".
        if (null != ssidName && ssidName.equals("\"" + ssid + "\"")) {
            //直接调用temp
            connectTemp(mtop, param, wifiInfoCallback);
        } else {
            // The empty password makes connectWifi choose the no-password cipher type, so this
            // path only joins open networks.
            connectWifi(context, ssid, "", new WifiConnectCallback() {

                @Override
                public void success() {
                    InfcLogUtils.i("infc Connect connectWifi success");
                    // Reasserts the flag so the timeout stays armed for the portal and token steps
                    // that follow.
                    Infc.getInstance().setTimerTag(true);
                    connectTemp(mtop, param, wifiInfoCallback);
                }

                @Override
                public void faield(Exception ex) {
                    if(null != ex){
                        InfcLogUtils.i("infc Connect connectWifi faield:" + ex.toString());
                    }else{
                        InfcLogUtils.i("infc Connect connectWifi faield");
                    }

                    // Clearing the flag and cancelling the timer together ensure the caller
                    // receives this failure and not also a timeout message.
                    Infc.getInstance().setTimerTag(false);
                    InfcReponse infcReponse = new InfcReponse();

                    infcReponse.isSuccess = false;
                    infcReponse.msg = ex.getMessage();
                    cancelTimer(timer);

                    wifiInfoCallback.onCompleted(infcReponse);
                }
            });
        }
    }


    /**
     * Runs entirely on the calling thread, blocking it for the backend request; the context
     * argument is not used.
     */
    public static synchronized void simConnect(final Context context, final Mtop mtop, final Param param, final SimInfoCallback simInfoCallback) {
        connectSim(mtop, param, simInfoCallback);
    }

    /**
     * A backend reply with isSuccess false is still passed to success with isSuccess false on the
     * response; faield is called only when the request throws.
     */
    public static void simSendMessage(Mtop mtop, SimSendRequest request, SimRequestCallback simRequestCallback) {
        InfcLogUtils.i("ConnectHelper simSendMessage");

        try {
            // Blocks the calling thread until the backend replies; the reply payload is read as a
            // plain Object and not inspected.
            HttpResponse httpResponse = HttpHelper.syncRequest(mtop, request, "mtop.milavan.cabinet.service.center.bacth.open.post", Object.class);

            if (httpResponse.isSuccess) {
                NFCHttpResponse nfcHttpResponse = new NFCHttpResponse();
                nfcHttpResponse.isSuccess = true;
                simRequestCallback.success(nfcHttpResponse);
            } else {
                NFCHttpResponse nfcHttpResponse = new NFCHttpResponse();
                nfcHttpResponse.isSuccess = false;
                simRequestCallback.success(nfcHttpResponse);
            }
        } catch (Exception e) {
            InfcLogUtils.i("simSendMessage Exception:" + e.toString());
            simRequestCallback.faield(e);
        }
    }

    /**
     * The outcome is not returned here; it arrives later through callback, which is both stored on
     * Infc and passed to the connect manager.
     */
    private static void connectWifi(Context context, String ssid, String password, WifiConnectCallback callback) {
        InfcLogUtils.i("ConnectHelper connectWifi");
        // Sets the connect manager's static flag and stores the target SSID on Infc before the
        // receiver starts getting broadcasts.
        WifiConnectManager.flag = true;

        Infc.getInstance().setSsid(ssid);

        WifiConnectReceiver mReceiver = new WifiConnectReceiver();

        IntentFilter mFilter = new IntentFilter();

        mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);

        // The receiver must be registered before connect is called so that Wi-Fi and connectivity
        // state changes caused by the attempt are delivered to it.
        context.registerReceiver(mReceiver, mFilter);

        Infc.getInstance().setWifiConnectCallback(callback);

        WifiConnectManager.WifiCipherType type;

        // An empty password selects the open-network type; any other value, including a short one,
        // selects WPA.
        if (password.equals("")) {
            type = WifiConnectManager.WifiCipherType.WIFICIPHER_NOPASS;
        } else {
            type = WifiConnectManager.WifiCipherType.WIFICIPHER_WPA;
        }

        Infc.getInstance().getWifiConnectManager().connect(ssid, password, type, callback);
    }

    /**
     * The HTTP call is made on a new thread because Android does not allow network access on the
     * main thread; every later step up to getWifiToken and wifiCheck also starts from this worker.
     */
    private static void connectTemp(final Mtop mtop,final Param param, final WifiInfoCallback wifiInfoCallback) {
        InfcLogUtils.i("ConnectHelper connectTemp");
        new Thread(new Runnable() {

            public void run() {
                try {
                    // Pauses the worker for half a second before contacting the portal.
                    Thread.sleep(500);

                    BufferedReader reader=null;
                    StringBuffer wifiStringbuffer = new StringBuffer();

                    String wifiPath = "https://captive.wifi.example/portal/api/temp?lease=600";

                    URL url = new URL(wifiPath);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    connection.setRequestMethod("GET");
                    connection.connect();

                    try {
                        // For an error status HttpURLConnection throws from getInputStream, which
                        // falls through to the outer catch and is reported as WIFI_TEMP_ERROR.
                        InputStream wifiInputStream=connection.getInputStream();
                        reader=new BufferedReader(new InputStreamReader(wifiInputStream, "UTF-8"));
                        String wifiLine = null;
                        while ((wifiLine = reader.readLine()) != null) {
                            wifiStringbuffer.append(wifiLine);
                            // Each line is followed by CRLF; the JSON parser ignores this
                            // whitespace, so only the body's content matters.
                            wifiStringbuffer.append("\r\n");
                        }
                    } finally {
                        // The reader and connection are released even if reading fails, before the
                        // outer catch reports the error.
                        if (null != reader) {
                            reader.close();
                        }
                        connection.disconnect();
                    }

                    // Any parse failure, or a null result that makes the success check throw, is
                    // caught below and reported as WIFI_TEMP_ERROR.
                    WifiTempResponse wifiTempResponse = JSON.parseObject(wifiStringbuffer.toString(), WifiTempResponse.class);
                    if(wifiTempResponse.success){
                        InfcLogUtils.i("connectTemp wifiTempResponse.success");
                        // Runs synchronously on this same worker thread, so the backend request
                        // does not block the main thread.
                        getWifiToken(mtop, param, wifiInfoCallback);
                    }else{
                        if(null != wifiTempResponse.message){
                            InfcLogUtils.i("connectTemp wifiTempResponse.message:" + wifiTempResponse.message);
                        }else{
                            InfcLogUtils.i("connectTemp wifiTempResponse.message");
                        }
                        InfcReponse infcReponse = new InfcReponse();
                        infcReponse.isSuccess = false;
                        infcReponse.code = NFCERROR.WIFI_TEMP_ERROR.getCode();
                        infcReponse.msg = NFCERROR.WIFI_TEMP_ERROR.getMsg();
                        cancelTimer(timer);

                        wifiInfoCallback.onCompleted(infcReponse);
                    }
                } catch (Exception e) {
                    // Covers network, timeout, interruption and parse errors alike; all map to the
                    // same WIFI_TEMP_ERROR code and message.
                    InfcLogUtils.i("connectTemp Exception:" + e.toString());
                    InfcReponse infcReponse = new InfcReponse();
                    infcReponse.isSuccess = false;
                    infcReponse.code = NFCERROR.WIFI_TEMP_ERROR.getCode();
                    infcReponse.msg = NFCERROR.WIFI_TEMP_ERROR.getMsg();
                    cancelTimer(timer);

                    wifiInfoCallback.onCompleted(infcReponse);
                }
            }  
        }).start();
    }

    /**
     * Sends cabinetNo, cnSessionId and appKey from param; the other Param fields are ignored by
     * this request.
     */
    private static void connectSim(final Mtop mtop,final Param param,final SimInfoCallback simInfoCallback) {

        InfcLogUtils.i("ConnectHelper connectSim");

        try {
            SimRequest request = new SimRequest();
            request.cabinetNo = param.cabinetNo;
            request.cnSessionId = param.cnSessionId;
            request.appKey = param.appKey;

            HttpResponse httpResponse = HttpHelper.syncRequest(mtop, request, "mtop.milavan.cabinet.service.center.bacth.open.check", SimInfo.class);

            if (httpResponse.isSuccess) {
                InfcReponse infcReponse = new InfcReponse();
                infcReponse.isSuccess = true;
                // The returned data is cast to SimInfo because SimInfo.class was passed as the
                // expected response type.
                simToken = ((SimInfo)(httpResponse.data)).token;
                // Cancels the shared timer even though this path never started one, so a SIM check
                // can also stop a pending Wi-Fi timeout.
                cancelTimer(timer);
                simInfoCallback.onCompleted(infcReponse);
            } else {
                InfcLogUtils.i("getSocketToken failure");
                InfcReponse infcReponse = new InfcReponse();
                infcReponse.isSuccess = false;
                infcReponse.code = NFCERROR.SIM_TOKEN_ERROR.getCode();
                // Unlike the exception path, the message here is the server's own text rather than
                // the fixed SIM_TOKEN_ERROR message.
                infcReponse.msg = httpResponse.msg;
                cancelTimer(timer);

                simInfoCallback.onCompleted(infcReponse);
            }
        } catch (Exception e) {
            InfcLogUtils.i("connectSim Exception:" + e.toString());
            InfcReponse infcReponse = new InfcReponse();
            infcReponse.isSuccess = false;
            infcReponse.code = NFCERROR.SIM_TOKEN_ERROR.getCode();
            infcReponse.msg = NFCERROR.SIM_TOKEN_ERROR.getMsg();
            cancelTimer(timer);
            simInfoCallback.onCompleted(infcReponse);
        }
    }

    /**
     * Simply forwards to connect, which sends the token to the portal's auth endpoint on a new
     * thread.
     */
    private static void wifiCheck(Mtop mtop, final Param param, String token, final WifiInfoCallback wifiInfoCallback) {
        InfcLogUtils.i("ConnectHelper wifiCheck");
        connect(mtop, param, token, wifiInfoCallback);
    }

    /**
     * Runs on a fresh thread, so the caller's worker thread returns immediately after starting it.
     */
    private static void connect(final Mtop mtop,final Param param, final String token, final WifiInfoCallback wifiInfoCallback){
        new Thread(new Runnable() {

            public void run() {
                try {
                    BufferedReader reader=null;
                    StringBuffer wifiStringbuffer = new StringBuffer();

                    String wifiPath = "https://captive.wifi.example/portal/api/auth?";

                    // The token is appended to the query string as given, so the token value forms
                    // the whole token parameter.
                    wifiPath += ("token=" + token);

                    URL url = new URL(wifiPath);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    connection.setRequestMethod("GET");
                    connection.connect();

                    try {
                        InputStream wifiInputStream = connection.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(wifiInputStream, "UTF-8"));

                        String wifiLine = null;

                        while ((wifiLine = reader.readLine()) != null) {
                            wifiStringbuffer.append(wifiLine);
                            wifiStringbuffer.append("\r\n");
                        }
                    } finally {
                        if (null != reader) {
                            reader.close();
                        }
                        connection.disconnect();
                    }

                    WifiAuthResponse wifiAuthResponse = JSON.parseObject(wifiStringbuffer.toString(), WifiAuthResponse.class);

                    // On success the backend socket-token request runs synchronously on this auth
                    // thread.
                    if(wifiAuthResponse.success){
                        InfcLogUtils.i("wifiCheck connect wifiAuthResponse.success");
                        getSocketToken(mtop, param, wifiInfoCallback);
                    }else{

                        if(null != wifiAuthResponse.errorMsg){
                            InfcLogUtils.i("wifiCheck connect wifiAuthResponse.errorMsg:" + wifiAuthResponse.errorMsg);
                        }else{
                            InfcLogUtils.i("wifiCheck connect wifiAuthResponse.errorMsg");
                        }

                        InfcReponse infcReponse = new InfcReponse();
                        infcReponse.isSuccess = false;
                        int flag = -1;

                        // A null errorMsg is replaced with an empty string because switching on a
                        // null String throws NullPointerException; the empty string then falls
                        // through to the default case.
                        String errorMsg = null != wifiAuthResponse.errorMsg ? wifiAuthResponse.errorMsg : "";

                        // Maps the four portal messages the code recognises to flags 0 to 3; any
                        // other text leaves flag at -1.
                        switch (errorMsg) {
                            case "Not Authenticated":
                                flag = 0;
                                break;
                            case "Send authentication too frequently":
                                flag = 1;
                                break;
                            case "PARAMS_ERROR":
                                flag = 2;
                                break;
                            case "Params Signature Check Failed":
                                flag = 3;
                                break;
                        }

                        // For example, "Send authentication too frequently" gives flag 1, so the
                        // response gets WIFI_CHECK_TOO_FREQUENTLY's code and message.
                        switch(flag){
                            case 0:
                                infcReponse.code = NFCERROR.WIFI_CHECK_ERROR .getCode();
                                infcReponse.msg = NFCERROR.WIFI_CHECK_ERROR .getMsg();
                                break;
                            case 1:
                                infcReponse.code = NFCERROR.WIFI_CHECK_TOO_FREQUENTLY.getCode();
                                infcReponse.msg = NFCERROR.WIFI_CHECK_TOO_FREQUENTLY .getMsg();
                                break;
                            case 2:
                                infcReponse.code = NFCERROR.WIFI_CHECK_PARAMS_ERROR.getCode();
                                infcReponse.msg = NFCERROR.WIFI_CHECK_PARAMS_ERROR .getMsg();
                                break;
                            case 3:
                                infcReponse.code = NFCERROR.WIFI_CHECK_PARAMS_SIGNATURE_FAILED.getCode();
                                infcReponse.msg = NFCERROR.WIFI_CHECK_PARAMS_SIGNATURE_FAILED.getMsg();
                                break;
                            default:
                                // Unrecognised messages leave code unset and pass the portal's raw
                                // errorMsg, which is null when the portal sent none.
                                infcReponse.msg = wifiAuthResponse.errorMsg;
                                break;
                        }
                        cancelTimer(timer);

                        wifiInfoCallback.onCompleted(infcReponse);
                    }
                } catch (Exception e) {
                    // Any failure in the request or parsing is reported with WIFI_CHECK_ERROR's
                    // code and message.
                    InfcLogUtils.i("wifiCheck connect IOException:" + e.toString());
                    InfcReponse infcReponse = new InfcReponse();
                    infcReponse.isSuccess = false;
                    infcReponse.msg = e.getMessage();
                    infcReponse.code = NFCERROR.WIFI_CHECK_ERROR.getCode();
                    infcReponse.msg = NFCERROR.WIFI_CHECK_ERROR.getMsg();
                    cancelTimer(timer);

                    wifiInfoCallback.onCompleted(infcReponse);
                }
            }  
        }).start();  
    }

    private static void getSimToken(final Mtop mtop,final Param param,final SimInfoCallback simInfoCallback) {

        InfcLogUtils.i("ConnectHelper getSimToken");

    }
    /**
     * Sends cabinetNo and userId; on success the connection result comes later through the
     * WebSocket callback, not from this method.
     */
    private static void getSocketToken(Mtop mtop,final Param param,final WifiInfoCallback wifiInfoCallback) {
        InfcLogUtils.i("ConnectHelper getSocketToken");

        try {
            SocketRequest request = new SocketRequest();
            request.cabinetNo = param.cabinetNo;
            request.userId = param.userId;

            HttpResponse httpResponse = HttpHelper.syncRequest(mtop, request, "mtop.milavan.cabinet.business.onekey.getTokenV2", SocketInfo.class);

            if (httpResponse.isSuccess) {
                InfcLogUtils.i("getSocketToken success");
                String token = ((SocketInfo)(httpResponse.data)).token;
                // The returned user id is stored before connectInfc runs because connectInfc reads
                // it from Infc to build the socket URL.
                Infc.getInstance().setMilavanUserId(((SocketInfo)(httpResponse.data)).userId);
                // Both outcomes of the socket attempt cancel the timer and complete the same
                // wifiInfoCallback, closing the whole infcConnect sequence.
                connectInfc(param, token, new SocketConnectCallback() {
                    @Override
                    public void success() {
                        InfcReponse infcReponse = new InfcReponse();
                        infcReponse.isSuccess = true;
                        cancelTimer(timer);
                        wifiInfoCallback.onCompleted(infcReponse);
                    }

                    @Override
                    public void faield(Exception ex) {
                        if(null != ex){
                            InfcLogUtils.i("getSocketToken Exception:" + ex.toString());
                        }else{
                            InfcLogUtils.i("getSocketToken Exception");
                        }

                        InfcReponse infcReponse = new InfcReponse();
                        infcReponse.isSuccess = false;
                        infcReponse.msg = ex.getMessage();
                        cancelTimer(timer);

                        wifiInfoCallback.onCompleted(infcReponse);
                    }
                });
            } else {
                // A backend failure is reported with the fixed SOCKET_TOKEN_ERROR message, not the
                // server's text.
                InfcLogUtils.i("getSocketToken failure");
                InfcReponse infcReponse = new InfcReponse();
                infcReponse.isSuccess = false;
                infcReponse.code = NFCERROR.SOCKET_TOKEN_ERROR.getCode();
                infcReponse.msg = NFCERROR.SOCKET_TOKEN_ERROR.getMsg();
                cancelTimer(timer);

                wifiInfoCallback.onCompleted(infcReponse);
            }
        } catch (Exception e) {
            InfcLogUtils.i("getSocketToken Exception:" + e.toString());
            InfcReponse infcReponse = new InfcReponse();
            infcReponse.isSuccess = false;
            infcReponse.code = NFCERROR.SOCKET_TOKEN_ERROR.getCode();
            infcReponse.msg = NFCERROR.SOCKET_TOKEN_ERROR.getMsg();
            cancelTimer(timer);

            wifiInfoCallback.onCompleted(infcReponse);
        }
    }

    /**
     * Unlike the socket-token request, this one also sends loginType from param.
     */
    private static void getWifiToken(Mtop mtop,final Param param,final WifiInfoCallback wifiInfoCallback) {
        InfcLogUtils.i("ConnectHelper getWifiToken");
        try {

            SocketRequest request = new SocketRequest();
            request.cabinetNo = param.cabinetNo;
            request.userId = param.userId;
            request.loginType = param.loginType;

            HttpResponse httpResponse = HttpHelper.syncRequest(mtop, request, "mtop.milavan.near.auth.center.getWifiAuthToken2", WifiInfo.class);

            if (httpResponse.isSuccess) {

                InfcLogUtils.i("getWifiToken success");

                WifiInfo wifiInfo = (WifiInfo)(httpResponse.data);
                // The token used for the portal check is the result field of the WifiInfo returned
                // by the backend.
                wifiCheck(mtop, param, wifiInfo.result, wifiInfoCallback);

            } else {
                InfcLogUtils.i("getWifiToken failure");
                InfcReponse infcReponse = new InfcReponse();
                infcReponse.isSuccess = false;
                infcReponse.code = NFCERROR.WIFI_TOKEN_ERROR.getCode();
                infcReponse.msg = NFCERROR.WIFI_TOKEN_ERROR.getMsg();
                cancelTimer(timer);
                wifiInfoCallback.onCompleted(infcReponse);
            }
        } catch (Exception e) {
            InfcLogUtils.i("getWifiToken Exception:" + e.toString());

            InfcReponse infcReponse = new InfcReponse();
            infcReponse.isSuccess = false;
            infcReponse.code = NFCERROR.WIFI_TOKEN_ERROR.getCode();
            infcReponse.msg = NFCERROR.WIFI_TOKEN_ERROR.getMsg();
            cancelTimer(timer);

            wifiInfoCallback.onCompleted(infcReponse);
        }
    }

    /**
     * Clears both callback maps before connecting, so callbacks registered for any earlier socket
     * are not matched against replies on the new one.
     */
    private static synchronized void connectInfc(final Param param, String token, final SocketConnectCallback callback) {
        InfcLogUtils.i("ConnectHelper connectInfc");
        Infc.getInstance().getWebsocket();
        Infc.getInstance().getMap().clear();
        Infc.getInstance().getListenMap().clear();

        // Host and port come from SockeUtil; userId is the value getSocketToken has just stored,
        // and cabinetNo comes from param.
        String url = "ws://" + SockeUtil.getUrl() + ":" + SockeUtil.getPort()
                + "/api?token=" + token + "&userId=" + Infc.getInstance().getMilavanUserId() + "&cabinetNo=" + param.cabinetNo;

        // The connection result is delivered asynchronously to this callback, after this
        // synchronized method has already returned.
        AsyncHttpClient.getDefaultInstance().websocket(url, (String) null, new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, WebSocket mWebsocket) {

                InfcLogUtils.i("AsyncHttpClient.getDefaultInstance().websocket");

                // A connection error goes straight to faield; no socket is stored and no listeners
                // are attached.
                if (null != ex) {
                    callback.faield(ex);
                } else {
                    // The socket is stored on Infc before success is called, so code run from the
                    // success callback can already use it.
                    Infc.getInstance().setmWebsocket(mWebsocket);

                    if (null != mWebsocket) {
                        callback.success();
                    } else {
                        InfcException reposeException = new InfcException("柜机连接被断开");
                        callback.faield(reposeException);
                    }

                    // Listeners are attached after success has been reported, so any message
                    // arriving in between has no string callback yet.
                    socketListen(mWebsocket, callback);
                    closeSocketListen(mWebsocket);
                }
            }

        });
    }

    /**
     * Routes each text frame by its type field: 0 for replies matched by requestId, 1 for pushes
     * matched by action; other types are ignored.
     */
    private static void socketListen(WebSocket mWebsocket, final SocketConnectCallback callback) {
        if (null == mWebsocket) {
            InfcLogUtils.i("socketListen , null == webSocket");
        } else {
            mWebsocket.setStringCallback(new WebSocket.StringCallback() {
                @Override
                public void onStringAvailable(String api) {
                    // Each frame is parsed as a whole JSON object into NFCHttpResponse before its
                    // type is checked.
                    NFCHttpResponse response = JSON.parseObject(api, NFCHttpResponse.class);
                    int type = response.type;

                    switch(type){
                        case 0:
                            {
                                // Looks up the caller registered for this requestId; a reply with
                                // no matching entry is dropped, and matched entries are not
                                // removed here.
                                SocketRequestCallback socketRequestCallback = Infc.getInstance().getMap().get(response.requestId);

                                if(null != socketRequestCallback){

                                    if(response.isSuccess){
                                        socketRequestCallback.success(response);
                                    }else{
                                        // A failed reply is turned into an InfcException carrying
                                        // the server's message.
                                        socketRequestCallback.faield(new InfcException(response.msg));
                                    }
                                }
                                break;
                            }
                        case 1:
                            {
                                // A push with the login action is passed to the connect callback's
                                // faield whatever its isSuccess value, which completes
                                // wifiInfoCallback again with isSuccess false.
                                if (response.action.equals("com.milavan.nfc.login")){
                                    callback.faield(new InfcException(response.msg));
                                }

                                // Only successful pushes are forwarded; a listener is found by
                                // action name, and pushes with no registered listener are ignored.
                                if(response.isSuccess){
                                SocketListenCallback socketListenCallback = Infc.getInstance().getListenMap().get(response.action);
                                if (null != socketListenCallback) {
                                    socketListenCallback.upload(response);
                                }
                                }
                                break;
                            }
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Runs when the socket closes, with or without an error, and resets the shared connection
     * state.
     */
    private static void closeSocketListen(WebSocket mWebsocket) {

        mWebsocket.setClosedCallback(new CompletedCallback(){

            @Override
            public void onCompleted(Exception e) {
                // Clearing the stored socket and both maps means pending request callbacks are
                // discarded without being called.
                Infc.getInstance().setmWebsocket(null);

                Infc.getInstance().getMap().clear();
                Infc.getInstance().getListenMap().clear();

                if (null != e) {
                    InfcLogUtils.i("closeSocketListen Exception ex:" + e.toString());
                } else {
                    InfcLogUtils.i("closeSocket success");
                }
            }
        });
    }

    /**
     * Request inputs: cabinetNo is used by every request, userId by the Wi-Fi and socket token
     * requests, loginType only by the Wi-Fi token request, cnSessionId and appKey only by the SIM
     * check.
     */
    public static class Param {
        public String cabinetNo;
        public String userId;
        public String loginType ;
        public String cnSessionId;
        public String appKey;
    }

    /**
     * Accepts null; Timer.cancel discards its scheduled task and has no effect when called again
     * on an already cancelled timer.
     */
    private static void cancelTimer(Timer timer) {
        if (null != timer) {
            timer.cancel();
        }
    }
}
