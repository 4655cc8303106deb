/*
 * Finds edge boxes from the Wi-Fi scan list and binds this device to them, and drives sub-device
 * network configuration through a gateway. scanBoxes runs and blocks on the caller's thread. It
 * retries box-address extraction with 600 ms pauses, then sends a BIND_EDGEBOX request to every
 * address at once and waits up to 30 s for the replies. configureSubDevice tracks the gateway IP
 * through heartbeat messages. After an 8 s delay on the shared scheduler, it sends config_network
 * and waits up to 90 s for a matching sub-device to join. init must run first so that context is
 * set and EdgeServiceManager is initialised.
 */
package app.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.milavan.cabinet.iot.model.BusinessDeviceInfo;
import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.iot.edge.EdgeError;
import com.milavan.iot.edge.model.EdgeDevice;
import com.milavan.iot.edge.network.model.Request;
import com.milavan.iot.edge.network.model.Response;
import com.milavan.station.common_business.response.EdgeConfigDTO;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.utils.NetworkUtils;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class EdgeBoxManager {

    /**
     * Set only through setBoxIp and cleared by reset; nothing in this class derives it from a
     * scan.
     */
    private String boxIp;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static EdgeBoxManager instance = new EdgeBoxManager();
    /**
     * Stays null until init; scanBoxes needs it to read Wi-Fi scan results.
     */
    private Context context;

    private int maxRetries = 5;  // 设置最大重试次数
    /**
     * This is instance state, so it carries across calls; it is set back to 0 when a scan finds
     * boxes or gives up.
     */
    private int retryCount = 0;  // 当前重试次数

    private EdgeBoxManager() {
    }

    /**
     * Only boxIp and config are cleared; gatewayIp and retryCount keep their values.
     */
    public void reset() {
        boxIp = null;
        config = null;
    }

    public String getBoxIp() {
        return boxIp;
    }

    public void init(Context context) {
        this.context = context;
        initServices();
    }

    public static EdgeBoxManager getInstance() {
        return instance;
    }

    /**
     * It has a single thread, so delayed configureSubDevice tasks run one after another, and a
     * task blocked in its 90 s wait holds up the next.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();


    /**
     * 扫描中控小盒
     *
     * @param deviceInfo 设备信息
     */
    public void scanBoxes(BusinessDeviceInfo deviceInfo, Callback2<List<DeviceInfo>> callback) {
        if (deviceInfo == null) {
            EdgeError invalidBusinessParams = EdgeError.INVALID_BUSINESS_PARAMS;
            callback.onError(invalidBusinessParams.errorCode, invalidBusinessParams.errorMsg);
            return;
        }
        // With no callback nothing happens, not even a Wi-Fi scan.
        if (null == callback) {
            return;
        }
        List<ScanResult> scanResults = IpUtils.getWifiScanResults(context);
        //从wifi列表中获取小盒ip
        List<String> boxIps;
        // An empty list at this point is reported at once as Wi-Fi disabled, with no retry.
        if (scanResults.size() == 0) {
            TLogWrapper.loge("EdgeBoxManager", "", "无法获取到wifi列表");
            EdgeError wifiDisabled = EdgeError.WIFI_DISABLED;
            callback.onError(wifiDisabled.errorCode, wifiDisabled.errorMsg);
            return;
        }
        NetworkUtils.getWifiManager(context).startScan();
        // With maxRetries 5, a scan that never finds a box makes 6 extraction attempts and sleeps
        // 5 times, which is about 3 s, before CANNOT_FIND_BOX. The loop ends only through break or
        // return, because retryCount never exceeds maxRetries.
        do {
            boxIps = extractBoxIps(IpUtils.getWifiScanResults(context));
            // A null list and an empty list take the same path: give up at the limit, or else
            // count a retry, start a new scan and pause 600 ms so results can refresh.
            if (boxIps == null) {
                if (retryCount == maxRetries) {
                    TLogWrapper.loge("EdgeBoxManager", "", "扫描中控小盒ip达到最大次数：" + maxRetries + ",不在重试");
                    EdgeError edgeError = EdgeError.CANNOT_FIND_BOX;
                    callback.onError(edgeError.errorCode, edgeError.errorMsg);
                    retryCount = 0;
                    return;
                }
                retryCount += 1;
                TLogWrapper.loge("EdgeBoxManager", "", "扫描中控小盒ip失败，开始重试：第" + retryCount + "次");
                NetworkUtils.getWifiManager(context).startScan();
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (boxIps.size() == 0) {
                if (retryCount == maxRetries) {
                    TLogWrapper.loge("EdgeBoxManager", "", "扫描中控小盒ip达到最大次数：" + maxRetries + ",不在重试");
                    EdgeError edgeError = EdgeError.CANNOT_FIND_BOX;
                    callback.onError(edgeError.errorCode, edgeError.errorMsg);
                    retryCount = 0;
                    return;
                }
                retryCount += 1;
                TLogWrapper.loge("EdgeBoxManager", "", "扫描中控小盒ip失败，开始重试：第" + retryCount + "次");
                NetworkUtils.getWifiManager(context).startScan();
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                //重置
                retryCount = 0;
                // Leaving here guarantees boxIps holds at least one address.
                break;
            }
        } while (retryCount <= maxRetries);
        //调用服务获取小盒信息
        List<DeviceInfo> successDevices = new ArrayList<>();
        if (null != boxIps) {
            int size = boxIps.size();
            //多个小盒同时请求，会一个成功就成功了。
            final CountDownLatch latch = new CountDownLatch(size);
            final List<String> errors = new ArrayList<>();
            for (String ip : boxIps) {
                if (TextUtils.isEmpty(ip)) {
                    latch.countDown();
                    continue;
                }
                // Each reply adds to successDevices or errors and counts the latch down. A success
                // carrying a null device is counted but not added.
                EdgeServiceManager.getInstance().requestAsync(ip, "BIND_EDGEBOX", deviceInfo, DeviceInfo.class,
                        new EdgeServiceManager.Callback2<DeviceInfo>() {
                            @Override
                            public void onSuccess(DeviceInfo deviceInfo) {
                                if (deviceInfo != null) {
                                    successDevices.add(deviceInfo);
                                }
                                TLogWrapper.loge("EdgeBoxManager", "", "扫描小盒成功 deviceInfo=" + deviceInfo);
                                latch.countDown();
                            }

                            @Override
                            public void onError(String code, String message) {
                                errors.add(code + ":" + message);
                                TLogWrapper.loge("EdgeBoxManager", "", "扫描小盒失败,ip=" + ip + ",e=" + code + ":" + message);
                                latch.countDown();
                            }

                        });
            }
            try {
                // This returns once every address has answered or after 30 s; either way, whatever
                // replies have arrived so far decide the outcome.
                latch.await(30000, TimeUnit.MILLISECONDS);
                // One successful box is enough, and failures from other boxes are then dropped.
                if (successDevices.size() > 0) {
                    TLogWrapper.loge("EdgeBoxManager", "", "获取小盒信息成功：" + successDevices);
                    callback.onSuccess(successDevices);
                } else if (errors.size() == 0) {
                    EdgeError edgeError = EdgeError.CANNOT_FIND_BOX;
                    TLogWrapper.loge("EdgeBoxManager", "", "获取小盒信息失败：" + edgeError.errorMsg);
                    callback.onError(edgeError.errorCode, edgeError.errorMsg);
                } else {
                    // The errors are joined with a trailing colon, e.g. "E1:bad" and "E2:down"
                    // give "E1:bad:E2:down:", and that text is sent with the CANNOT_FIND_BOX code.
                    String errorMsg = "";
                    for (String error :
                            errors) {
                        errorMsg += error + ":";
                    }
                    TLogWrapper.loge("EdgeBoxManager", "", "获取小盒信息失败：" + errorMsg);
                    EdgeError edgeError = EdgeError.CANNOT_FIND_BOX;
                    callback.onError(edgeError.errorCode, errorMsg);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                TLogWrapper.loge("EdgeBoxManager", "", "扫描小盒失败,e=" + e.getMessage());
                // An interruption is reported with an empty error code.
                callback.onError("", "扫描小盒失败,e=" + e.getMessage());
            }
        }

    }

    /**
     * 从wifi列表中获取小盒ip
     */
    private List<String> extractBoxIps(List<ScanResult> scanResults) {
        for (ScanResult scanResult : scanResults) {
            TLogWrapper.loge("EdgeBoxManager", "", "wifi ssid:" + scanResult.SSID);
        }
        // The extraction itself is done by EdgeServiceManager; scanBoxes treats a null result and
        // an empty result alike.
        return EdgeServiceManager.getInstance().extractBoxAddresses(scanResults);
    }

    private void onCreated() {

    }

    private EdgeConfigDTO config;

    /**
     * Called from init so that EdgeServiceManager shares this manager's context.
     */
    private void initServices() {
        EdgeServiceManager.getInstance().init(context);
        onCreated();
    }


    /**
     * 子设备配网
     *
     * @param gatewayIp  网关ip
     * @param deviceType 子设备类型
     * @param callback   配网结果回调
     */
    public void configureSubDevice(String gatewayIp, String deviceType, final Callback2<DeviceInfo> callback) {
        // This is the starting gateway address; heartbeats can replace it before the delayed task
        // reads it.
        setGatewayIp(gatewayIp);
        // The listener only logs whether the service started.
        EdgeServiceManager.getInstance().registerListener(new DeviceListener() {
            @Override
            public void onError(String s) {
                TLogWrapper.loge("EdgeBoxManager", "", s + "服务开启失败");
            }

            @Override
            public void onSuccess(String s) {
                TLogWrapper.loge("EdgeBoxManager", "", s + "服务开启成功");
            }
        });
        // The broadcast carries this device's local IP and token, and uses port 16888.
        EdgeServiceManager.getInstance().sendDiscoveryBroadcast(IpUtils.getLocalIp(), StationAndDeviceInfoUtils.getDeviceToken(), 16888);
        //订阅网关心跳，获取网关ip
        EdgeServiceManager.getInstance().subscribe("heartbeat", EdgeDevice.class, new MessageListener() {
            @Override
            public void onReceiveMessage(Request request, ResponseCallback<Response> responseCallback) {
                EdgeDevice device = (EdgeDevice) request.getPayload();
                if (device.getType().equalsIgnoreCase("gateway")) {
                    if (null != device.getIp() && !device.getIp().isEmpty()) {
                        setGatewayIp(device.getIp());
                    }
                }
                responseCallback.onSuccess(Response.successResponse(null));
            }
        });
        // The command goes out 8 s after this call, on the scheduler thread, and does not block
        // the caller.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                EdgeDevice device = new EdgeDevice();
                device.sid = StationAndDeviceInfoUtils.getDeviceToken();
                device.ip = IpUtils.getLocalIp();
                // The type is upper-cased for the command, but the join check below compares
                // without regard to case.
                device.type = deviceType.toUpperCase();
                TLogWrapper.loge("EdgeBoxManager", "", "开始发送配网指令 " + device);
                //阻塞当前线程，等待网关配网成功子设备信息
                final CountDownLatch latch = new CountDownLatch(1);
                final DeviceInfo info = new DeviceInfo();
                // Guards against two outcomes. If the send fails, the error callback claims the
                // flag first, and the waiting code then only releases the service without calling
                // back a second time.
                final AtomicBoolean finished = new AtomicBoolean(false);
                //子设备入网监听
                EdgeServiceManager.getInstance().subscribe("zb_sub_dev_in", EdgeDevice.class,
                        new MessageListener() {
                            @Override
                            public void onReceiveMessage(Request request, ResponseCallback<Response> responseCallback) {
                                EdgeDevice subEdgeDevice = (EdgeDevice) request.getPayload();
                                // A join of another device type is neither acknowledged nor
                                // counted down, so the wait goes on.
                                if (!subEdgeDevice.type.equalsIgnoreCase(deviceType)) {
                                    TLogWrapper.loge("EdgeBoxManager", "", "配网失败，设备类型不匹配");
                                    return;
                                }
                                TLogWrapper.loge("EdgeBoxManager", "", "收到配网成功子设备信息：" + subEdgeDevice);
                                info.setDeviceToken(subEdgeDevice.sid);
                                info.setBrand(subEdgeDevice.brand);
                                info.setDeviceModel(subEdgeDevice.model);
                                responseCallback.onSuccess(Response.successResponse(null));
                                // The latch starts at 1, so either the first matching join or a
                                // send failure ends the wait.
                                latch.countDown();
                            }
                        });
                //发送配网指令
                EdgeServiceManager.getInstance().requestAsyncWithOptions(getGatewayIp(), new ProtocolConfig(), "config_network",
                        device, null, new EdgeServiceManager.Callback2<String>() {
                            @Override
                            public void onSuccess(String s) {
                                TLogWrapper.loge("EdgeBoxManager", "", "发送配网指令成功");
                            }

                            @Override
                            public void onError(String code, String message) {
                                TLogWrapper.loge("EdgeBoxManager", "", "发送配网指令失败" + code + ":" + message);
                                if (finished.compareAndSet(false, true)) {
                                    callback.onError(code, message);
                                }
                                latch.countDown();
                            }
                        });

                boolean joined = false;
                try {
                    // Waits up to 90 s; if no matching device arrived in time, an error is
                    // reported instead of onSuccess.
                    joined = latch.await(90000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    TLogWrapper.loge("EdgeBoxManager", "", "子设备配网超时,e=" + e.getMessage());
                }
                // Fails when the send-error path has already reported, so only the service is
                // released here.
                if (!finished.compareAndSet(false, true)) {
                    EdgeServiceManager.getInstance().release();
                    return;
                }
                // joined stays false both on the 90 s timeout and on interruption, and both are
                // reported as a configuration timeout.
                if (!joined) {
                    TLogWrapper.loge("EdgeBoxManager", "", "子设备配网超时");
                    callback.onError("", "子设备配网超时");
                    EdgeServiceManager.getInstance().release();
                    return;
                }
                TLogWrapper.loge("EdgeBoxManager", "", "子设备配网结束：deviceInfo=" + info);
                callback.onSuccess(info);
                // Every exit path of the task releases EdgeServiceManager once its outcome is
                // decided.
                EdgeServiceManager.getInstance().release();
            }
        }, 8000, TimeUnit.MILLISECONDS);
    }

    /**
     * Empty until setGatewayIp runs; configureSubDevice sets it before any send.
     */
    private String gatewayIp = "";

    private String getGatewayIp() {
        return gatewayIp;
    }

    private void setGatewayIp(String gatewayIp) {
        this.gatewayIp = gatewayIp;
    }

    public void setConfig(EdgeConfigDTO config) {
        this.config = config;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setBoxIp(String boxIp) {
        this.boxIp = boxIp;
    }

    private boolean autoConnect = false;

    /**
     * A result callback for the callers of scanBoxes and configureSubDevice; for each call, one of
     * the two methods is expected.
     */
    public interface Callback2<T> {
        void onSuccess(T result);

        void onError(String code, String message);
    }
}
