/*
 * Provisions a gateway onto a home router's Wi-Fi. It joins the gateway's own access point, opens
 * a TCP connection to it, sends the router SSID, BSSID and password as JSON, and waits for a
 * reply. It then rejoins the router, starts a CoAP edge service and sends UDP discovery until a
 * heartbeat arrives, then registers the gateway, binds its sub-devices and reports success. The
 * work moves across threads: a single-thread executor, a scheduled pool for connect attempts, a
 * dedicated read thread, the main-looper handler, and a Timer that posts to ScheduleManager. All
 * of them share this singleton's fields, and Progress carries the listener's progress and error
 * events.
 */
package com.milavan.wenger_wsc.manager;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.milavan.iot.edge.model.EdgeDevice;
import com.milavan.iot.edge.model.EdgeDeviceType;
import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelper;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.utils.ScheduleManager;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_init.WengerInit;
import com.milavan.wenger_init.manager.OnRegisterListener;
import com.milavan.wenger_wsc.model.BindDeviceRequest;
import com.milavan.wenger_wsc.model.DeviceModel;
import com.milavan.wenger_wsc.model.WifiConfigRequestModel;
import com.milavan.wenger_wsc.model.WifiConfigResponseModel;
import com.milavan.wenger_wsc.utils.GatewayOperationHelper;
import com.milavan.wenger_wsc.utils.UdpSender;
import com.milavan.wenger_wsc.utils.WiFiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.util.DeviceListener;
import app.util.EdgeServiceManager;
import app.util.IpUtils;
import app.util.MessageListener;
import app.util.ResponseCallback;

public class NewWiFiSmartConfigManager {

    /**
     * connectSocket retries while tryTime is below this value, so a chain started at 0 makes eight
     * attempts (tryTime 0 through 7), each scheduled 2000 ms after the previous one failed.
     */
    private static final int SOCKET_CONNECT_RETRY_COUNT = 7;
    private static final long TCP_CONNECT_DELAY = 5000;
    /**
     * Used twice: as the wait between joining the router and startCoapServer, and as the period of
     * the discovery timer.
     */
    private static final long START_COAP_DELAY = 5000;
    /**
     * Delay before the first discovery send after startNetWorkTask; later sends follow at the
     * period passed in.
     */
    private static final long DEVICE_DISCOVER_DELAY = 3000;
    /**
     * Discovery gives up once the count exceeds this, on the 16th send, which with a 3000 ms start
     * and 5000 ms period lands about 3 + 15 × 5 = 78 s after the timer starts.
     */
    private static final int DISCOVERY_RETRY_COUNT = 15;

    //网关wifi信息
    private static final String GATEWAY_SSID = "HONYAR-GATEWAY";
    /**
     * Paired with GATEWAY_SSID in connectAP to join the gateway's own access point.
     */
    private static final String GATEWAY_PWD = "87654321";

    //网关IP信息
    private static final String GATEWAY_IP = "192.168.82.1";
    //网关coap端口号
    private static final int GATEWAY_COAP_PORT = 16888;

    /**
     * Port of the JSON configuration exchange opened in connectSocket; GATEWAY_COAP_PORT is the
     * destination of the UDP discovery sends.
     */
    private static final int GATEWAY_TCP_PORT = 16666;

    public static final String TAG = "WSC|NewWiFiSmartConfigManager";

    /**
     * Created eagerly, so every caller in the process shares one set of fields; a second
     * startWiFiSmartConfig overwrites the credentials and listener of the first.
     */
    private static final NewWiFiSmartConfigManager ourInstance = new NewWiFiSmartConfigManager();

    private Context mContext;

    private String mRouterSSID;
    private String mRouterBSSID;
    private String mRouterPWD;

    /**
     * The socket and its two streams are set on the scheduled thread in connectSocket, read on the
     * receive thread, and nulled together by closeConnection.
     */
    private Socket mSocket;
    private OutputStream mOutStream;
    private InputStream mInStream;
    private Thread mReceiveThread;

    /**
     * One static scheduled thread runs every socket connect attempt, so the attempts never
     * overlap.
     */
    private static ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(1);
    private OnSmartConfigListener mOnSmartConfigListener;

