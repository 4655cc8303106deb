/*
 * Exposes Bluetooth label printer operations to Weex scripts: listing and scanning printers,
 * reporting connection state, pairing and connecting, reading or updating firmware, printing test,
 * pre-print and locally rendered labels, and fetching template and ad data. mDeviceMap, keyed by
 * MAC address, is the shared state. getBondedDevice, onFoundDevice and checkDeviceMap fill it, and
 * each address-based operation looks the address up there first. BLE-capable printers, chosen by
 * device name, go through BlePrinterManager; the others use BluetoothPrinterHelper sockets. init
 * registers this module for scanner events, which come back to scripts as window events, and
 * unInit, also run on destroy, undoes that.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.lib.bleprint.BlePrinterManager;
import com.milavan.lib.bleprint.interfaces.IBleStateChangeListener;
import com.milavan.lib.bleprint.interfaces.IOutPrinter;
import com.milavan.lib.bleprint.listener.PrintListener;
import com.milavan.lib.bleprint.model.BleModel;
import com.milavan.print.core.processor.bean.PrintPaperTemplateEnum;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.milavan.station.ads.label.adapter.data.LabelAdsData;
import com.milavan.station.ads.label.adapter.length.PrintLengthManager;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.common_business.request.deprecated.api.BluetoothPrinterAPI;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.iotmodule.bluetooth.BluetoothReceiver;
import com.milavan.station.utils.printlocalrender.BusinessTag;
import com.milavan.station.utils.printlocalrender.PrintLocalRenderUtils;
import com.milavan.wenger_apm.XoneBLM;
import com.dalsania.milavan.request.base.AbstractRequest;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.common.MUSEventTarget;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.AdCacheManager;
import app.util.AdsDataListener;
import app.util.AdsQueryReporter;
import app.util.AppContextHolder;
import app.util.AppLogger;
import app.util.BluetoothDeviceListener;
import app.util.BluetoothScanner;
import app.util.DeviceTemplateTypeRequest;
import app.util.FirmwareUpdater;
import app.util.PrintContentBuilder;
import app.util.PrinterAdapterFactory;
import app.util.RequestCallback;

/**
 * @description : 蓝牙打印机 绑定/显示/解绑 Module
 */
@SuppressLint({"RestrictedApi"})
public class MUSBluetoothModule extends MUSModule implements BluetoothDeviceListener {
    // Device states sent to scripts, as numbers in getWeexParam and as decimal strings in
    // getDeviceStatus: 0 not bonded or unknown, 1 known but not connected, 2 connected.
    private static final int STATUS_NONE = 0;
    private static final int STATUS_NOT_CONNECTED = 1;
    private static final int STATUS_CONNECTED = 2;
    // Log tag, also used by PrintBitmapCallback and PrintLocalRenderTask.
    public static final String TAG = "WX2BluetoothModule";
    public static final String REGISTER_TAG = "STBluetoothModule";
    // Printers known to this module, keyed by MAC address. Every insertion point filters by
    // isTargetDevice, and a later put for the same address replaces the stored device. unInit
    // empties it.
    private Map<String, BluetoothDevice> mDeviceMap = new HashMap<>();


    public MUSBluetoothModule(String instaceId, MUSDKInstance instance) {
        super(instaceId, instance);
    }

    private boolean isTargetDevice(String name) {
        return BluetoothPrinterHelper.isTargetDevice(name);
    }

