/*
 * Bridges script pages to device features used in certification flows: Bluetooth discovery and
 * bonding, Wi‑Fi details, a BLE client, printing and app broadcasts. init must run first. It
 * creates the Handler on the UI thread, gets the Wi‑Fi, Bluetooth and BLE helpers, and registers
 * weexReceiver for four app broadcasts. The extras from those broadcasts are sent to the page as
 * window events through sendDataToWeex. Discovery fills the shared device list in
 * BleDeviceInstanceUtil with this module as its ScanListener, and onScan or onScanFinish push that
 * list to the page as JSON. onDisappear removes the pending scan callback and unregisters the
 * receivers.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.normal.BluetoothManager;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.lib.bleprint.BlePrinterManager;
import com.milavan.lib.bleprint.listener.PrintListener;
import com.milavan.station.phone.weex.module.util.BleDeviceInstanceUtil;
import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.phone.ding.BleClientUitl;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.common.MUSEventTarget;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.AppLogger;
import app.util.CompanyInfoCache;
import app.util.ScanListener;
import app.util.StationConstants;

@SuppressLint("RestrictedApi")
public class MUSMailCertifyModule extends MUSModule implements ScanListener {

    /**
     * Set in initData and again in isBluetoothOn; it stays null until one of them runs, so
     * cancelDiscovery and getBondedDevices depend on that.
     */
    private BluetoothAdapter bluetoothAdapter = null;

    private BluetoothManager bluetoothManager;

    public static final String REGISTER_TAG = "STMailCertifyModule";
    public static final String TAG = "WX2" + "MailCertifyModule";
    private WifiManager wifiManager;

    private BleClientUitl bleClientUitl;

    /**
     * Filled by weexReceiver from ACTION_FOUND broadcasts, skipping entries equal to one already
     * held, and cleared on each init.
     */
    List<BleClientUitl.BleDev> bleDevicesList = new ArrayList<>();

    private List<BluetoothDevice> bluetoothDeviceList = new ArrayList<>();

    /**
     * Reset on every bondBleDevice call and then holds the device whose address matched, if any.
     */
    private BluetoothDevice bondDevice = null;

    /**
     * Created on the UI thread from initData, so it runs on the main looper; if init was called
     * off the UI thread the creation is posted and the field can still be null right after init
     * returns.
     */
    private Handler handler = null;

    private BleDeviceInstanceUtil bleDeviceInstanceUtil;

    @NonNull
    private BroadcastReceiver weexReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String action = intent.getAction();

                if (StationConstants.faceRecognitionPushAction.equals(action)) {
                    String extra = intent.getStringExtra(StationConstants.faceRecognitionBroadcastKey);
                    sendDataToWeex("realNameStatus", extra, "realNameStatus");
                    new StringBuilder().append("extra：").append(extra);
                } else if (StationConstants.orderOnlinePaySuccessAction.equals(action)) {
                    String extra = intent.getStringExtra(StationConstants.orderOnlineBroadcastKey);
                    sendDataToWeex("orderOnlinePayStatus", extra, "orderOnlinePayStatus");
                    new StringBuilder().append("extra：").append(extra);
                } else if (StationConstants.distributionNetPushAction.equals(action)) {
                    String extra = intent.getStringExtra(StationConstants.distributionNetBroadcastKey);
                    sendDataToWeex("networkResult", extra, "networkResult");
                    new StringBuilder().append("extra：").append(extra);
                } else if (action.equals(StationConstants.bluetoothPairingRequestAction)) {
                    // 配对请求不做处理
                } else if (action.equals(BluetoothDevice.ACTION_FOUND)) {

                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {

                        BleClientUitl.BleDev bleBevice = new BleClientUitl.BleDev(device, null);
                        if (!bleDevicesList.contains(bleBevice)) {
                            bleDevicesList.add(bleBevice);
                        }
                    }
                } else if (action.equals(StationConstants.stationMobileSendCertifyAction)) {
                    String extra = intent.getStringExtra(StationConstants.stationMobileSendCertifyBroadcastKey);
                    sendDataToWeex("phoneCertifyStatus", extra, "phoneCertifyStatus");
                    new StringBuilder().append("extra：").append(extra);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Replaced by a fresh map on each sendDataToWeex call, so it only ever holds the one key and
     * value of the current event.
     */
    private Map<String, Object> mapParam;

    /**
     * Posted by initGetAllBleDevice with a 3000 ms delay and removed in onDisappear; when it runs
     * it pushes the current device list to the page through onScan.
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            onScan();
        }
    };

    public MUSMailCertifyModule(String musInstance, MUSDKInstance instance) {
        super(musInstance, instance);
    }

    /**
     * 获取已绑定的蓝牙设备
     */
    private void getBondedDevices() {
        // Each paired device is handed to BleDeviceInstanceUtil.setBluetoothDeviceList, which
        // feeds the same list that bondBleDevice, getBondBleDeviceList and onScan read.
        Set<BluetoothDevice> bondedDevices = this.bluetoothAdapter.getBondedDevices();
        if (!CollectionUtils.isEmpty(bondedDevices)) {
            for (BluetoothDevice bluetoothDevice : bondedDevices) {
                BleDeviceInstanceUtil.setBluetoothDeviceList(bluetoothDevice);
            }
        }
    }

    /**
     * 初始化
     */
    private void initData() {
        try {
            ((Activity) this.getInstance().getUIContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler = new Handler();
                }
            });

            bluetoothManager = BluetoothManager.getInstance();

            wifiManager = (WifiManager) getInstance().getUIContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            bleClientUitl = new BleClientUitl(this.getInstance().getUIContext());

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Hands the adapter to the BleDeviceInstanceUtil singleton before any discovery call
            // relies on it.
            BleDeviceInstanceUtil.getInstance(bluetoothAdapter);

            IntentFilter intent = new IntentFilter();
            intent.addAction(StationConstants.faceRecognitionPushAction);
            intent.addAction(StationConstants.distributionNetPushAction);
            intent.addAction(StationConstants.orderOnlinePaySuccessAction);
            intent.addAction(StationConstants.stationMobileSendCertifyAction);
            // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from this app; newer Android
            // releases require an explicit export flag for context-registered receivers.
            ContextCompat.registerReceiver(getInstance().getUIContext(), weexReceiver, intent,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes success as the string "true" or "false" rather than a boolean, for example
     * newSimpleResult(true, "[]") gives success "true" and msg "[]".
     */
    private JSONObject newSimpleResult(boolean success, String msg) {
        JSONObject result = new JSONObject();
        result.put("success", success ? "true" : "false");
        result.put("msg", msg);
        return result;
    }

    /**
     * key names the single payload field and mIntentString the window event; for example
     * sendDataToWeex("networkResult", extra, "networkResult") dispatches event networkResult with
     * payload networkResult: extra.
     */
    private void sendDataToWeex(String key, String extra, String mIntentString) {
        mapParam = new HashMap<>();
        mapParam.put(key, extra);
        JSONObject jsonParam = new JSONObject(mapParam);
        this.getInstance().dispatchEvent(MUSEventTarget.MUS_WINDOW_TARGET, mIntentString, jsonParam);
    }

    /**
     * 绑定设备
     */
    @MUSMethod
    public void bondBleDevice(String deviceCode) {

        // Devices are matched by MAC address. When nothing matches, nothing is bonded.
        if (TextUtils.isEmpty(deviceCode)) {
            return;
        } else {
            try {
                // Cleared first so a lookup that matches nothing never bonds a device found by an
                // earlier call.
                this.bondDevice = null;
                for (BluetoothDevice bluetoothDevice : BleDeviceInstanceUtil.getBluetoothDeviceList()) {
                    if (bluetoothDevice.getAddress().equals(deviceCode)) {
                        this.bondDevice = bluetoothDevice;
                        break;
                    }
                }
                if (null != this.bondDevice) {
                    // createBond only starts pairing; its outcome is not reported to the caller,
                    // and any exception, such as a missing Bluetooth permission, is swallowed by
                    // the empty catch.
                    this.bondDevice.createBond();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 取消搜索
     */
    @MUSMethod
    public void cancelDiscovery() {
        // Needs bluetoothAdapter to have been set by init or isBluetoothOn beforehand.
        this.bluetoothAdapter.cancelDiscovery();
    }

    @MUSMethod
    public void getAndroidSDKVersion(MUSCallback callback) {
        // Returns the platform API level, for example version 33 on an API 33 device, so the page
        // can branch on features.
        int version = Build.VERSION.SDK_INT;
        HashMap<String, Integer> versionResult = new HashMap<>();
        versionResult.put("version", version);
        callback.invoke(versionResult);
    }

    /**
     * 获取绑定列表
     */
    @MUSMethod
    public void getBondBleDeviceList(MUSCallback callback) {
        // Refreshes the shared list with the currently paired devices before returning it, so the
        // reply holds those plus any entries already in the list.
        getBondedDevices();
        callback.invoke(BleDeviceInstanceUtil.getBluetoothDeviceList());
    }

    @MUSMethod
    public void getWifiInfo(final MUSCallback callback) {
        final HashMap<String, Object> result = new HashMap<>();
        try {
            String ssid = "";
            // The SSID is looked up only on a Wi‑Fi connection; otherwise the reply carries an
            // empty ssid.
            if (NetworkUtil.isWifiConnected(this.getInstance().getUIContext())) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                ssid = wifiInfo.getSSID();
                // A usable name from getSSID is kept as returned; when it is empty or contains
                // "unknown", which the platform gives when location access is missing, the
                // configured networks are searched instead.
                if (!TextUtils.isEmpty(ssid) && !ssid.contains("unknown")) {
                } else {
                    List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
                    for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
                        // Matches by network id and strips the double quotes
                        // WifiConfiguration.SSID wraps around names, so "\"Office\"" becomes
                        // Office.
                        if (wifiConfiguration.networkId == wifiInfo.getNetworkId()) {
                            ssid = wifiConfiguration.SSID;
                            if (!TextUtils.isEmpty(ssid)) {
                                if (ssid.startsWith("\"")) {
                                    ssid = ssid.substring(1);
                                }

                                if (ssid.endsWith("\"")) {
                                    ssid = ssid.substring(0, ssid.length() - 1);
                                }
                            }
                        }
                    }
                }
            }
            result.put("ssid", ssid);
            callback.invoke(result);
        } catch (Throwable e) {
            // A failure reply has success false and may lack ssid, while a normal reply has ssid
            // and no success key.
            result.put("success", false);
            callback.invoke(result);
            TLogWrapper.loge(TAG, "getWifiInfo", e.toString());
        }
    }

    @MUSMethod
    public void goToBluetoothSetting() {
        // Assumes the UI context is an Activity, as does goToWifiSetting; any other context makes
        // the cast throw.
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        ((Activity) getInstance().getUIContext()).startActivity(intent);
    }

    @MUSMethod
    public void goToWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ((Activity) getInstance().getUIContext()).startActivity(intent);
    }

    @MUSMethod
    public void init(MUSCallback callback) {
        // Drops devices found in a previous session before initializing again.
        this.bleDevicesList.clear();

        HashMap<String, Boolean> isInitSuccess = new HashMap<>();
        try {
            initData();
            isInitSuccess.put("success", true);
            callback.invoke(isInitSuccess);
        } catch (Throwable e) {
            isInitSuccess.put("success", false);
            callback.invoke(isInitSuccess);
            TLogWrapper.loge(TAG, "init", "sdk version is too low");
        }
    }

    @MUSMethod
    public void initBle(String phoneNumber, MUSCallback callback) {
        HashMap<String, Boolean> isInitSuccess = new HashMap<>();
        try {
            // bleClientUitl is created in initData, so without a prior init this throws and the
            // callback receives success false.
            bleClientUitl.initData(phoneNumber);
            isInitSuccess.put("success", true);
            callback.invoke(isInitSuccess);
        } catch (Throwable e) {
            isInitSuccess.put("success", false);
            callback.invoke(isInitSuccess);
            TLogWrapper.loge(TAG, "initBle", "sdk version is too low");
        }
    }

    /**
     * 初始化加载列表id、name
     */
    @MUSMethod
    public void initGetAllBleDevice() {
        // Paired devices are loaded first; if there are any, their list is pushed to the page
        // after 3 seconds, and then discovery starts with this module as listener. The delayed
        // post uses handler, so init must already have created it whenever paired devices exist.
        getBondedDevices();
        if (BleDeviceInstanceUtil.getBluetoothDeviceList().size() > 0) {
            handler.postDelayed(scanRunnable, 3000);
        }
        try {
            BleDeviceInstanceUtil.startBleDiscovery(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @MUSMethod
    public void isBluetoothOn(MUSCallback callback) {
        HashMap<String, Object> isBluetoothOn = new HashMap<>();
        try {
            // Fetches the default adapter again so the answer does not depend on init; on a device
            // without Bluetooth the adapter is null, the call throws and success is false.
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            isBluetoothOn.put("success", true);
            isBluetoothOn.put("isBluetoothOn", this.bluetoothAdapter.isEnabled());
            callback.invoke(isBluetoothOn);
        } catch (Throwable e) {
            isBluetoothOn.put("success", false);
            callback.invoke(isBluetoothOn);
            TLogWrapper.loge(TAG, "isBluetoothOn", e.toString());
        }
    }

    @MUSMethod
    public void isLocalRenderEnabled(MUSCallback callback) {
        // Both values come from the common remote config group with defaults true and "[]":
        // success tells whether local render printing is on, and msg carries the disabled printer
        // list as a JSON array string.
        JSONObject result = newSimpleResult(
                OrangeConfigUtil.getConfig("common", "enableLocalRenderPrint", true),
                OrangeConfigUtil.getConfig("common", "disableLocalRenderPrinters", "[]")
        );
        callback.invoke(result);
    }

    @MUSMethod
    public void isPrinterConnected(String address, MUSCallback callback) {
        final HashMap<String, Object> isPrinterConnected = new HashMap<>();
        if (TextUtils.isEmpty(address)) {
            isPrinterConnected.put("success", false);
            callback.invoke(isPrinterConnected);
            return;
        }

        try {

            // The first printer record whose device address equals the given one answers success
            // true; no match falls through to success false below.
            for (BluetoothPrinterDTO printerDto : BluetoothPrinterHelper.getPrinterDTO()) {
                if (address.equals(printerDto.device.getAddress())) {

                    isPrinterConnected.put("success", true);
                    callback.invoke(isPrinterConnected);
                    return;
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            isPrinterConnected.put("success", false);
            callback.invoke(isPrinterConnected);
            TLogWrapper.loge(TAG, "isPrinterConnected", throwable.toString());
            return;
        }

        isPrinterConnected.put("success", false);
        callback.invoke(isPrinterConnected);
    }

    @MUSMethod
    public void onDisappear() {
        if (handler != null) {
            handler.removeCallbacks(scanRunnable);
        }
        BleDeviceInstanceUtil.distoryBleReceiver();
        // Must follow exactly one earlier init, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getInstance().getUIContext().unregisterReceiver(weexReceiver);
    }

    @Override
    public void onScan() {
        // Serializes the shared device list to a JSON string and sends it as bleDeviceList with
        // event onScanBle; onScanFinish sends the same payload under event onScanFinish.
        sendDataToWeex("bleDeviceList", JSON.toJSONString(BleDeviceInstanceUtil.getBluetoothDeviceList()), "onScanBle");
    }

    @Override
    public void onScanFinish() {
        sendDataToWeex("bleDeviceList", JSON.toJSONString(BleDeviceInstanceUtil.getBluetoothDeviceList()), "onScanFinish");
    }

    @MUSMethod
    public void printData(String contents, final MUSCallback callback) {
        AppLogger.log("printData：" + contents);

        final HashMap<String, Object> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(contents)) {
            resultMap.put("success", false);
            callback.invoke(resultMap);
            return;
        }
        // The route follows the transport of the last printer connection: non-BLE goes through
        // BluetoothPrinterHelper with a retry dialog on failure, BLE goes through
        // BlePrinterManager.
        if (!BluetoothPrinterHelper.isLastConnectIsBle()) {
            BluetoothPrinterHelper.PrintCallback printCallback = new BluetoothPrinterHelper.PrintCallback() {
                @Override
                public void onRetry() {

                }

                @Override
                public void onPrintFail(int resultCode) {
                    // The retry dialog is shown and failure is still reported right away, so the
                    // page learns of the failure before any retry by the user.
                    BluetoothPrinterHelper.showPrintRetryDialog((Activity) MUSMailCertifyModule.this.getInstance().getUIContext(), this);
                    resultMap.put("success", false);
                    callback.invoke(resultMap);
                }

                @Override
                public void onGetMessage(int code, int result, String msg) {
                    Map<String, Object> printCallBackMap;
                    printCallBackMap = new HashMap<>();
                    printCallBackMap.put("printId", code);
                    printCallBackMap.put("result", result);
                    printCallBackMap.put("msg", msg);
                    printCallBackMap.put("success", true);
                    // This second put replaces the boolean success, so the page receives
                    // CNWXConstant.WEEX_HY_SUCCESS as success on this path.
                    printCallBackMap.put("success", CNWXConstant.WEEX_HY_SUCCESS);
                    printCallBackMap.put("data", "success");
                    printCallBackMap.put("error", null);
                    callback.invoke(printCallBackMap);
                }

                @Override
                public void onPrintSuccess() {
                    resultMap.put("success", true);
                    callback.invoke(resultMap);
                }
            };
            // Contents pass through getTemplateData with three empty extra arguments before being
            // printed.
            String printData = BluetoothPrinterHelper.getTemplateData(contents, "", "", "");
            AppLogger.log("modified template：" + printData);
            // The helper is initialized with the UI context on every print, before print is
            // called.
            BluetoothPrinterHelper.init(getInstance().getUIContext());

            BluetoothPrinterHelper.print((Activity) getInstance().getUIContext(), null, printData, printCallback);
        } else {
            String printData = BluetoothPrinterHelper.getTemplateData(contents, "", "", "");
            BlePrinterManager.getInstance().outPrinter(printData, 0, new PrintListener() {
                @Override
                public void onPrintSuccess() {
                    resultMap.put("success", true);
                    callback.invoke(resultMap);
                }

                @Override
                public void onGetMessage(int code, int result, String msg) {

                    Map<String, Object> printCallBackMap;
                    printCallBackMap = new HashMap<>();
                    printCallBackMap.put("printId", code);
                    printCallBackMap.put("result", result);
                    printCallBackMap.put("msg", msg);
                    printCallBackMap.put("success", CNWXConstant.WEEX_HY_SUCCESS);
                    printCallBackMap.put("data", "success");
                    printCallBackMap.put("error", null);
                    // Here the order is the other way round, so the last put leaves success as the
                    // boolean true.
                    printCallBackMap.put("success", true);
                    callback.invoke(printCallBackMap);
                }

                @Override
                public void onPrintFail(int businessError) {
                    resultMap.put("success", false);
                    callback.invoke(resultMap);
                    TLogWrapper.loge(TAG, "printFail", "businessError" + businessError);

                }
            });
        }
    }

    @MUSMethod
    public void reStartDiscovery() {
        // Runs the same sequence as initGetAllBleDevice, including another delayed list push when
        // paired devices exist.
        initGetAllBleDevice();
    }

    @MUSMethod
    public void startDiscovery(final String flag, String phoneNumber, MUSCallback callback) {
        final HashMap<String, Object> isStartDiscovery = new HashMap<>();
        try {
            // The cached company id goes with flag and phone number to bleConnectGatt; any
            // exception, including a null bleClientUitl before init, results in success false.
            String companyId = CompanyInfoCache.getCompanyId();
            bleClientUitl.bleConnectGatt(flag, phoneNumber, companyId);
            isStartDiscovery.put("success", true);
            callback.invoke(isStartDiscovery);
        } catch (Throwable e) {
            isStartDiscovery.put("success", false);
            callback.invoke(isStartDiscovery);
            TLogWrapper.loge(TAG, "startDiscovery", "sdk version is too low");
        }
    }
}