    /**
     * closeConnection, or connectSocket after its last failed attempt, sets this to end the receive
     * loop, and startWiFiSmartConfig clears it before each run.
     */
    private volatile boolean stopThread = false; //控制线程终止的标记
    /**
     * Bound to the main looper; runOnMainThread posts through it, and connectRouter uses it for
     * the delayed CoAP start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NetworkConfirmTask mNetworkConfirmTask;
    private Timer mTimer;
    private int mDiscoveryCount = 0;

    /**
     * Runs startWiFiSmartConfig requests one at a time, so connectAP and the set-up for one run
     * finish before the next run begins.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private NewWiFiSmartConfigManager() {
    }

    public static NewWiFiSmartConfigManager getInstance() {
        return ourInstance;
    }

    /**
     * Does nothing when the message is empty or no stream is open yet; bytes use the platform
     * default charset, and a write failure reports an error through Progress.
     */
    private void sendMsg(String msg) {
        if (msg.length() != 0 && mOutStream != null) {
            try {
                mOutStream.write(msg.getBytes());
                mOutStream.flush();
                WLog.i(TAG,"发送配网请求，长度：" + msg.length());
                Progress.progress(40, "send config message success");
            } catch (Exception e) {
                Progress.error("wifi smart config fail");
                e.printStackTrace();
                WLog.i(TAG,"发送配网请求失败：" + e);
            }
        }
    }

    /**
     * Only "alarm_switch" and "smoke_sensor" (any case) are bound; any other type returns before a
     * request is built. The device sid becomes the token, and the asynchronous result is only
     * logged.
     */
    private void bindSubDevice(EdgeDevice device) {
        WLog.i(TAG,"绑定设备 device = " + device);
        BindDeviceRequest request = new BindDeviceRequest();
        request.setDeviceToken(device.sid);
        request.setDeviceType(1);
        String cateGory = "";

        if("alarm_switch".equalsIgnoreCase(device.type)){
            cateGory = EdgeDeviceType.ALARM_SWITCH.toString();
            request.setCategory(cateGory);
            request.setName("报警按钮");
        } else if("smoke_sensor".equalsIgnoreCase(device.type)){
            cateGory = EdgeDeviceType.SMOKE_SENSOR.toString();
            request.setCategory(cateGory);
            request.setName("烟感报警器");
        }else {
            return;
        }

        HttpHelper.asyncRequest(request, null, new HttpHelper.CallBack<Void>() {
            @Override
            public void onSuccess(Void from) {
                WLog.i(TAG,"添加设备成功!");
            }

            @Override
            public void onError(HttpResponse.Error error) {
                WLog.i(TAG,"添加设备失败!");
            }
        });
    }