    // Builds the per-device map sent to scripts: name, address, numeric status and the helper's
    // device id for that name. A null device gives null, which sendDataToWeex then drops.
    private Map<String, Object> getWeexParam(BluetoothDevice device) {
        if (null == device) {
            return null;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("name", device.getName());
        param.put("address", device.getAddress());
        param.put("status", getDeviceStatus(device));
        param.put("deviceId", BluetoothPrinterHelper.getPrinterDeviceId(device.getName()));
        return param;
    }

    // Decides the same state as the public getDeviceStatus but returns an int and needs no map
    // lookup. For a BLE-capable name it asks BlePrinterManager. For a classic device it returns
    // connected only when the helper's current connection has the same address; otherwise bonded
    // gives 1 and anything else 0.
    private int getDeviceStatus(BluetoothDevice device) {
        if (device == null) {
            return STATUS_NONE;
        }
        String address = device.getAddress();
        if (TextUtils.isEmpty(address)) {
            return STATUS_NONE;
        }
        // ble的状态
        if (BluetoothPrinterHelper.checkIsBleSupportDevice(device.getName())) {
            // Whether a printer is treated as BLE is decided from its name alone.
            BleModel bleModel = new BleModel(device.getName(), device.getAddress());
            boolean isConnect = BlePrinterManager.getInstance().isConnect(bleModel);
            return isConnect ? STATUS_CONNECTED : STATUS_NOT_CONNECTED;
        }
        // 传统蓝牙的状态
        else {
            if (BluetoothPrinterHelper.getConnectedDeviceDTO() != null) {
                if (BluetoothPrinterHelper.getConnectedDeviceDTO().device != null) {
                    String connectedAddress = BluetoothPrinterHelper.getConnectedDeviceDTO().device.getAddress();
                    if (address.equals(connectedAddress)) {
                        return STATUS_CONNECTED;
                    }
                } else {
                    TLogWrapper.loge(TAG, "", "device is null: " + address);
                }
            }
            // Example: a bonded printer that is not the connected one gives STATUS_NOT_CONNECTED
            // (1), and a discovered but unpaired one gives STATUS_NONE (0).
            return (device.getBondState() == BluetoothDevice.BOND_BONDED) ? STATUS_NOT_CONNECTED : STATUS_NONE;
        }
    }


    // Fills mDeviceMap from the bonded target printers only when the map is empty, so lookups that
    // follow work even if the script never called getBondedDevice. Once the map holds any device
    // it does nothing, so a newly bonded printer then enters only through getBondedDevice or a
    // scan.
    private void checkDeviceMap() {
        if (mDeviceMap == null || mDeviceMap.size() == 0) {
            BluetoothScanner mBluetoothScanner = BluetoothScanner.getInstance(getInstance().getUIContext());
            Set<BluetoothDevice> bondedDevices = mBluetoothScanner.getBondedDevices();
            List<Map<String, Object>> devices = new ArrayList<>();
            if (bondedDevices != null && !bondedDevices.isEmpty()) {
                for (BluetoothDevice device : bondedDevices) {
                    if (device != null && !TextUtils.isEmpty(device.getName())) {
                        if (isTargetDevice(device.getName())) {
                            devices.add(getWeexParam(device));
                            mDeviceMap.put(device.getAddress(), device);
                        }
                    }
                }
            }
        }
    }

    // Opens a classic socket for the device, and a null device reports onFail(1) at once. The UI
    // context is cast to Activity, so the instance must be hosted by an Activity.
    private void connectPrinter(BluetoothDevice device, final BluetoothPrinterHelper.ConnectCallback connectCallback) {
        if (device == null) {
            connectCallback.onFail(1);
            return;
        }
        BluetoothPrinterDTO dto = new BluetoothPrinterDTO(device.getName(), device);
        BluetoothPrinterHelper.connectSocket((Activity) getInstance().getUIContext(), dto, connectCallback);
    }

    // Reply shape {success: boolean}. newSimpleResult instead stores success as the string "true"
    // or "false", so scripts receive both shapes from this module.
    final void sendBooleanCallback(MUSCallback callback, boolean result) {
        JSONObject data = new JSONObject();
        data.put("success", result);
        callback.invoke(data);
    }

    // Reply shape {success: "true", data: result}; success stays "true" even when result is null
    // or empty.
    final void sendStringCallback(MUSCallback callback, String result) {
        JSONObject data = newSimpleResult(true, result);
        callback.invoke(data);
    }

    final JSONObject newSimpleResult(boolean success, String data) {
        JSONObject result = new JSONObject();
        result.put("success", success ? "true" : "false");
        result.put("data", data);
        return result;
    }

    // Lets PrintLocalRenderTask print through the instance context without reaching it itself.
    final void printBitmap(Bitmap bitmap, int imageWidth, int imageHeight, final BluetoothPrinterHelper.PrintCallback callback) {
        BluetoothPrinterHelper.printBitmap(getInstance().getUIContext(),
                null, bitmap,
                imageWidth, imageHeight, callback);
    }

    //*****************wx侧调用到----------------------------------

    @MUSMethod
    public void init() {
        // The receiver is registered only on API 28 (Android P) and above, and unInit applies the
        // same check so register and unregister stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            BluetoothReceiver.register(getInstance().getUIContext());
        }
        // Routes scanner events to onFoundDevice, onBondStateChanged and onScanFinish on this
        // module until unInit.
        BluetoothScanner mBluetoothScanner = BluetoothScanner.getInstance(getInstance().getUIContext());
        mBluetoothScanner.addListener(this);
    }

    @MUSMethod
    public void unInit() {
        // After clearing, the next address lookup depends on a fresh listing, a scan or
        // checkDeviceMap.
        if (mDeviceMap != null) {
            mDeviceMap.clear();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            BluetoothReceiver.unregister(getInstance().getUIContext());
        }
        // Removing the listener stops scanner events from reaching this module.
        BluetoothScanner.getInstance(getInstance().getUIContext()).removeListener(this);
    }

    // Replies with the bonded devices whose names pass isTargetDevice, as a list of getWeexParam
    // maps. It also records each one in mDeviceMap so later address calls find it. Devices with
    // null or empty names are skipped, and no bonded devices gives an empty list.
    @MUSMethod
    public void getBondedDevice(final MUSCallback callback) {
        BluetoothScanner mBluetoothScanner = BluetoothScanner.getInstance(getInstance().getUIContext());
        Set<BluetoothDevice> bondedDevices = mBluetoothScanner.getBondedDevices();
        List<Map<String, Object>> devices = new ArrayList<>();
        if (bondedDevices != null && !bondedDevices.isEmpty()) {
            for (BluetoothDevice device : bondedDevices) {
                if (device != null && !TextUtils.isEmpty(device.getName())) {
                    if (isTargetDevice(device.getName())) {
                        devices.add(getWeexParam(device));
                        mDeviceMap.put(device.getAddress(), device);
                    }
                }
            }
        }
        callback.invoke(devices);
    }

    // Lists what mDeviceMap holds, whether bonded or only discovered, in HashMap iteration order.
    // It neither scans nor calls checkDeviceMap, so it returns an empty list before any listing or
    // scan.
    @MUSMethod
    public void getDeviceMap(final MUSCallback callback) {
        List<Map<String, Object>> devices = new ArrayList<>();
        Collection<BluetoothDevice> vlaueCollection = mDeviceMap.values();
        if (!vlaueCollection.isEmpty()) {
            for (BluetoothDevice device : vlaueCollection) {
                if (device != null && !TextUtils.isEmpty(device.getName())) {
                    if (isTargetDevice(device.getName())) {
                        devices.add(getWeexParam(device));
                    }
                }
            }
        }
        callback.invoke(devices);
    }

