/*
 * A singleton that sends requests to edge services on small boxes in the local network. Each call
 * resolves the given address through ConnectManager.resolveMessage and fails with
 * CANNOT_GET_SERVER_URL when that yields nothing. Otherwise it builds an HttpRequest carrying the
 * action, the payload, parameters derived from the payload, the timeout and the protocol, and
 * hands it to ConnectManager. Async calls run on a cached thread pool, and when no address is
 * given they look for boxes in the Wi‑Fi scan results through BoxScanner. init must run first,
 * because it stores the shared context, creates the scanner and initializes ConnectManager.
 */
package app.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.iot.edge.EdgeError;
import com.milavan.iot.edge.network.model.HttpRequest;
import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 边缘云计算相关服务对外接口
 */
public class EdgeServiceManager {
    /**
     * Action name placed in the UDP discovery broadcast built by sendDiscoveryBroadcast.
     */
    public static final String ACTION_DEVICE_DISCOVERY = "device_discovery";
    /**
     * Set by init and read by dispatchAsync to fetch Wi‑Fi scan results; it stays null until init
     * runs.
     */
    private static Context appContext;
    /**
     * Runs each dispatchAsync task on a pooled thread, so callbacks may arrive off the caller's
     * thread.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Created in init; extractBoxAddresses dereferences it, so calling that before init throws
     * NullPointerException.
     */
    private BoxScanner bridge;
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static EdgeServiceManager instance = new EdgeServiceManager();
    public static final int DISCOVER_PORT = 16888;
    private static Map<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * Synchronous path: it returns a failure Response instead of sending when address resolution
     * yields an empty result, and passes -1 as the port to ConnectManager.sendRequest.
     */
    private <T, P> Response<T> sendRequest(String serverUrl, ProtocolConfig options, String action, P payload, Class responseType) {
        final String ip = ConnectManager.getInstance().resolveMessage(options.protocol, serverUrl);
        if (TextUtils.isEmpty(ip)) {
            return Response.failResponse(EdgeError.CANNOT_GET_SERVER_URL.errorCode, EdgeError.CANNOT_GET_SERVER_URL.errorMsg);
        }
        Request<P> requestModel = new HttpRequest<>();
        requestModel.setAction(action);
        requestModel.setPayload(payload);
        // The payload travels twice, once as the payload and once flattened into the parameter map
        // by ParamMapper.
        requestModel.setParams((Map) ParamMapper.toParams(payload));
        requestModel.setTimeout(options.timeout);
        requestModel.setProtocol(options.protocol);
        return ConnectManager.getInstance().sendRequest(ip, -1, requestModel, responseType);
    }