    /**
     * 从服务器读取信息
     */
    private void startReceiveMsg() {

        // The loop runs until stopThread is set; every exit path below goes through
        // closeConnection or an error in connectSocket, which sets it.
        mReceiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                WLog.i(TAG," stopthread = " + stopThread);
                while (!stopThread) {

                    // Until connectSocket publishes the stream, the loop keeps cycling here
                    // without reading.
                    if (mInStream == null) {
                        continue;
                    }
                    // The reply is taken from a single read of at most 1024 bytes.
                    byte[] buffer = new byte[1024];
                    int readNum = 0;
                    try {
                        readNum = mInStream.read(buffer);
                        WLog.i(TAG,"reveice msg count =  " + readNum);
                        // read returns -1 at end of stream, which reports an error and ends the
                        // loop.
                        if (readNum < 0) {
                            Progress.error("wifi smart config fail");
                            closeConnection();
                            break;
                        }
                        if (readNum == 0) {
                            continue;
                        }
                        String receiveMsg = new String(buffer, 0, readNum);
                        WifiConfigResponseModel wifiConfigResponseModel = JSON.parseObject(receiveMsg, WifiConfigResponseModel.class);
                        WLog.i(TAG,"reveice msg " + receiveMsg);
                        // Any reply that parses counts as success; no field of it is checked.
                        Progress.progress(60, "receive config message success");
                        //关闭连接
                        closeConnection();
                        // Runs on this receive thread; closeConnection above has already set
                        // stopThread, so the loop exits once connectRouter returns.
                        connectRouter();
                    } catch (IOException e) {
                        Progress.error("wifi smart config fail");
                        e.printStackTrace();
                        closeConnection();
                    }
                }
            }
        });
        mReceiveThread.start();
    }

    /**
     * Each call schedules one attempt 2000 ms later; a failure schedules the next attempt with
     * tryTime + 1 instead of looping here.
     */
    private void connectSocket(int tryTime) {

        mScheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    mSocket = new Socket(GATEWAY_IP, GATEWAY_TCP_PORT);
                    if (mSocket != null) {
                        mOutStream = mSocket.getOutputStream();
                        mInStream = mSocket.getInputStream();
                    }
                } catch (Exception e) {
                    if (tryTime < SOCKET_CONNECT_RETRY_COUNT) {
                        connectSocket(tryTime + 1);
                    } else {
                        Progress.error("tcp connect failed");
                        // Releases the receive loop, which would otherwise keep waiting for a
                        // stream that never arrives.
                        stopThread = true;
                    }
                    WLog.i(TAG,"tcp连接失败：" + e);
                    e.printStackTrace();
                    return;
                }
                WLog.i(TAG,"tcp链接成功");
                Progress.progress(30, "tcp connect success");

                // Every run sends this same fixed request id.
                String requestId = "1000001";

                WifiConfigRequestModel wifiConfigRequestModel = new WifiConfigRequestModel();
                wifiConfigRequestModel.setAction("wifi_config_request");
                wifiConfigRequestModel.setRequestId(requestId);
                wifiConfigRequestModel.setApiVersion("1.0");

                WifiConfigRequestModel.RequestParams requestParams = new WifiConfigRequestModel.RequestParams();
                requestParams.setBssid(mRouterBSSID);
                requestParams.setSsid(mRouterSSID);
                requestParams.setPwd(mRouterPWD);
                wifiConfigRequestModel.setParams(requestParams);

                WLog.i(TAG,"request params = " + requestParams);

                //发起连接配网连接
                sendMsg(JSON.toJSONString(wifiConfigRequestModel));

            }
        }, 2000, TimeUnit.MILLISECONDS);

    }

    /**
     * Closes the output stream, then the input stream, then the socket. An IOException from one
     * close skips the closes after it. stopThread is set only while a receive thread reference is
     * held.
     */
    private void closeConnection() {
        try {
            if (mOutStream != null) {
                mOutStream.close();
                mOutStream = null;
            }

            if (mInStream != null) {
                mInStream.close();
                mInStream = null;
            }

            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        WLog.i(TAG,"close connection");
        if (mReceiveThread != null) {
            stopThread = true;
            mReceiveThread = null;
        }
    }

    /**
     * Starts a Wi-Fi scan on the main thread so that connectAP and connectRouter later have scan
     * results to search; failures are only logged.
     */
    public void initWiFiSmartConfig(final Context context) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WiFiUtils.startScan(context);
                } catch (Exception e) {
                    WLog.e(TAG, "init error: " + e.getMessage());
                }
            }
        });
    }

    class SocketConnectThread extends Thread {

        @Override
        public void run() {
        }
    }

    /**
     * Returns at once; the run is queued on mExecutor, and an exception escaping it is passed to
     * the listener's onError.
     */
    public void startWiFiSmartConfig(final Context context, final String ssid, final String bssid, final String password, final OnSmartConfigListener onSmartConfigListener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    mContext = context;
                    // Cleared before each run so a stop flag left by an earlier run does not end
                    // the new receive loop at once.
                    stopThread = false;
                    startWiFiSmartConfigInternal(ssid, bssid, password, onSmartConfigListener);
                } catch (Exception e) {
                    final String errorMsg = "startWiFiSmartConfig error " + e.getMessage();
                    onSmartConfigListener.onError(errorMsg);
                    WLog.e(TAG, errorMsg);
                }
            }
        });
    }

    private void startWiFiSmartConfigInternal(final String ssid, final String bssid, final String password,
                                              final OnSmartConfigListener onSmartConfigListener) {

        WLog.i(TAG, "start WiFi smart config SSID: " + ssid + " BSSID: " + bssid + " password: ******");
        // With no listener, the method returns before onStart, and nothing is reported.
        if (onSmartConfigListener == null) {
            WLog.e(TAG, "onSmartConfigListener is null");
            return;
        }

        mRouterSSID = ssid;
        mRouterBSSID = bssid;
        mRouterPWD = password;
        mOnSmartConfigListener = onSmartConfigListener;
        onSmartConfigListener.onStart();

        // Resets the progress counter to 0, and must precede the credential check so that its
        // error reaches this listener.
        Progress.setSmartConfigListener(mOnSmartConfigListener);

        if (StringUtil.isNull(ssid) || StringUtil.isNull(password)) {
            Progress.error("SSID/password is null");
            return;
        }

        //连接AP
        boolean connectAP = connectAP();
        if (connectAP) {
            // connectSocket only schedules the work, so the receive thread starts first and spins
            // until mInStream is set or the last connect attempt fails and sets stopThread.
            connectSocket(0);
            startReceiveMsg();
        }
    }

    /**
     * Searches the cached scan list for the gateway SSID and tries only the first match, passing
     * that entry's BSSID and capabilities; a -1 result or no match reports an error and returns
     * false.
     */
    private boolean connectAP() {
        List<ScanResult> scanResults = WiFiUtils.getScanResult(mContext);

        WLog.i(TAG,"get scan result " + scanResults);
        //尝试连接WIFI
        for (int i = 0; i < scanResults.size(); i++) {
            ScanResult result = scanResults.get(i);
            WLog.i(TAG," wifi list ssid = " + result.SSID + " bssid = " + result.BSSID);
            if (result.SSID.equals(GATEWAY_SSID)) {
                WLog.i(TAG,"find target wifi ssid = " + result.SSID);
                int apLinkResult = WiFiUtils.connect(mContext, GATEWAY_SSID, GATEWAY_PWD, result.BSSID, result.capabilities, -1);
                if (apLinkResult == -1) {
                    WLog.i(TAG,"WiFi connection failed");
                    Progress.error("WiFi connection failed");
                    return false;
                } else {
                    WLog.i(TAG,"WiFi connection successful");
                    Progress.progress(20, "WiFi AP connection successful");
                    return true;
                }
            }
        }

        Progress.error("WiFi connection failed");
        return false;
    }

    /**
     * Runs the task inline when already on the main thread, otherwise posts it to the main looper.
     */
    private void runOnMainThread(final Runnable runnable) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Releases the edge service on the main thread; called after success, after a CoAP start
     * error, and when discovery times out.
     */
    public void exitWiFiSmartConfig() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EdgeServiceManager.getInstance().release();
                } catch (Exception e) {
                    WLog.e(TAG, "exit error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 连接路由器WiFi
     */
    private Boolean connectRouter() {
        // Same scan-and-match as connectAP, but with the stored router credentials; on success it
        // schedules startCoapServer on the main thread 5000 ms later.
        List<ScanResult> scanResults = WiFiUtils.getScanResult(mContext);

        WLog.i(TAG,"get scan result " + scanResults);
        for (int i = 0; i < scanResults.size(); i++) {
            ScanResult result = scanResults.get(i);
            if (result.SSID.equals(mRouterSSID)) {
                WLog.i(TAG,"find target wifi ssid = " + result.SSID);
                int apLinkResult = WiFiUtils.connect(mContext, mRouterSSID, mRouterPWD, result.BSSID, result.capabilities, -1);
                if (apLinkResult == -1) {
                    WLog.i(TAG,"WiFi connection failed");
                    Progress.error("connect router fail");
                    return false;
                } else {
                    WLog.i(TAG,"WiFi connection successful");
                    Progress.progress(60, "connect router success");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCoapServer();
                        }
                    }, START_COAP_DELAY);

                    return true;
                }
            }
        }
        WLog.i(TAG,"WiFi connection failed");
        Progress.error("connect router fail");
        return false;
    }
    /**
     * Registers the start listener, subscribes to "heartbeat" messages, and then starts discovery
     * with a 5000 ms period. The first heartbeat stops discovery and hands the device on to
     * registration and the sub-device query.
     */
    private void startCoapServer() {
        EdgeServiceManager.getInstance().registerListener(new DeviceListener() {
            @Override
            public void onError(String message) {
                WLog.e(TAG, "startServer onError:" + message);
                mOnSmartConfigListener.onError(message);
                exitWiFiSmartConfig();
            }

            @Override
            public void onSuccess(String arg0) {
                Progress.progress(80, "start coap server success");
                WLog.i(TAG, "startServer onSuccess:" + arg0);
            }
        });

        EdgeServiceManager.getInstance().subscribe("heartbeat", DeviceModel.class, new MessageListener() {
            @Override
            public void onReceiveMessage(Request request, ResponseCallback<Response> responseCallback) {
                // The subscription was made with DeviceModel.class, and the payload is cast to
                // that type.
                DeviceModel deviceModel = (DeviceModel) request.getPayload();
                WLog.i(TAG, "request:" + request);
                WLog.i(TAG, "deviceModel:" + deviceModel);
                Response response = new Response();
                response.setSuccess(true);
                response.setPayload(null);
                // The gateway gets a success reply with an empty payload before any registration
                // work starts.
                responseCallback.onSuccess(response);
                Progress.progress(90, "discover device success");
                WLog.i(TAG, "discover device success");
                // Stops further discovery sends and the timeout that would otherwise report "coap
                // heartbeat fail".
                cancelNetworkConfirmTask();
                registerWiFiGateway(deviceModel.sid, deviceModel.ip, 0);
                querySubDevice(deviceModel);
            }
        });

        startNetWorkTask(START_COAP_DELAY);
    }

    /**
     * Registers the gateway as a "wifi-gateway" sub-device, passing the device id in lowercase and
     * as given, with route keys built from that id and the gateway IP; the outcome is only logged.
     */
    public void registerWiFiGateway(String deviceId, String ip, int retryCount) {

        String requestId = WBasic.getUniqueId();
        Map<String, Object> requestRouteKeys = new HashMap<>();
        requestRouteKeys.put("name", deviceId);
        requestRouteKeys.put("snCode", deviceId);
        requestRouteKeys.put("innerOutDeviceId", deviceId);
        requestRouteKeys.put("supplier", "HonYar");
        requestRouteKeys.put("innerHardwareVersion", "gw_milavan");

        Map<String, Object> extendedFields = new HashMap<>();
        requestRouteKeys.put("subDeviceIp", ip);

        WengerInit.registerSubDevice(mContext, "wifi-gateway", deviceId.toLowerCase(), deviceId,
                requestId, extendedFields, requestRouteKeys, new OnRegisterListener() {
                    @Override
                    public void onError(String errorMsg) {
                        WLog.d(TAG, "registerWiFiGateway error: " + errorMsg);
                    }

                    @Override
                    public void onSuccess(String deviceId, String token) {
                        WLog.d(TAG, "registerWiFiGateway success: " + deviceId);
                    }
                });
    }

    /**
     * The query runs synchronously on the thread that delivered the heartbeat, and each device
     * whose type is not "gateway" is passed to bindSubDevice.
     */
    private void querySubDevice(final DeviceModel device) {
        Response response = GatewayOperationHelper.getInstance().queryEdgeDeviceList(device);
        if(response.isSuccess() && response.getPayload()!=null && (!((List) response.getPayload()).isEmpty())){
            List<EdgeDevice> list = (List<EdgeDevice>) response.getPayload();
            WLog.i(TAG,"查询网关设备状态成功：" + response.getPayload());
            for(EdgeDevice aDevice: list){
                if("gateway".equalsIgnoreCase(aDevice.type)){ //如果是网关，忽略
                    continue;
                }
                bindSubDevice(aDevice);
            }
        }else {
            WLog.e(TAG,"查询网关设备状态失败：" + response.getErrorCode() + ":" +response.getErrorMsg());
        }

        // Reached whether or not the query succeeded, so success is reported even when no
        // sub-devices were bound.
        Progress.progress(100, "网关配网成功");
        mOnSmartConfigListener.onSuccess(device.sid,device.ip);

        exitWiFiSmartConfig();
    }

    /**
     * Each call creates a new Timer and resets the count, so discovery and its timeout always
     * start from zero.
     */
    private void startNetWorkTask(long delay) {
        WLog.d(TAG, "开启轮询任务！");
        mTimer = new Timer();
        mNetworkConfirmTask = new NetworkConfirmTask();
        //首次延迟3秒，之后按delay间隔执行
        mDiscoveryCount = 0;
        mTimer.schedule(mNetworkConfirmTask, DEVICE_DISCOVER_DELAY, delay);
    }

    /**
     * Acts only when both the timer and the task exist, and then nulls them, so a second call does
     * nothing.
     */
    private void cancelNetworkConfirmTask() {
        if (mNetworkConfirmTask != null && mTimer != null) {
            mNetworkConfirmTask.cancel();
            mTimer.cancel();
            mTimer = null;
            mNetworkConfirmTask = null;
        }
    }

    /**
     * The timer thread only posts the work to ScheduleManager. Each posted run sends one UDP
     * discovery, counts it, and ends the run once the count exceeds DISCOVERY_RETRY_COUNT.
     */
    class NetworkConfirmTask extends TimerTask {

        @Override
        public void run() {
            ScheduleManager.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    //发送设备发现消息
                    UdpSender.sendTo(IpUtils.getLocalIpAddress(), GATEWAY_COAP_PORT);

                    mDiscoveryCount++;
                    WLog.i(TAG, "send device discovery " + " count = " + mDiscoveryCount);
                    // With a limit of 15, the 16th send triggers the timeout, cancels the timer
                    // and reports the error before the edge service is released.
                    if (mDiscoveryCount > DISCOVERY_RETRY_COUNT) {
                        //通知coap心跳失败
                        cancelNetworkConfirmTask();
                        mOnSmartConfigListener.onError("coap heartbeat fail");
                        exitWiFiSmartConfig();
                    }
                }
            });
        }
    }
}