    // Replies in two shapes. An empty or unknown address gives {success: false} as a boolean.
    // Otherwise the reply is {success: "true", data: "0", "1" or "2"}.
    @MUSMethod
    public void getDeviceStatus(String address, MUSCallback callback) {
        if (TextUtils.isEmpty(address)) {
            sendBooleanCallback(callback, false);
            return;
        }
        // checkDeviceMap runs before the lookup, so a bonded printer is found even if the script
        // never listed devices.
        BluetoothPrinterHelper.init(getInstance().getUIContext());
        checkDeviceMap();
        BluetoothDevice device = mDeviceMap.get(address);
        if (device == null) {
            //蓝牙设备不存在
            sendBooleanCallback(callback, false);
            return;
        }
        // ble的状态
        if (BluetoothPrinterHelper.checkIsBleSupportDevice(device.getName())) {
            BleModel bleModel = new BleModel(device.getName(), device.getAddress());
            boolean isConnect = BlePrinterManager.getInstance().isConnect(bleModel);
            if (!isConnect) {
                sendStringCallback(callback, String.valueOf(STATUS_NOT_CONNECTED));
            } else {
                sendStringCallback(callback, String.valueOf(STATUS_CONNECTED));
            }
        }
        //传统蓝牙
        else {
            // For classic devices the bonded set is read again instead of trusting the map entry,
            // so an address no longer bonded ends with "0" below.
            BluetoothScanner mBluetoothScanner = BluetoothScanner.getInstance(getInstance().getUIContext());
            Set<BluetoothDevice> bondedDevices = mBluetoothScanner.getBondedDevices();

            if (bondedDevices != null && !bondedDevices.isEmpty()) {
                for (BluetoothDevice device1 : bondedDevices) {
                    if (device1 == null) {
                        continue;
                    }
                    if (address.equals(device1.getAddress())) {
                        String btAdress = device1.getAddress();
                        BluetoothPrinterDTO dto = BluetoothPrinterHelper.getConnectedDeviceDTO();
                        // No active classic connection at all gives "1", because the device is
                        // still bonded.
                        if (dto == null) {
                            sendStringCallback(callback, String.valueOf(STATUS_NOT_CONNECTED));
                            return;
                        }
                        String adress = dto.device.getAddress();
                        if (btAdress.equals(adress)) {
                            //蓝牙设备已经连接
                            sendStringCallback(callback, String.valueOf(STATUS_CONNECTED));
                        } else {
                            //蓝牙设备未连接
                            sendStringCallback(callback, String.valueOf(STATUS_NOT_CONNECTED));
                        }
                        return;
                    }
                }
            }
            //蓝牙设备不存在
            sendStringCallback(callback, String.valueOf(STATUS_NONE));
        }
    }

    // Starts discovery. Results arrive later through onFoundDevice and onScanFinish, and only
    // while init's listener registration is in place.
    @MUSMethod
    public void scan() {
        BluetoothScanner mBluetoothScanner = BluetoothScanner.getInstance(getInstance().getUIContext());
        mBluetoothScanner.startScan();
    }

