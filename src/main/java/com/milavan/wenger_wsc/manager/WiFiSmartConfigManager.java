/*
 * Runs WiFi smart configuration for a device and then registers that device as a sub-device.
 * startWiFiSmartConfig queues the work on one background thread: connect to the given network,
 * start smart config, then look up the device's MAC and IP, reporting to Progress at 40, 80 and
 * 100. On success the listener gets the device ID and registration starts; each registration error
 * schedules another attempt with a growing delay. The context stored by the latest start call is
 * shared by the flow and every later retry, while init and exit run on the main thread.
 */
package com.milavan.wenger_wsc.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_init.WengerInit;
import com.milavan.wenger_init.manager.OnRegisterListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WiFiSmartConfigManager {

    public static final String TAG = "WSC|WiFiSmartConfigManager";
    private static final WiFiSmartConfigManager ourInstance = new WiFiSmartConfigManager();
    private Context mContext;
    /**
     * Bound to the main looper, so runnables posted from other threads run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so start calls queue and run one at a time rather than overlapping.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private static final int RETRY_COUNT = 7;
    // 注册失败时的重试间隔（毫秒），超过RETRY_COUNT次后按第RETRY_COUNT个间隔重试
    private static int[] retryCycle = new int[]{
            5 * 1000,
            10 * 1000,
            20 * 1000,
            40 * 1000,
            80 * 1000,
            160 * 1000,
            3600 * 1000,
            3600 * 1000,
            3600 * 1000
    };
    /**
     * Retries wait and run on this single shared thread, so registerWiFiGateway is re-entered from
     * it, not from the start thread.
     */
    private static ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(1);

    private WiFiSmartConfigManager() {
    }

    public static WiFiSmartConfigManager getInstance() {
        return ourInstance;
    }

    /**
     * Example: "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; a value without colons is returned
     * unchanged.
     */
    private String mac2DeviceId(String mac) {
        if (mac.contains(":")) {
            return mac.replace(":", "");
        }
        return mac;
    }

    // 注册失败重试
    private void retryRegisterWiFiGateway(final String subDeviceMacAddress, final String subDeviceIp, final int retryCount) {
        WLog.i(TAG, "retryStartAutoRegister retryCount: " + retryCount);
        // retryCount must be at least 1, which onError guarantees by adding one. Example: count 1
        // waits 5 s, count 3 waits 20 s, and any count of 7 or more waits 3600 s from index 6.
        final int retryNum = RETRY_COUNT <= retryCount ? RETRY_COUNT - 1 : retryCount - 1;

        mScheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                // Passes the same count on, so the next failure raises it by one.
                registerWiFiGateway(subDeviceMacAddress, subDeviceIp, retryCount);
            }
        }, retryCycle[retryNum], TimeUnit.MILLISECONDS);
    }

    private void runOnMainThread(Runnable runnable) {
        // Already on the main thread the runnable runs inline and finishes before this call
        // returns; otherwise it is posted and runs later.
        if (Thread.currentThread() != (Looper.getMainLooper().getThread())) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private void startWiFiSmartConfigInternal(String ssid, String bssid, String password, OnSmartConfigListener onSmartConfigListener) {
        WLog.i(TAG, "start WiFi smart config SSID: " + ssid + " BSSID: " + bssid);
        // Without a listener nothing is attempted and nothing is reported.
        if (onSmartConfigListener == null) {
            WLog.e(TAG, "onSmartConfigListener is null");
            return;
        }
        onSmartConfigListener.onStart();
        // Handed to Progress before any progress or error report in this flow.
        Progress.setSmartConfigListener(onSmartConfigListener);

        // Each step runs only if the previous one succeeded; the first failure reports one error
        // and ends the flow.
        if (StringUtil.isNull(ssid) || StringUtil.isNull(password)) {
            Progress.error("SSID/password is null");
        } else if (WiFiConnectManager.getInstance().startConnectWiFi(mContext, ssid, bssid, password)) {
            Progress.progress(40, "WiFi connection successful");
            if (WiFiConnectManager.getInstance().startSmartConfig(mContext)) {
                Progress.progress(80, "WiFi smart config successful");
                List<String> wifi = WiFiConnectManager.getInstance().getWiFiDeviceV2(mContext);
                if (wifi != null) {
                    Progress.progress(100, "WiFi search STA device successful");
                    // Element 0 of the list is used as the MAC and element 1 as the IP, so the
                    // list needs at least two entries.
                    WLog.i(TAG, "WiFi smart config success: " + wifi.get(0) + " " + wifi.get(1));
                    // The listener gets the colon-free ID, while registration gets the raw MAC and
                    // starts at retry count 0.
                    onSmartConfigListener.onSuccess(mac2DeviceId(wifi.get(0)), wifi.get(1));
                    registerWiFiGateway(wifi.get(0), wifi.get(1), 0);
                } else {
                    Progress.error("WiFi search STA device failed");
                }
            } else {
                Progress.error("WiFi smart config failed");
            }
        } else {
            Progress.error("WiFi connection failed");
        }
    }

    public void exitWiFiSmartConfig() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WiFiConnectManager.getInstance().exit();
                } catch (Exception e) {
                    WLog.e(TAG, "exit error: " + e.getMessage());
                }
            }
        });
    }

    public void initWiFiSmartConfig(final Context context) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Errors are logged and not rethrown, so callers get no failure signal.
                try {
                    WiFiConnectManager.getInstance().init(context);
                } catch (Exception e) {
                    WLog.e(TAG, "init error: " + e.getMessage());
                }
            }
        });
    }

    public void registerWiFiGateway(final String subDeviceMacAddress, final String subDeviceIp, final int retryCount) {
        // The colon-free MAC serves as name and inner device ID, the raw MAC as serial code, and
        // its lowercase form goes to the register call.
        final String deviceName = mac2DeviceId(subDeviceMacAddress);
        final String productKey = WBasic.getUniqueId();
        Map<String, Object> businessInfoMap = new HashMap<>();
        businessInfoMap.put("name", deviceName);
        businessInfoMap.put("snCode", subDeviceMacAddress);
        businessInfoMap.put("innerOutDeviceId", deviceName);
        businessInfoMap.put("supplier", "HonYar");
        businessInfoMap.put("innerHardwareVersion", "gw_milavan");
        HashMap<String, Object> customDataMap = new HashMap<>();
        businessInfoMap.put("subDeviceIp", subDeviceIp);
        WengerInit.registerSubDevice(mContext, "wifi-gateway", subDeviceMacAddress.toLowerCase(), deviceName, productKey, customDataMap, businessInfoMap, new OnRegisterListener() {
            @Override
            public void onError(String s) {
                WLog.d(TAG, "registerWiFiGateway error: " + s);
                // Each error schedules one more attempt, with no limit on the count; only a
                // success ends the chain.
                retryRegisterWiFiGateway(subDeviceMacAddress, subDeviceIp, retryCount + 1);
            }

            @Override
            public void onSuccess(String deviceName, String deviceSecret) {
                WLog.d(TAG, "registerWiFiGateway success: " + deviceName);
            }
        });
    }

    public void startWiFiSmartConfig(final Context context, final String ssid, final String bssid, final String password, final OnSmartConfigListener onSmartConfigListener) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set on the worker thread before the flow starts, since the flow and later
                    // registrations read it.
                    mContext = context;
                    startWiFiSmartConfigInternal(ssid, bssid, password, onSmartConfigListener);
                } catch (Exception e) {
                    String errorStr = "startWiFiSmartConfig error " + e.getMessage();
                    onSmartConfigListener.onError(errorStr);
                    WLog.e(TAG, errorStr);
                }
            }
        });
    }
}