    /**
     * Async counterpart of sendRequest. A resolution failure calls result.onError at once on the
     * calling thread, and no request is sent.
     */
    private <T, P> void sendRequestAsync(String serverUrl, ProtocolConfig options, String action, P payload, Class responseType, Callback2<T> result) {
        final String ip = ConnectManager.getInstance().resolveMessage(options.protocol, serverUrl);
        if (TextUtils.isEmpty(ip)) {
            result.onError(EdgeError.CANNOT_GET_SERVER_URL.errorCode, EdgeError.CANNOT_GET_SERVER_URL.errorMsg);
            return;
        }
        Request<P> requestModel = new HttpRequest<>();
        requestModel.setAction(action);
        requestModel.setPayload(payload);
        requestModel.setParams((Map) ParamMapper.toParams(payload));
        requestModel.setTimeout(options.timeout);
        requestModel.setProtocol(options.protocol);
        // Adapts ConnectManager's ResponseCallback to Callback2 by forwarding both outcomes
        // unchanged.
        ConnectManager.getInstance().sendRequestAsyncDefaultPort(ip, requestModel, responseType, new ResponseCallback<T>() {
                    @Override
                    public void onError(String errCode, String errMsg) {
                        result.onError(errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(T response) {
                        result.onSuccess(response);
                    }
                });
    }

    /**
     * 静态方法获取单例
     */
    public static EdgeServiceManager getInstance() {
        return instance;
    }

    private EdgeServiceManager() {
    }

    /**
     * 在对局域网发起广播, 寻找设备
     *
     * @param ip
     */
    public void sendDiscoveryBroadcast(String ip, String sid, int port) {
        LogUtil.d("EdgeServiceManager", "开始搜索设备");
        Request<Object> request = new Request<>();
        request.setAction(ACTION_DEVICE_DISCOVERY);
        Map<String, String> params = new HashMap<>();
        params.put("ip", ip);
        params.put("sid", sid);
        request.setParams(params);
        LogUtil.d("EdgeServiceManager", "message=" + JSON.toJSONString(request));
        UdpSender2.send(BROADCAST_ADDRESS, port, JSON.toJSONString(request));
    }

    public static final String BROADCAST_ADDRESS = "255.255.255.255";
    /**
     * 筛选收到的SSID列表, 从中过滤出小盒子的服务地址
     *
     * @param wifiList 接受到的Wifi名称列表(ScanResult集合)
     * @return 小盒子Ip地址列表
     */
    public List<String> extractBoxAddresses(List<ScanResult> wifiList) {
        List<String> boxNames = bridge.filterBoxes(wifiList);
        return bridge.toAddresses(boxNames);
    }

    /**
     * Must run before any request or scan, since appContext and the scanner are used without null
     * checks.
     */
    public void init(Context context) {
        appContext = context;
        this.bridge = new BoxScanner(appContext);
        ConnectManager.getInstance().init(appContext);
    }

    /**
     * Result sink for async calls. When dispatchAsync targets several addresses, it receives one
     * onError or onSuccess per address.
     */
    public interface Callback2<T> {
        void onError(String errCode, String errMsg);

        void onSuccess(T response);
    }

    /**
     * 同步调用边缘服务
     *
     * @param serviceAddress 边缘服务的ip地址
     * @param options        连接配置
     * @param action         操作命令
     * @param payload        请求数据
     * @param responseType   响应数据类型
     * @param <T>            响应数据的范型
     * @param <P>            请求数据的范型
     * @return Response<T> 返回数据
     */
    public <T, P> Response<T> request(String serviceAddress, ProtocolConfig options, String action, P payload, Class responseType) {
        List<String> addresses = new ArrayList<>();
        if (!TextUtils.isEmpty(serviceAddress)) {
            addresses.add(serviceAddress);
        }
        return sendRequest(serviceAddress, options, action, payload, responseType);
    }

    /**
     * 异步调用边缘服务
     *
     * @param serviceAddress 边缘服务的ip地址
     * @param action         操作命令
     * @param payload        请求数据
     * @param responseType   响应数据类型
     * @param result         异步调用的回调函数
     * @param <T>            响应数据的范型
     * @param <P>            请求数据的范型
     */
    public <T, P> void requestAsync(String serviceAddress, String action, P payload, Class responseType, Callback2<T> result) {
        // Uses a ProtocolConfig built with its default constructor for the timeout and the
        // protocol.
        requestAsyncWithOptions(serviceAddress, new ProtocolConfig(), action, payload, responseType, result);
    }

    /**
     * A null or empty address leaves the list empty, which makes dispatchAsync search for boxes
     * through a Wi‑Fi scan.
     */
    public <T, P> void requestAsyncWithOptions(String serviceAddress, ProtocolConfig options, String action, P payload, Class responseType, final Callback2<T> result) {
        List<String> boxAddresses = new ArrayList<>();
        if (!TextUtils.isEmpty(serviceAddress)) {
            boxAddresses.add(serviceAddress);
        }
        dispatchAsync(boxAddresses, options, action, payload, responseType, result);
    }

    /**
     * With a null callback nothing is scheduled or sent. Otherwise each given address gets its own
     * request, or, with no addresses, the addresses found among the scanned networks.
     */
    public <T, P> void dispatchAsync(List<String> boxAddresses, ProtocolConfig options, String action, P payload, Class responseType, final Callback2<T> result) {
        if (result == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> ips = boxAddresses;
                    // Example: given no addresses and an empty scan list, the callback gets
                    // WIFI_DISABLED. A scan that finds no box networks gives CANNOT_FIND_BOX.
                    if (ips == null || ips.size() == 0) {
                        List<ScanResult> wifiList = IpUtils.getScanResults(appContext);
                        if (wifiList == null || wifiList.size() == 0) {
                            result.onError(EdgeError.WIFI_DISABLED.errorCode, EdgeError.WIFI_DISABLED.errorMsg);
                            return;
                        }
                        ips = extractBoxAddresses(wifiList);
                    }
                    if (ips == null || ips.size() == 0) {
                        result.onError(EdgeError.CANNOT_FIND_BOX.errorCode, EdgeError.CANNOT_FIND_BOX.errorMsg);
                        return;
                    }

                    // Fan‑out: every address gets its own request, and all of them share the same
                    // callback.
                    for (String ip : ips) {
                        sendRequestAsync(ip, options, action, payload, responseType, result);
                    }
                } catch (Exception e) {
                    // Any exception in the task becomes an onError with an empty code and the
                    // exception message in brackets.
                    result.onError("", "调用小盒服务失败[" + e.getMessage() + "]");
                }
            }
        });
    }

    /**
     * Registers the callback with ConnectManager for incoming messages with this action, decoded
     * as payloadType.
     */
    public <T> void subscribe(String action, Class payloadType, final MessageListener callback) {
        new Object() {
        };
        ConnectManager.getInstance().registerHandler(action, payloadType, callback);
    }

    /**
     * Starts ConnectManager's server with this listener; release stops it again.
     */
    public void registerListener(DeviceListener deviceListener) {
        ConnectManager.getInstance().startServer(deviceListener);
    }

    public void release() {
        ConnectManager.getInstance().stopServer();
    }
}