    // Connects to a printer taken from mDeviceMap, which must already hold the address because
    // checkDeviceMap is not run here. When the device is already bonded, the reply is the real
    // connect result. When pairing is started or already running, success true is sent at once.
    // The later socket connect then happens in onBondStateChanged and reaches scripts as the
    // onConnect event.
    @MUSMethod
    public void connect(final String address, final MUSCallback callback) {
        if (TextUtils.isEmpty(address)) {
            sendBooleanCallback(callback, false);
            return;
        }
        BluetoothPrinterHelper.init(getInstance().getUIContext());
        BluetoothDevice device = mDeviceMap.get(address);
        if (device == null) {
            //蓝牙设备不存在
            sendBooleanCallback(callback, false);
            return;
        }

        boolean isBleSupport = BluetoothPrinterHelper.checkIsBleSupportDevice(device.getName());
        // Records the transport before connecting; PrintLocalRenderTask reads this flag to refuse
        // BLE printers.
        BluetoothPrinterHelper.setLastConnectIsBle(isBleSupport);
        // BLE打印机连接
        if (isBleSupport) {
            // A BLE printer must be bonded before connectBleDevice; an unbonded one starts pairing
            // instead.
            int state = device.getBondState();
            if (state == BluetoothDevice.BOND_BONDED) {
                BleModel bleModel = new BleModel(device.getName(), device.getAddress());
                BlePrinterManager.getInstance().connectBleDevice(bleModel, new IBleStateChangeListener() {
                    @Override
                    public void onConnectSuccess() {
                        // The BLE path saves the address as the preferred printer name, while the
                        // classic path below saves the device name.
                        sendBooleanCallback(callback, true);
                        showToast("连接成功：" + address);
                        BluetoothPrinterHelper.setUserPreferPrinterName(address);
                    }

                    @Override
                    public void onConnectFailed() {
                        sendBooleanCallback(callback, false);
                        showToast("连接失败");
                    }
                });
            }
            // 未配对时发起配对
            else if (state == BluetoothDevice.BOND_NONE) {
                // createBond starts pairing asynchronously, so true here means pairing was
                // started, not that the printer is connected.
                device.createBond();
                sendBooleanCallback(callback, true);
            } else {
                // Already pairing: as above, the result arrives later as the onConnect event.
                sendBooleanCallback(callback, true);
            }
        }
        // 传统打印机连接
        else {
            // The classic path follows the same bond-state split as the BLE path above.
            int state = device.getBondState();
            if (state == BluetoothDevice.BOND_BONDED) {
                connectPrinter(device, new BluetoothPrinterHelper.ConnectCallback() {
                    @Override
                    public void onConnected(BluetoothPrinterDTO dto) {
                        sendBooleanCallback(callback, true);
                        if (null != dto) {
                            showToast("连接成功：" + dto.name);
                            BluetoothPrinterHelper.setUserPreferPrinterName(dto.name);
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        sendBooleanCallback(callback, false);
                        showToast("连接失败");
                    }
                });

            }
            // 未配对时发起配对
            else if (state == BluetoothDevice.BOND_NONE) {
                device.createBond();
                sendBooleanCallback(callback, true);
            } else {
                // Pairing is already running, so true is sent and onBondStateChanged does the
                // connect once bonding ends.
                sendBooleanCallback(callback, true);
            }
        }
    }

    // Checks for and applies a firmware update. For BLE it needs a current BLE printer and then
    // runs the check directly. For classic it finds the bonded device with this address, connects,
    // and runs the check from FirmwareUpdateConnectCallback. Any update result code is reported as
    // success true; a missing address, device, printer or connection reports false.
    @MUSMethod
    public void updateFirmware(final String address, final MUSCallback callback) {
        if (TextUtils.isEmpty(address)) {
            sendBooleanCallback(callback, false);
            return;
        }
        BluetoothPrinterHelper.init(getInstance().getUIContext());
        checkDeviceMap();
        BluetoothDevice device = mDeviceMap.get(address);
        if (device == null) {
            //蓝牙设备不存在
            sendBooleanCallback(callback, false);
            return;
        }

        // ble的状态
        if (BluetoothPrinterHelper.checkIsBleSupportDevice(device.getName())) {
            // The current BLE printer is accepted as it is, without comparing it to the requested
            // address.
            IOutPrinter printer = BlePrinterManager.getInstance().getCurrentPrinter();
            if (printer == null) {
                sendBooleanCallback(callback, false);
            } else {
                FirmwareUpdater.checkUpdate(getInstance().getUIContext(), new FirmwareUpdater.UpdateCallback() {
                    @Override
                    public void onUpdateResult(int resultCode) {
                        sendBooleanCallback(callback, true);
                    }
                });
            }
        } else {//传统蓝牙
            BluetoothScanner mBluetoothScanner = BluetoothScanner.getInstance(getInstance().getUIContext());
            Set<BluetoothDevice> bondedDevices = mBluetoothScanner.getBondedDevices();
            if (bondedDevices != null && !bondedDevices.isEmpty()) {
                // The bonded set is searched again, so an address that is in the map but no longer
                // bonded ends in success false below.
                for (BluetoothDevice bluetoothDevice : bondedDevices) {
                    if (bluetoothDevice == null) {
                        continue;
                    }
                    String btAdress = bluetoothDevice.getAddress();
                    if (!TextUtils.isEmpty(btAdress)) {
                        if (btAdress.equals(address)) {
                            // Passing this module lets the callback reuse sendBooleanCallback and
                            // the instance's UI context.
                            connectPrinter(bluetoothDevice, new FirmwareUpdateConnectCallback(this, callback));
                            return;
                        }
                    }
                }
            }
            sendBooleanCallback(callback, false);
        }
    }

    // Replies {success: "true", data: version} on success and {success: false} otherwise. BLE
    // reads the version from the current BLE printer right away. Classic connects first and reads
    // it on a background queue through FirmwareVersionConnectCallback and FirmwareVersionReader.
    @MUSMethod
    public void getPrinterVersion(final String address, final MUSCallback callback) {
        if (TextUtils.isEmpty(address)) {
            sendBooleanCallback(callback, false);
            return;
        }
        BluetoothPrinterHelper.init(getInstance().getUIContext());
        checkDeviceMap();
        BluetoothDevice device = mDeviceMap.get(address);
        if (device == null) {
            //蓝牙设备不存在
            sendBooleanCallback(callback, false);
            return;
        }

        // ble的状态
        if (BluetoothPrinterHelper.checkIsBleSupportDevice(device.getName())) {
            IOutPrinter printer = BlePrinterManager.getInstance().getCurrentPrinter();
            if (printer == null) {
                sendBooleanCallback(callback, false);
            } else {
                // Here getFirmwareVersion runs on the calling thread, unlike the classic path.
                sendStringCallback(callback, printer.getFirmwareVersion());
            }
        } else {
            BluetoothScanner mBluetoothScanner = BluetoothScanner.getInstance(getInstance().getUIContext());
            Set<BluetoothDevice> bondedDevices = mBluetoothScanner.getBondedDevices();

            if (bondedDevices != null && !bondedDevices.isEmpty()) {
                for (BluetoothDevice bluetoothDevice : bondedDevices) {
                    if (bluetoothDevice == null) {
                        continue;
                    }
                    String btAdress = bluetoothDevice.getAddress();
                    if (!TextUtils.isEmpty(btAdress)) {
                        if (btAdress.equals(address)) {
                            connectPrinter(bluetoothDevice, new FirmwareVersionConnectCallback(this, callback));
                            return;
                        }
                    }
                }
            }
            sendBooleanCallback(callback, false);
        }
    }

    // The mailNo argument is a JSON string holding mailNo and invokeType, not a bare mail number.
    // The method builds the ad request payload and passes it to the printer adapter. Its listener
    // only logs timing and outcome, and the callback argument is not invoked here, on success or
    // on a parse error.
    @MUSMethod
    public void asyncGetAdsInfo(final String mailNo, final MUSCallback callback) {
        try {
            final long startTime = System.currentTimeMillis();
            JSONObject jsonObject = JSON.parseObject(mailNo);
            final String mailNoStr = jsonObject.getString("mailNo");
            // fastjson's getIntValue gives 0 when invokeType is absent.
            int invokeType = jsonObject.getIntValue("invokeType");

            JSONObject data = new JSONObject();
            data.put("mailNo", mailNoStr);
            data.put("userSelectTemplateType", BluetoothPrinterHelper.userSelectTemplateType);
            String printerAndAppInfo = BluetoothPrinterHelper.getPrinterAndAppInfo(invokeType);
            data.put("printAndAppInfo", printerAndAppInfo);
            AdsDataListener adsDataListener = new AdsDataListener() {
                @Override
                public void onAdsData(BaseAdPlaceInfoDTO<LabelAdsData> baseAdPlaceInfoDTO) {
                    // Milliseconds from the start of this call to the arrival of the ad result.
                    long qpsDuration = System.currentTimeMillis() - startTime;
                    TLogWrapper.loge("STPrint", "STBluetoothModule getAdTemplate",
                            "notifyAdData " + qpsDuration + " , mailNo: " + mailNoStr);

                    TLogWrapper.loge("STPrint", "STBluetoothModule getAdTemplate",
                            "notifyAdData baseAdPlaceInfoDTO " + JSON.toJSONString(baseAdPlaceInfoDTO));
                }

                @Override
                public void onAdsFailed() {
                    TLogWrapper.loge("STPrint", "STBluetoothModule getAdTemplate",
                            "AdsInfoManager onFail mailNo : " + mailNoStr);
                }
            };
            PrinterAdapterFactory.getInstance().getAdapter().onResult(data, adsDataListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Pre-prints shelf labels for every combination of floor, box and position in the given
    // inclusive ranges. The string inputs are parsed and range-checked, and a parse error or
    // broken rule replies success false before anything prints. Printing runs on the single-thread
    // pool, and success true is replied as soon as the job is queued, not when printing ends.
    @MUSMethod
    public void printBeforePackageIn(final String deviceAddress, final String startFloor, final String endFloor, final String startBox,
            final String endBox, final String startIndexOfFloor, final String endIndexOfFloor, MUSCallback callback) {
        if (TextUtils.isEmpty(deviceAddress)) {
            sendBooleanCallback(callback, false);
            return;
        }
        BluetoothPrinterHelper.init(getInstance().getUIContext());
        checkDeviceMap();
        BluetoothDevice device = mDeviceMap.get(deviceAddress);
        if (device == null) {
            //蓝牙设备不存在
            sendBooleanCallback(callback, false);
            return;
        }
        int startF;
        int endF;
        int startB;
        int endB;
        int startI;
        int endI;

        try {
            startF = Integer.parseInt(startFloor);
            endF = Integer.parseInt(endFloor);
            startB = Integer.parseInt(startBox);
            endB = Integer.parseInt(endBox);
            startI = Integer.parseInt(startIndexOfFloor);
            endI = Integer.parseInt(endIndexOfFloor);

            if (startF < 0 || endF < 0 || startB < 0 || endF < 0 || startI < 0 || endI < 0) {
                sendBooleanCallback(callback, false);
                return;
            }
            // Each range must not run backwards, positions end at 99 so the two-digit index below
            // fits, and boxes end at 9.
            if (endF < startF) {
                sendBooleanCallback(callback, false);
                return;
            }
            if (endB < startB) {
                sendBooleanCallback(callback, false);
                return;
            }
            if (endI < startI) {
                sendBooleanCallback(callback, false);
                return;
            }
            if (endI > 99) {
                sendBooleanCallback(callback, false);
                return;
            }
            if (endB >= 10) {
                sendBooleanCallback(callback, false);
                return;
            }
        } catch (Exception exception) {
            sendBooleanCallback(callback, false);
            return;
        }
        // Copies into final locals so the anonymous Runnable can capture them.
        final int fStartF = startF;
        final int fEndF = endF;
        final int fStartB = startB;
        final int fEndB = endB;
        final int fStartI = startI;
        final int fEndI = endI;

        // One sequence value is read up front, so every label in the batch shares it.
        final int data19 = AppContextHolder.getSequence();
        // Prints to whichever classic printer is connected; the device found above is only checked
        // for presence, not compared with this connection.
        BluetoothPrinterDTO dto = BluetoothPrinterHelper.getConnectedDeviceDTO();
        if (dto == null) {
            sendBooleanCallback(callback, false);
            return;
        }
        ThreadUtil.getSingleTheadPool().submit(new Runnable() {
            @Override
            public void run() {
                // The template is read once per batch, on the worker thread.
                String template = BluetoothPrinterHelper.getLocalPreprintTemplateData();
                for (int i = fStartF; i <= fEndF; i++) {
                    for (int j = fStartB; j <= fEndB; j++) {
                        // Labels printed = (endF-startF+1)*(endB-startB+1)*(endI-startI+1); floors
                        // 1-2, boxes 0-1 and positions 1-3 give 2*2*3 = 12.
                        for (int c = fStartI; c <= fEndI; c++) {
                            StringBuilder sb = new StringBuilder();
                            String index = "" + c;
                            // Positions below 10 get a leading zero: 7 becomes "07", while 12
                            // stays "12".
                            if (c < 10) {
                                index = "0" + c;
                            }
                            // Example: floor 2, box 1, position 7 and sequence 35 build
                            // "2-1-35107". That is floor, dash, box, dash, then sequence, box and
                            // index run together.
                            String mailNo = sb.append(i).append("-").append(j).append("-").append(data19).append(j).append(index).toString();
                            String datas = BluetoothPrinterHelper.getTemplateData(template, mailNo, "", AppContextHolder.getDateText());
                            // Each label is sent with no callback, so failures on single labels do
                            // not reach the script.
                            BluetoothPrinterHelper.print((Activity) getInstance().getUIContext(), dto, datas, null);
                            try {
                                // Waits 100 ms between labels, so a batch takes at least 100 ms
                                // per label.
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        sendBooleanCallback(callback, true);
    }


    // Prints a test label and replies {success: boolean}. For BLE it sends the default BLE
    // template to whichever BLE printer is current. For classic it connects to the looked-up
    // device and prints through PrintDemoConnectCallback.
    @MUSMethod
    public void printDemo(String address, final MUSCallback callback) {
        if (TextUtils.isEmpty(address)) {
            sendBooleanCallback(callback, false);
            return;
        }

        BluetoothPrinterHelper.init(getInstance().getUIContext());
        checkDeviceMap();
        BluetoothDevice device = mDeviceMap.get(address);
        if (device == null) {
            //蓝牙设备不存在
            sendBooleanCallback(callback, false);
            return;
        }
        // ble的状态
        if (BluetoothPrinterHelper.checkIsBleSupportDevice(device.getName())) {
            IOutPrinter printer = BlePrinterManager.getInstance().getCurrentPrinter();
            if (printer == null) {
                sendBooleanCallback(callback, false);
            } else {
                String content = BluetoothPrinterHelper.getBleLocalDefaultTemplateData();
                // Intermediate messages are ignored; onPrintSuccess or onPrintFail answers the
                // callback.
                BlePrinterManager.getInstance().outPrinter(content, 0, new PrintListener() {
                    @Override
                    public void onGetMessage(int errorCode, int userData, String msg) {
                    }

                    @Override
                    public void onPrintSuccess() {
                        sendBooleanCallback(callback, true);
                    }

                    @Override
                    public void onPrintFail(int errorCode) {
                        sendBooleanCallback(callback, false);
                    }
                });
            }
        } else {
            connectPrinter(device, new PrintDemoConnectCallback(this, callback));
        }


    }

    // Asks the template-type request which template fits the parcel, then fills that template with
    // the response data. It swaps in the response's short URL and image URL, or the helper's
    // stored defaults when they are empty, and replies {success: "true", data: content}. A request
    // error, missing keys or an empty template all reply with null data, still with success
    // "true".
    @MUSMethod
    public void getLocalPrintContent(String bizData, final String mailNo, final MUSCallback callback) {
        // Stores the mail number in the helper's shared static field, where other users of the
        // helper see it.
        BluetoothPrinterHelper.mailNo = mailNo;
        AbstractRequest request = new DeviceTemplateTypeRequest();
        Map<String, Object> param = new HashMap<>();
        param.put("mailNo", mailNo);
        int printLength = PrintLengthManager.getInstance().getLastAnalysisPrintLength();
        param.put("printLength", "" + printLength);
        String printerAndAppInfo = BluetoothPrinterHelper.getPrinterAndAppInfo(4);
        param.put("extData", printerAndAppInfo);

        // A last measured print length of 320 adds checkType use_new_building; any other length
        // sends an empty checkType.
        if (PrintLengthManager.getInstance().getLastAnalysisPrintLength() == 320) {
            param.put("checkType", "use_new_building");
        } else {
            param.put("checkType", "");
        }
        request.request(param, (RequestCallback<Map>) (isSuccess, data, extraData, message) -> {
            if (isSuccess && data != null) {
                try {
                    // A missing templateType or templateVersion throws NullPointerException here.
                    // The catch below takes it, and the call ends in the null-data reply.
                    String templateType = data.get("templateType").toString();
                    String version = data.get("templateVersion").toString();
                    final String template = BluetoothPrinterHelper.getTemplateByType(templateType, version);
                    if (!TextUtils.isEmpty(template)) {
                        MilavanStatistics.makeUt("WEEX_REQUEST_TEMPLATETYPE_SUCCESS",
                                "mailNo_" + mailNo + ",templatetype_" + templateType);
                        String printContent = PrintContentBuilder.build(template, data);

                        //图片替换
                        BluetoothPrinterAdTemplateDTO bluetoothPrinterAdTemplateDTO = BluetoothPrinterAdTemplateDTO.parseMap(data);
                        bluetoothPrinterAdTemplateDTO.setPrintContent(printContent);

                        String qrcode = bluetoothPrinterAdTemplateDTO.getShortUrl();
                        String adPic = bluetoothPrinterAdTemplateDTO.getImageUrl();
                        // Empty response values fall back to the helper's stored qrCode and adPic.
                        if (TextUtils.isEmpty(qrcode)) {
                            qrcode = BluetoothPrinterHelper.qrCode;
                        }
                        if (TextUtils.isEmpty(adPic)) {
                            adPic = BluetoothPrinterHelper.adPic;
                        }

                        sendStringCallback(callback, BluetoothPrinterHelper.getTransformTemplate(printContent, bizData, mailNo, AppContextHolder.getDateText(), qrcode, adPic, ""));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.log("MtopMilavanStationPoststationDeviceTemplatetypeRequest:" + e.getMessage());
                }

                sendStringCallback(callback, null);
                MilavanStatistics.makeUt("WEEX_REQUEST_TEMPLATETYPE_SUCCESS_FAIL", "mailNo_" + mailNo);
            } else {
                MilavanStatistics.makeUt("WEEX_REQUEST_TEMPLATETYPE_FAIL", "mailNo_" + mailNo);
                sendStringCallback(callback, null);
            }
        });

    }

    // Replies with the helper's printer and app info string built for invoke type 3.
    @MUSMethod
    public void getExtData(final MUSCallback callback) {
        int isRotateScreen = 3;
        String printerAndAppInfo = BluetoothPrinterHelper.getPrinterAndAppInfo(isRotateScreen);
        AppLogger.log(TAG + " " + "getExtData" + " " + printerAndAppInfo);
        sendStringCallback(callback, printerAndAppInfo);
    }

    // Replies with the last measured print length as a decimal string, for example "320".
    @MUSMethod
    public void getLastAnalysisPrintLength(final MUSCallback callback) {
        String printerLength = "" + PrintLengthManager.getInstance().getLastAnalysisPrintLength();
        AppLogger.log(TAG + " " + "printLength" + " " + printerLength);
        sendStringCallback(callback, printerLength);
    }

    // Fetches the printer template only when no user-selected template type is stored yet; it
    // sends no reply.
    @MUSMethod
    public void checkUseSelectTemplateType() {
        if (TextUtils.isEmpty(BluetoothPrinterHelper.userSelectTemplateType)) {
            BluetoothPrinterAPI.getInstance().getBluetoothPrinterTemplate();
        }
    }

    // Warms up local rendering on a high-priority background queue. It initialises the render
    // utilities and creates the SEND_MAIL renderer ahead of the first printLocalRender. A failure
    // here is only logged.
    @MUSMethod
    public void initLocalRender() {
        Queue queue = DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH);
        queue.async(() -> {
            PrintLocalRenderUtils.init(getInstance().getUIContext());
            try {
                PrintLocalRenderUtils.getPrintRender(BusinessTag.SEND_MAIL);
            } catch (Exception e) {
                TLogWrapper.loge(TAG, "initLocalRender", "初始化寄件printRender失败", e);
            }
        });
    }

    // Validates the JSON request and queues a PrintLocalRenderTask on the high-priority queue. The
    // final reply comes later from the task or from PrintBitmapCallback. Early failures reply
    // {success: "false", data: reason}.
    @MUSMethod
    public void printLocalRender(String param, MUSCallback callback) {
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            String businessId = jsonObject.getString("businessId");
            String documentId = jsonObject.getString("documentId");
            String contentArrJson = jsonObject.getString("contentArr");
            String singleContentJson = jsonObject.getString("singleContent");
            int pageWidth = jsonObject.getIntValue("pageWidth");
            int pageHeight = jsonObject.getIntValue("pageHeight");
            // The page size is chosen from the width alone; pageHeight is only checked and passed
            // on.
            PrintPaperTemplateEnum pageType = PrintLocalRenderUtils.getPageSize(pageWidth);
            // At least one of contentArr or singleContent must be present, and the task uses
            // contentArr when both are set.
            if (TextUtils.isEmpty(contentArrJson) && TextUtils.isEmpty(singleContentJson)) {
                callback.invoke(newSimpleResult(false, "打印数据为空：contentArr/singleContent"));
                return;
            }

            if (pageWidth <= 0 || pageHeight <= 0) {
                callback.invoke(newSimpleResult(false, "纸张大小参数异常：pageWidth和pageHeight应大于0"));
                return;
            }
            // An empty businessId, or one BusinessTag.fromId maps to null, gives the invalid-id
            // reply.
            BusinessTag businessTag = TextUtils.isEmpty(businessId) ? null : BusinessTag.fromId(businessId);
            TLogWrapper.logd(TAG, "printLocalRender", "businessTag=" + businessId + ", contentArrJson=" + contentArrJson);
            if (businessTag == null) {
                TLogWrapper.loge(TAG, "printLocalRender", "无效的businessId:" + businessId);
                callback.invoke(newSimpleResult(false, "无效的businessId：" + businessId));
                return;
            }
            // Opens the monitoring span that PrintBitmapCallback or the task's catch block closes.
            XoneBLM.startBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_WITH_BRIDGE");
            Queue queue = DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH);
            PrintLocalRenderTask task = new PrintLocalRenderTask(this,
                    callback, businessTag, contentArrJson, singleContentJson, documentId, pageType, pageWidth, pageHeight);
            queue.async(task);
        } catch (Exception t) {
            TLogWrapper.loge(TAG, "printLocalRender", t.getMessage(), t);
            callback.invoke(newSimpleResult(false, t.getMessage()));
        }
    }

    // Dispatches a window event with the given name; a null data map sends nothing.
    private void sendDataToWeex(Map<String, Object> data, String methodName) {
        if (data != null)
            getInstance().dispatchEvent(MUSEventTarget.MUS_WINDOW_TARGET, methodName, new JSONObject(data));
    }

    // Scanner callback for a discovered device. Target printers with a name and address are stored
    // by address. Only the first sighting of an address is sent as onFoundDevice; later sightings
    // just refresh the stored device.
    @Override
    public void onFoundDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        String name = device.getName();
        String address = device.getAddress();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address)) {
            if (isTargetDevice(name)) {
                if (!mDeviceMap.containsKey(address)) {
                    //上报给weex侧
                    sendDataToWeex(getWeexParam(device), "onFoundDevice");
                }
                mDeviceMap.put(address, device);
            }
        }
    }

    // Reacts to bond changes for any device the scanner reports, without an isTargetDevice filter.
    // A newly bonded device is connected over a classic socket and reported as onConnect whether
    // or not the connect succeeds. A device that loses its bond and is the current connection is
    // disconnected and reported. Every non-null device then also gets an onStateChange event with
    // the raw bond state.
    @Override
    public void onBondStateChanged(final BluetoothDevice device, int bondState) {
        if (device == null) {
            return;
        }
        final String name = device.getName();
        String address = device.getAddress();
        switch (bondState) {
            case BluetoothDevice.BOND_BONDING:

                break;
            case BluetoothDevice.BOND_BONDED:

                BluetoothPrinterDTO dto = new BluetoothPrinterDTO(device.getName(), device);
                // Both outcomes send onConnect; scripts tell them apart by the status field that
                // getWeexParam puts in the payload.
                BluetoothPrinterHelper.connectSocket((Activity) getInstance().getUIContext(), dto, new BluetoothPrinterHelper.ConnectCallback() {
                    @Override
                    public void onConnected(BluetoothPrinterDTO dto) {
                        BluetoothPrinterHelper.setUserPreferPrinterName(name);
                        //上报给weex侧
                        sendDataToWeex(getWeexParam(device), "onConnect");
                    }

                    @Override
                    public void onFail(int code) {
                        //上报给weex侧
                        sendDataToWeex(getWeexParam(device), "onConnect");
                        showToast("连接失败");
                    }
                });
                break;
            case BluetoothDevice.BOND_NONE:
                //蓝牙断开
                BluetoothPrinterDTO dtd = BluetoothPrinterHelper.getConnectedDeviceDTO();
                if (dtd != null) {
                    // Only the currently connected printer is disconnected; other devices losing
                    // their bond send just onStateChange.
                    if (dtd.device.getAddress().equals(address)) {
                        BluetoothPrinterHelper.disconnectSocket();
                        //上报给weex侧
                        sendDataToWeex(getWeexParam(device), "onConnect");
                    }
                }
                break;
        }

        // Sent for every bond state, including BOND_BONDING, which triggers nothing else.
        Map<String, Object> param = getWeexParam(device);
        param.put("state", bondState);
        //上报给weex侧
        sendDataToWeex(param, "onStateChange");
    }

    @Override
    public void onScanFinish() {
        sendDataToWeex(null, "onScanFinish");
    }

    // Runs unInit so the receiver and the scanner listener do not outlive the module.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unInit();
    }

    // Posts to the UI thread so callers on any thread can use it; the context must be an Activity.
    private void showToast(String toast) {
        final Context context = getInstance().getUIContext();
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, toast);
                }
            });
        }
    }

    // Replies with the cached ad for a mail number and with whether the template type still needs
    // an ad request. If nothing usable is cached and defaultAdNeed is set, the adapter's
    // onTypeChanged is called and the cache is read again. Normal paths reply success true, and
    // exceptions reply success false with the message.
    @MUSMethod
    public void getAdsData(String param, MUSCallback callback) {
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            String mailNoList = jsonObject.getString("mailNo");
            String templateType = jsonObject.getString("templateType");
            boolean defaultAdNeed = jsonObject.getBooleanValue("defaultAdNeed");
            BaseAdPlaceInfoDTO baseAdPlaceInfoDTO = AdCacheManager.getInstance().get(mailNoList);

            if ((baseAdPlaceInfoDTO == null || baseAdPlaceInfoDTO.materialData() == null) && defaultAdNeed) {
                PrinterAdapterFactory.getInstance().getAdapter().onTypeChanged(mailNoList);
                baseAdPlaceInfoDTO = AdCacheManager.getInstance().get(mailNoList);
            }

            String noAdsTemplates = OrangeConfigUtil.getConfig("common", "no_ads_templatetypes", "");
            boolean needAdsRequest = true;

            // needAdsRequest is true for an empty template type, or when checkNeedAds accepts the
            // type against the configured no-ads list.
            if (TextUtils.isEmpty(templateType) || BluetoothPrinterAPI.checkNeedAds(noAdsTemplates, templateType)) {
                needAdsRequest = true;
            } else {
                needAdsRequest = false;
            }

            JSONObject rsp = new JSONObject();
            if (baseAdPlaceInfoDTO != null && baseAdPlaceInfoDTO.materialData() != null) {
                TLogWrapper.loge("STPrint", "waitAdsResponseAndPrint", "AdsInfoManager reportData: " + mailNoList + ", " + JSON.toJSONString(baseAdPlaceInfoDTO) + " " + needAdsRequest);
                if (needAdsRequest) {
                    PrinterAdapterFactory.getInstance().getAdapter().onTypeSelected(mailNoList);
                }
                // The cache entry is removed once served, so a second call for the same mail
                // number finds no cached ad.
                AdCacheManager.getInstance().remove(mailNoList);
                rsp.put("success", true);

                // The cached material is cast to LabelAdsData; any other type throws
                // ClassCastException and takes the failure reply.
                LabelAdsData imageData = (LabelAdsData) baseAdPlaceInfoDTO.materialData();
                JSONObject ads = new JSONObject();
                ads.put("shortUrl", imageData.shortUrl);
                ads.put("imgUrl", imageData.imgUrl);
                ads.put("template", imageData.template);
                JSONObject data = new JSONObject();
                data.put("ads", ads);
                data.put("needAdsRequest", needAdsRequest);
                rsp.put("data", data);
                // Reports the served ad together with the needAdsRequest decision.
                AdsQueryReporter.report(mailNoList, needAdsRequest, baseAdPlaceInfoDTO);
            } else {
                rsp.put("success", true);
                JSONObject data = new JSONObject();
                data.put("needAdsRequest", needAdsRequest);
                rsp.put("data", data);
                //需要广告但是没有广告, 上报下应答
                if (defaultAdNeed) {
                    AdsQueryReporter.report(mailNoList, needAdsRequest, baseAdPlaceInfoDTO);
                }
            }

            callback.invoke(rsp);
        } catch (Exception e) {
            if (callback != null) {
                JSONObject rsp = new JSONObject();
                rsp.put("success", false);
                rsp.put("data", e.getMessage());
                callback.invoke(rsp);
            }
        }
    }

}
