/*
 * Exposes Bluetooth label-printer control to Weex pages: pairing and connecting, status and
 * version queries, demo and batch pre-print jobs, firmware updates, ad data for labels, and
 * printing of on-device rendered images. Devices found by scanning or read from the bonded list
 * are cached in mDeviceMap by address, and most calls look their target up there. So init, then
 * scan or getBondedDevice, normally run before connect or print calls, and checkDeviceMap refills
 * an empty cache from bonded devices. Each device call picks one of two stacks by device name:
 * BlePrinterManager for BLE models, or BluetoothPrinterHelper sockets for classic ones. Replies go
 * either to a callbackId through WXSDKManager or to a JSCallback, while scan and bond changes are
 * pushed as global events.
 */
package com.milavan.station.phone.weex.module;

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
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.iotmodule.bluetooth.BluetoothReceiver;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.milavan.station.utils.printlocalrender.BusinessTag;
import com.milavan.station.utils.printlocalrender.PrintLocalRenderUtils;
import com.milavan.wenger_apm.XoneBLM;
import com.dalsania.milavan.request.base.AbstractRequest;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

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
import app.util.FirmwareUpdater;
import app.util.BluetoothDeviceListener;
import app.util.BluetoothScanner;
import app.util.DeviceTemplateTypeRequest;
import app.util.PrintContentBuilder;
import app.util.PrinterAdapterFactory;
import app.util.RequestCallback;

public class STBluetoothModule extends WXModule implements BluetoothDeviceListener {

    public static final String TAG = "STBluetoothModule";

    /**
     * Status codes sent to Weex, as numbers in device maps or as strings from getDeviceStatus: 0
     * means not bonded or unknown, 1 means known or bonded but not connected, and 2 means
     * connected.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_NOT_CONNECTED = 1;//未连接
    private static final int STATUS_CONNECTED = 2;//已连接

    /**
     * Address-to-device cache. onFoundDevice, getBondedDevice and checkDeviceMap fill it, and
     * unInit empties it. Only devices that pass isTargetDevice are added, and a later put for the
     * same address replaces the stored object.
     */
    private Map<String, BluetoothDevice> mDeviceMap = new HashMap<>();

    /**
     * Asks the current printer adapter to fetch ad data for a mail number. jsCallback is never
     * invoked; the listener only logs the outcome and the delay since the call.
     */
    @JSMethod
    public void asyncGetAdsInfo(String pramas, JSCallback jsCallback) {
        // Statistics are reported before parsing, so even a call with malformed JSON is counted.
        reportPageStatistics();
        try {
            final long callbackTime = System.currentTimeMillis();
            JSONObject paramsJson = JSON.parseObject(pramas);
            final String mailNo = paramsJson.getString("mailNo");
            // getIntValue yields 0 when invokeType is absent, and that value is passed on to
            // getPrinterAndAppInfo as is.
            final int invokeType = paramsJson.getIntValue("invokeType");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("mailNo", mailNo);
            jsonParams.put("userSelectTemplateType", BluetoothPrinterHelper.userSelectTemplateType);
            jsonParams.put("printAndAppInfo", BluetoothPrinterHelper.getPrinterAndAppInfo(invokeType));
            PrinterAdapterFactory.getInstance().getAdapter().onResult(jsonParams, new AdsDataListener() {
                @Override
                public void onAdsData(BaseAdPlaceInfoDTO<LabelAdsData> baseAdPlaceInfoDTO) {
                    long notifyTime = System.currentTimeMillis();
                    TLogWrapper.loge("STPrint", "STBluetoothModule getAdTemplate", "notifyAdData " + (notifyTime - callbackTime) + " , mailNo: " + mailNo);
                    TLogWrapper.loge("STPrint", "STBluetoothModule getAdTemplate", "notifyAdData baseAdPlaceInfoDTO " + JSON.toJSONString(baseAdPlaceInfoDTO));
                }

                @Override
                public void onAdsFailed() {
                    TLogWrapper.loge("STPrint", "STBluetoothModule getAdTemplate", "AdsInfoManager onFail mailNo : " + mailNo);
                }
            });

        } catch (Exception e) {
            // A malformed params string ends here, with no reply to JS.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the template list only when no user-selected template type is cached yet;
     * newArchData is not read.
     */
    @WXModuleAnno
    public void checkUseSelectTemplateType(String newArchData) {
        if (TextUtils.isEmpty(BluetoothPrinterHelper.userSelectTemplateType)) {
            BluetoothPrinterAPI.getInstance().getBluetoothPrinterTemplate();
        }
    }

    /**
     * 连接打印机
     *
     * @param deviceAddress
     * @param callbackId
     */
    @WXModuleAnno
    public void connect(final String deviceAddress, final String callbackId) {

        // An empty address fails at once, before the helper is initialised.
        if (TextUtils.isEmpty(deviceAddress)) {
            sendBooleanCallback(callbackId, false);
            return;
        }

        BluetoothPrinterHelper.init(mWXSDKInstance.getContext());

        // Only devices already cached by scanning, getBondedDevice or checkDeviceMap can be
        // connected. connect does not call checkDeviceMap, so an uncached address fails even if
        // the device is bonded.
        BluetoothDevice device = mDeviceMap.get(deviceAddress);
        if (device == null) {
            sendBooleanCallback(callbackId, false);
            return;
        }

        String name = device.getName();
        boolean isNewBLeDevice = BluetoothPrinterHelper.checkIsBleSupportDevice(name);
        // Records whether this device is BLE; PrintLocalRenderTask reads the flag back through
        // isLastConnectIsBle to refuse image printing on BLE.
        BluetoothPrinterHelper.setLastConnectIsBle(isNewBLeDevice);
        if (isNewBLeDevice) {
            int isBounded = device.getBondState();
            // Bonded BLE device: connect now and reply when the BLE stack reports success or
            // failure. On success the device address is saved as the preferred printer.
            if (isBounded == BluetoothDevice.BOND_BONDED) {
                BlePrinterManager.getInstance().connectBleDevice(new BleModel(device.getName(), device.getAddress()), new IBleStateChangeListener() {
                    @Override
                    public void onConnectSuccess() {
                        sendBooleanCallback(callbackId, true);
                        showToast("连接成功：" + deviceAddress);
                        BluetoothPrinterHelper.setUserPreferPrinterName(deviceAddress);
                    }

                    @Override
                    public void onConnectFailed() {
                        sendBooleanCallback(callbackId, false);
                        showToast("连接失败");
                    }
                });
            } else if (isBounded == BluetoothDevice.BOND_NONE) {
                device.createBond();
                sendBooleanCallback(callbackId, true);
            } else {
                // Any other bond state, such as pairing in progress, also replies true without
                // connecting.
                sendBooleanCallback(callbackId, true);
            }

        } else {
            int isBounded = device.getBondState();
            if (isBounded == BluetoothDevice.BOND_BONDED) {
                // Bonded classic device: the reply is true on every onConnected, even with a null
                // printerDTO. Only a non-null DTO shows the toast and stores the preferred
                // printer, here by name rather than by address as the BLE branch does.
                connectPrinter(device, new BluetoothPrinterHelper.ConnectCallback() {
                    @Override
                    public void onConnected(BluetoothPrinterDTO printerDTO) {
                        sendBooleanCallback(callbackId, true);
                        if (printerDTO == null)
                            return;
                        showToast("连接成功：" + printerDTO.name);
                        BluetoothPrinterHelper.setUserPreferPrinterName(printerDTO.name);
                    }

                    @Override
                    public void onFail(int code) {
                        sendBooleanCallback(callbackId, false);
                        showToast("连接失败");
                    }
                });
            } else if (isBounded == BluetoothDevice.BOND_NONE) {
                // Same pairing path as the BLE branch: the reply is true immediately, and the
                // socket is opened later from onBondStateChanged.
                device.createBond();
                sendBooleanCallback(callbackId, true);
            } else {
                sendBooleanCallback(callbackId, true);
            }
        }
    }

    /**
     * Returns cached ad material for a mail number and tells the page whether an ad request is
     * still needed. When the cache has nothing and defaultAdNeed is true, it asks the adapter
     * through onTypeChanged and then reads the cache once more. needAdsRequest is false only when
     * templateType is non-empty and checkNeedAds rejects it against the no_ads_templatetypes
     * config value.
     */
    @JSMethod
    public void getAdsData(String paramsStr, JSCallback callBack) {
        try {
            JSONObject paramsJson = JSON.parseObject(paramsStr);
            String mailNo = paramsJson.getString("mailNo");
            String templateType = paramsJson.getString("templateType");
            boolean needComedRequest = paramsJson.getBooleanValue("defaultAdNeed");
            BaseAdPlaceInfoDTO<LabelAdsData> baseAdPlaceInfoDTO = AdCacheManager.getInstance().getAdInfo(mailNo);
            // The second lookup follows onTypeChanged directly, so it finds data only if the
            // adapter has filled AdCacheManager by the time onTypeChanged returns.
            if ((baseAdPlaceInfoDTO == null || baseAdPlaceInfoDTO.materialData() == null) && needComedRequest) {
                PrinterAdapterFactory.getInstance().getAdapter().onTypeChanged(mailNo);
                baseAdPlaceInfoDTO = AdCacheManager.getInstance().getAdInfo(mailNo);
            }
            String no_ads_templatetypes = OrangeConfigUtil.getConfig("common", "no_ads_templatetypes", "");

            boolean needRequest = true;
            if (!TextUtils.isEmpty(templateType) && !BluetoothPrinterAPI.checkNeedAds(no_ads_templatetypes, templateType)) {
                needRequest = false;
            }
            JSONObject resultJson = new JSONObject();
            // No ad material: the reply is success with only needAdsRequest. The query is reported
            // only when the caller asked for a default ad.
            if (baseAdPlaceInfoDTO == null || baseAdPlaceInfoDTO.materialData() == null) {
                resultJson.put("success", true);
                JSONObject datajson = new JSONObject();
                datajson.put("needAdsRequest", needRequest);
                resultJson.put("data", datajson);
                if (needComedRequest) {
                    AdsQueryReporter.report(mailNo, needRequest, baseAdPlaceInfoDTO);
                }
            } else {
                TLogWrapper.loge("STPrint", "waitAdsResponseAndPrint", "AdsInfoManager reportData: " + mailNo + ", " + JSON.toJSONString(baseAdPlaceInfoDTO) + " " + needRequest);
                // Ad found: onTypeSelected runs only when ads are wanted for this template type.
                // The entry is then removed from the cache, so a second call for the same mail
                // number gets the no-ad reply unless something refills it.
                if (needRequest) {
                    PrinterAdapterFactory.getInstance().getAdapter().onTypeSelected(mailNo);
                }
                AdCacheManager.getInstance().remove(mailNo);
                resultJson.put("success", true);
                LabelAdsData data = baseAdPlaceInfoDTO.materialData();
                JSONObject datajson = new JSONObject();
                JSONObject datas = new JSONObject();
                // The three material fields are copied as they are; a null field stays null in the
                // JSON sent to the page.
                datas.put("shortUrl", data.shortUrl);
                datas.put("imgUrl", data.imgUrl);
                datas.put("template", data.template);
                datajson.put("ads", datas);
                datajson.put("needAdsRequest", needRequest);
                resultJson.put("data", datajson);
                AdsQueryReporter.report(mailNo, needRequest, baseAdPlaceInfoDTO);
                String re = "getAdsData: 1 needAdsRequest : " + needRequest;
            }
            // A null callBack makes this line throw. The catch block then sends nothing, because
            // it checks for null before replying.
            callBack.invoke(resultJson);
        } catch (Exception e) {
            // Any failure, including bad JSON or a missing ad field, replies with success false
            // and the exception message as data.
            if (callBack != null) {
                JSONObject onErrorresult = new JSONObject();
                onErrorresult.put("success", false);
                onErrorresult.put("data", e.getMessage());
                callBack.invoke(onErrorresult);
            }
        }
    }

    /**
     * Lists the bonded devices that pass isTargetDevice, caches each one in mDeviceMap, and
     * replies with a JSON array of maps holding name, address, status and deviceId. With no bonded
     * devices at all the reply is an empty string, while bonded devices that all fail the filter
     * give an empty JSON array. Cached entries are never removed here, so devices unbonded since
     * an earlier call stay in mDeviceMap.
     */
    @WXModuleAnno
    public void getBondedDevice(String callbackId) {
        Set<BluetoothDevice> pairedDevices = BluetoothScanner.getInstance(mWXSDKInstance.getContext()).getBondedDevices();
        List<Map<String, Object>> mParamList = new ArrayList<>();

        if (pairedDevices != null && !pairedDevices.isEmpty()) {

            for (BluetoothDevice device : pairedDevices) {

                if (device == null)
                    continue;

                // Unnamed devices are skipped because the filter and the device maps both work
                // from the name.
                if (TextUtils.isEmpty(device.getName()))
                    continue;

                if (isTargetDevice(device.getName())) {
                    mParamList.add(getWeexParam(device));
                    mDeviceMap.put(device.getAddress(), device);
                }
            }

            String ret = JSON.toJSONString(mParamList);

            WXSDKManager.getInstance().callback(
                    mWXSDKInstance.getInstanceId(),
                    callbackId,
                    CNWXBaseCallBack.getCallBackOption(
                            CNWXConstant.WEEX_HY_SUCCESS,
                            ret,
                            null,
                            true,
                            null));

        } else {

            WXSDKManager.getInstance().callback(
                    mWXSDKInstance.getInstanceId(),
                    callbackId,
                    CNWXBaseCallBack.getCallBackOption(
                            CNWXConstant.WEEX_HY_SUCCESS,
                            "",
                            null,
                            true,
                            null));
        }
    }

    /**
     * Replays the cached devices without reading the bonded list, recomputing each one's status
     * through getWeexParam. An empty cache gives an empty-string reply.
     */
    @WXModuleAnno
    public void getDeviceMap(String callbackId) {

        List<Map<String, Object>> mParamList = new ArrayList<>();

        Collection<BluetoothDevice> deviceCollection = mDeviceMap.values();
        if (!deviceCollection.isEmpty()) {

            for (BluetoothDevice device : deviceCollection) {

                if (device == null)
                    continue;

                if (TextUtils.isEmpty(device.getName()))
                    continue;

                if (isTargetDevice(device.getName())) {
                    mParamList.add(getWeexParam(device));
                }
            }

            String ret = JSON.toJSONString(mParamList);

            WXSDKManager.getInstance().callback(
                    mWXSDKInstance.getInstanceId(),
                    callbackId,
                    CNWXBaseCallBack.getCallBackOption(
                            CNWXConstant.WEEX_HY_SUCCESS,
                            ret,
                            null,
                            true,
                            null));
            // This return keeps the empty-string reply below from also being sent after the list.
            return;
        }

        WXSDKManager.getInstance().callback(
                mWXSDKInstance.getInstanceId(),
                callbackId,
                CNWXBaseCallBack.getCallBackOption(
                        CNWXConstant.WEEX_HY_SUCCESS,
                        "",
                        null,
                        true,
                        null));

    }

    /**
     * Replies with a status code as a string, or with boolean false when the address is empty or
     * not cached. BLE devices ask BlePrinterManager directly. Classic devices must appear in the
     * bonded list and match the helper's connected device to count as connected.
     */
    @WXModuleAnno
    public void getDeviceStatus(final String deviceAddress, String callbackId) {

        if (TextUtils.isEmpty(deviceAddress)) {
            sendBooleanCallback(callbackId, false);
            return;
        }
        BluetoothPrinterHelper.init(mWXSDKInstance.getContext());
        // Refills mDeviceMap only when it is empty. If the cache already holds other devices, an
        // address missing from it still replies false.
        checkDeviceMap();
        BluetoothDevice device = mDeviceMap.get(deviceAddress);
        if (device == null) {
            sendBooleanCallback(callbackId, false);
            return;
        }
        boolean isNewBLeDevice = BluetoothPrinterHelper.checkIsBleSupportDevice(device.getName());
        if (isNewBLeDevice) {
            sendStringCallback(callbackId, String.valueOf(BlePrinterManager.getInstance().isConnect(
                            new BleModel(device.getName(), device.getAddress())) ? STATUS_CONNECTED : STATUS_NOT_CONNECTED));
        } else {
            Set<BluetoothDevice> pairedDevices = BluetoothScanner.getInstance(mWXSDKInstance.getContext()).getBondedDevices();
            if (pairedDevices != null && !pairedDevices.isEmpty()) {
                for (BluetoothDevice btd : pairedDevices) {
                    if (btd == null) {
                        continue;
                    }
                    // The match is by address. For example, a bonded device at this address while
                    // no socket is open, or while a different printer is connected, replies 1.
                    if (deviceAddress.equals(btd.getAddress())) {
                        String address = btd.getAddress();
                        BluetoothPrinterDTO connected = BluetoothPrinterHelper.getConnectedDeviceDTO();
                        if (connected == null) {
                            sendStringCallback(callbackId, String.valueOf(STATUS_NOT_CONNECTED));
                            return;
                        }
                        if (address.equals(connected.device.getAddress())) {
                            sendStringCallback(callbackId, String.valueOf(STATUS_CONNECTED));
                        } else {
                            sendStringCallback(callbackId, String.valueOf(STATUS_NOT_CONNECTED));
                        }
                        return;
                    }
                }
            }
            // A classic device absent from the bonded list, or an empty bonded list, replies 0.
            sendStringCallback(callbackId, String.valueOf(STATUS_NONE));
        }

    }

    @WXModuleAnno
    public void getExtData(String callbackId) {
        // The argument 3 is passed to getPrinterAndAppInfo as is, and the returned string goes
        // back unchanged.
        String result = BluetoothPrinterHelper.getPrinterAndAppInfo(3);
        AppLogger.log("STBluetoothModule getExtData " + result);
        sendStringCallback(callbackId, result);
    }

    @WXModuleAnno
    public void getLastAnalysisPrintLength(String callbackId) {
        // The last analysed print length is sent as its decimal string form.
        String result = "" + PrintLengthManager.getInstance().getLastAnalysisPrintLength();
        AppLogger.log("STBluetoothModule printLength " + result);
        sendStringCallback(callbackId, result);
    }

    /**
     * Requests the template type for a mail number, fills the locally stored template of that type
     * and version with the response data, and replies with the transformed print string. Any
     * failure replies null. The mail number is also written to the shared
     * BluetoothPrinterHelper.mailNo before the request is sent.
     */
    @WXModuleAnno
    public void getLocalPrintContent(String printTag, String mailno, String callbackId) {
        BluetoothPrinterHelper.mailNo = mailno;
        AbstractRequest requestTemplate = new DeviceTemplateTypeRequest();
        Map params = new HashMap<>();
        params.put("mailNo", mailno);
        params.put("printLength", "" + PrintLengthManager.getInstance().getLastAnalysisPrintLength());
        params.put("extData", BluetoothPrinterHelper.getPrinterAndAppInfo(4));
        // A last print length of exactly 320 sends checkType use_new_building; any other length
        // sends an empty checkType.
        if (PrintLengthManager.getInstance().getLastAnalysisPrintLength() == 320) {
            params.put("checkType", "use_new_building");
        } else {
            params.put("checkType", "");
        }
        // The response arrives in this callback, and each path below sends exactly one string
        // callback: the content on success, or null otherwise.
        requestTemplate.request(params, (RequestCallback<Map>) (isSuccess, data, responseMap, errMsg) -> {
            if (isSuccess && data != null) {
                try {
                    StringBuilder rc = new StringBuilder();
                    rc.append("requestTemplateType onSuccess ").append(JSON.toJSONString(data));
                    Map mapData = data;

                    // A missing templateType or templateVersion key throws a NullPointerException
                    // on toString. The catch block logs it, and the code after it replies null.
                    String templateType = mapData.get("templateType").toString();
                    String templateVersion = mapData.get("templateVersion").toString();
                    String templateContent = BluetoothPrinterHelper.getTemplateByType(templateType, templateVersion);
                    // An empty local template for this type and version skips building and falls
                    // through to the null reply with the SUCCESS_FAIL statistic.
                    if (!TextUtils.isEmpty(templateContent)) {
                        MilavanStatistics.makeUt("WEEX_REQUEST_TEMPLATETYPE_SUCCESS", "mailNo_" + mailno + "," + "templatetype_" + templateType);

                        String printContent = PrintContentBuilder.build(templateContent, data);

                        BluetoothPrinterAdTemplateDTO bluetoothPrinterAdTemplateDTO = BluetoothPrinterAdTemplateDTO.parseMap(data);
                        bluetoothPrinterAdTemplateDTO.setPrintContent(printContent);
                        String qrCode = bluetoothPrinterAdTemplateDTO.getShortUrl();
                        String adPic = bluetoothPrinterAdTemplateDTO.getImageUrl();

                        // The QR code and ad image fall back to the helper's shared defaults when
                        // the response has none.
                        if (TextUtils.isEmpty(qrCode))
                            qrCode = BluetoothPrinterHelper.qrCode;

                        if (TextUtils.isEmpty(adPic))
                            adPic = BluetoothPrinterHelper.adPic;

                        String content = BluetoothPrinterHelper.getTransformTemplate(printContent, printTag, mailno, AppContextHolder.getDateText(), qrCode, adPic, "");
                        sendStringCallback(callbackId, content);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.log("MtopMilavanStationPoststationDeviceTemplatetypeRequest:" + e.getMessage());
                }
                sendStringCallback(callbackId, null);
                MilavanStatistics.makeUt("WEEX_REQUEST_TEMPLATETYPE_SUCCESS_FAIL", "mailNo_" + mailno);
                return;
            } else {
                MilavanStatistics.makeUt("WEEX_REQUEST_TEMPLATETYPE_FAIL", "mailNo_" + mailno);
                StringBuilder rc = new StringBuilder();
                rc.append("requestTemplateType error ").append(errMsg);
            }

            sendStringCallback(callbackId, null);
        });
    }

    /**
     * 获取打印机版本
     *
     * @param deviceAddress
     * @param callbackId
     */
    @WXModuleAnno
    public void getPrinterVersion(String deviceAddress, String callbackId) {
        // BLE uses whatever printer BlePrinterManager holds as current, without comparing it to
        // deviceAddress. Classic connects to the bonded device with that address and reads the
        // version in FirmwareVersionRunnable. Failures reply boolean false while success replies a
        // string, so the page has to handle both types.
        if (TextUtils.isEmpty(deviceAddress)) {
            sendBooleanCallback(callbackId, false);
            return;
        }
        BluetoothPrinterHelper.init(mWXSDKInstance.getContext());
        checkDeviceMap();
        BluetoothDevice device = mDeviceMap.get(deviceAddress);
        if (device == null) {
            sendBooleanCallback(callbackId, false);
            return;
        }
        boolean isBle = BluetoothPrinterHelper.checkIsBleSupportDevice(device.getName());
        if (isBle) {
            IOutPrinter printer = BlePrinterManager.getInstance().getCurrentPrinter();
            if (printer != null) {
                sendStringCallback(callbackId, printer.getFirmwareVersion());
            } else {
                sendBooleanCallback(callbackId, false);
            }
        } else {
            // Classic devices must still be bonded; the cached device is only used to decide
            // between BLE and classic.
            Set<BluetoothDevice> pairedDevices = BluetoothScanner.getInstance(mWXSDKInstance.getContext()).getBondedDevices();

            if (pairedDevices == null || pairedDevices.isEmpty()) {
                sendBooleanCallback(callbackId, false);
                return;
            }

            for (BluetoothDevice btd : pairedDevices) {
                if (btd == null) {
                    continue;
                }
                String address = btd.getAddress();
                if (TextUtils.isEmpty(address)) {
                    continue;
                }
                if (address.equals(deviceAddress)) {
                    // The version is read only after onConnected, through
                    // FirmwareVersionConnectCallback and the local-render queue.
                    connectPrinter(btd, new FirmwareVersionConnectCallback(this, callbackId));
                    return;
                }
            }
            sendBooleanCallback(callbackId, false);
        }
    }

    @WXModuleAnno
    public void init(String callbackId) {
        // BluetoothReceiver is registered only on Android P (API 28) and later, and unInit
        // unregisters it under the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            BluetoothReceiver.register(mWXSDKInstance.getContext());
        }
        // Makes this module the scanner's listener, so onFoundDevice, onBondStateChanged and
        // onScanFinish can reach it. unInit clears the cache and unregisters the receiver but
        // leaves this listener set.
        BluetoothScanner.getInstance(mWXSDKInstance.getContext()).setListener(this);
        sendBooleanCallback(callbackId, true);
    }

    /**
     * 异步初始化printRender
     */
    @JSMethod
    public void initLocalRender() {
        // Warms up rendering on the local-render queue: it initialises the utilities with the page
        // context and builds the SEND_MAIL renderer ahead of the first printLocalRender. It does
        // nothing when no instance is attached. A failure is only logged, since
        // PrintLocalRenderTask calls getPrintRender again for its own tag.
        if (mWXSDKInstance != null) {
            PrintLocalRenderUtils.getQueue().async(() -> {
                PrintLocalRenderUtils.init(mWXSDKInstance.getContext());
                try {
                    PrintLocalRenderUtils.getPrintRender(BusinessTag.SEND_MAIL);
                } catch (Exception e) {
                    TLogWrapper.loge(TAG, "initLocalRender", "初始化寄件printRender失败", e);
                }
            });
        }
    }

    /**
     * Reacts to pairing changes reported by the scanner. A newly bonded device is connected over a
     * classic socket. A device that loses its bond is disconnected if its address matches the
     * helper's connected device. Both cases push onConnect, and every non-null device also gets an
     * onStateChange event carrying the raw state.
     */
    @Override
    public void onBondStateChanged(final BluetoothDevice device, int state) {
        if (device == null) {
            return;
        }
        final String deviceName = device.getName();
        final String address = device.getAddress();
        switch (state) {
            case BluetoothDevice.BOND_BONDED: {
                BluetoothPrinterDTO printerDTO = new BluetoothPrinterDTO(device.getName(), device);
                BluetoothPrinterHelper.connectSocket((Activity) mWXSDKInstance.getContext(), printerDTO, new BluetoothPrinterHelper.ConnectCallback() {
                    @Override
                    public void onConnected(BluetoothPrinterDTO printerDTO) {
                        // The name is saved as the preferred printer, matching the classic branch
                        // of connect.
                        BluetoothPrinterHelper.setUserPreferPrinterName(deviceName);
                        Map<String, Object> param = getWeexParam(device);
                        sendDataToWeex(param, "onConnect");
                    }

                    @Override
                    public void onFail(int code) {
                        Map<String, Object> param = getWeexParam(device);
                        // Failure still fires onConnect; the status field from getDeviceStatus
                        // lets the page see that the device is not connected.
                        sendDataToWeex(param, "onConnect");
                        showToast("连接失败");
                    }
                });
            }
            break;
            case BluetoothDevice.BOND_NONE: {
                BluetoothPrinterDTO printerDTO = BluetoothPrinterHelper.getConnectedDeviceDTO();
                if (printerDTO != null) {
                    String storedAddress = printerDTO.device.getAddress();
                    // Only the current connection is torn down. Losing the bond on some other
                    // device sends no onConnect.
                    if (storedAddress.equals(address)) {
                        BluetoothPrinterHelper.disconnectSocket();
                        Map<String, Object> param = getWeexParam(device);
                        sendDataToWeex(param, "onConnect");
                    }
                }
            }
            break;
        }

        // Sent for every state, including ones the switch ignores, such as pairing in progress.
        Map<String, Object> param = getWeexParam(device);
        param.put("state", state);
        sendDataToWeex(param, "onStateChange");
    }

    /**
     * Handles scan results: devices with no name, no address or a name that fails the filter are
     * dropped. onFoundDevice is pushed only the first time an address is seen, but the cached
     * device object is replaced every time.
     */
    @Override
    public void onFoundDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        String name = device.getName();
        String address = device.getAddress();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address) || !isTargetDevice(name)) {
            return;
        }
        if (!mDeviceMap.containsKey(address)) {
            Map<String, Object> param = getWeexParam(device);
            sendDataToWeex(param, "onFoundDevice");
        }
        mDeviceMap.put(address, device);
    }

    @Override
    public void onScanFinish() {
        // The scan-finished event carries null params.
        sendDataToWeex(null, "onScanFinish");
    }

    /**
     * Prints a batch of pre-numbered labels over the classic socket that is already connected.
     * Three number ranges make up the codes, and printing runs on a single background thread while
     * the JS caller gets true as soon as the job is queued. Validation rejects non-numeric or
     * negative values, reversed ranges, a third range ending above 99 and a second range ending at
     * 10 or more.
     */
    @WXModuleAnno
    public void printBeforePackageIn(String deviceAddress, String beginOneTxt, String endOneTxt, String beginTwoTxt, String endTwoTxt, String beginThreeTxt, String endThreeTxt, final String callbackId) {

        if (TextUtils.isEmpty(deviceAddress)) {
            sendBooleanCallback(callbackId, false);
            return;
        }

        BluetoothPrinterHelper.init(mWXSDKInstance.getContext());

        // deviceAddress only has to be cached; printing goes to the helper's connected device,
        // which may be a different printer.
        checkDeviceMap();

        BluetoothDevice device = mDeviceMap.get(deviceAddress);
        if (device == null) {
            sendBooleanCallback(callbackId, false);
            return;
        }

        int firstBigSectionBegin = 0;
        int firstBigSectionEnd = 0;
        int secondMiddleSectionBegin = 0;
        int secondMiddleSectionEnd = 0;
        int thirdSmallSectionBegin = 0;
        int thirdSmallSectionEnd = 0;

        // Integer.parseInt throws on null, empty or non-numeric text, and the catch below turns
        // that into a false reply.
        try {
            firstBigSectionBegin = Integer.parseInt(beginOneTxt);
            firstBigSectionEnd = Integer.parseInt(endOneTxt);
            secondMiddleSectionBegin = Integer.parseInt(beginTwoTxt);
            secondMiddleSectionEnd = Integer.parseInt(endTwoTxt);
            thirdSmallSectionBegin = Integer.parseInt(beginThreeTxt);
            thirdSmallSectionEnd = Integer.parseInt(endThreeTxt);
            if (firstBigSectionBegin < 0 || firstBigSectionEnd < 0 || secondMiddleSectionBegin < 0 || firstBigSectionEnd < 0 || thirdSmallSectionBegin < 0 || thirdSmallSectionEnd < 0) {
                sendBooleanCallback(callbackId, false);
                return;
            }
            if (firstBigSectionEnd < firstBigSectionBegin) {
                sendBooleanCallback(callbackId, false);
                return;
            }
            if (secondMiddleSectionEnd < secondMiddleSectionBegin) {
                sendBooleanCallback(callbackId, false);
                return;
            }
            if (thirdSmallSectionEnd < thirdSmallSectionBegin) {
                sendBooleanCallback(callbackId, false);
                return;
            }
            if (thirdSmallSectionEnd > 99) {
                sendBooleanCallback(callbackId, false);
                return;
            }
            if (secondMiddleSectionEnd >= 10) {
                sendBooleanCallback(callbackId, false);
                return;
            }
        } catch (Exception e) {
            sendBooleanCallback(callbackId, false);
            return;
        }

        // The prefix is read once on the calling thread, while the date text is fetched again for
        // each label inside the loop.
        final int batchPrefix = AppContextHolder.getBatchPrefix();
        final int firstStart = firstBigSectionBegin;
        final int firstEnd = firstBigSectionEnd;
        final int secondStart = secondMiddleSectionBegin;
        final int secondEnd = secondMiddleSectionEnd;
        final int thirdStart = thirdSmallSectionBegin;
        final int thirdEnd = thirdSmallSectionEnd;

        // Without an open classic connection there is nothing to print to, so the call fails
        // before queuing.
        final BluetoothPrinterDTO printerDTO = BluetoothPrinterHelper.getConnectedDeviceDTO();

        if (printerDTO == null) {
            sendBooleanCallback(callbackId, false);
            return;
        }

        ThreadUtil.getSingleTheadPool().submit(new Runnable() {
            @Override
            public void run() {
                String prePrintTemplate = BluetoothPrinterHelper.getLocalPreprintTemplateData();
                // The nested loops cover every combination. For example, ranges 1-2, 0-1 and 5-6
                // print 2 x 2 x 2 = 8 labels.
                for (int i = firstStart; i <= firstEnd; i++) {
                    for (int u = secondStart; u <= secondEnd; u++) {
                        for (int k = thirdStart; k <= thirdEnd; k++) {

                            StringBuilder stringBuilder = new StringBuilder();

                            // The third part is zero-padded to two digits; with the cap of 99 it
                            // is always exactly two digits.
                            String threeSection = k + "";

                            if (k < 10) {
                                threeSection = "0" + k;
                            }

                            // The code format is first-second-{batchPrefix}{second}{third}. For
                            // example, i=1, u=2, batchPrefix 7 and k=5 give 1-2-7205.
                            String contentData = BluetoothPrinterHelper.getTemplateData(prePrintTemplate,
                                    stringBuilder.append(i).append("-").append(u).append("-").append(batchPrefix).append(u).append(threeSection).toString(),
                                    "",
                                    AppContextHolder.getDateText());
                            // No print callback is passed, so the result of each label is not
                            // reported back.
                            BluetoothPrinterHelper.print((Activity) mWXSDKInstance.getContext(), printerDTO, contentData, null);

                            try {
                                // A 100 ms pause separates labels, so 100 labels take at least 10
                                // seconds. An interrupt is only logged and the loop continues.
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // Replies true once the job is submitted, before any label has printed.
        sendBooleanCallback(callbackId, true);

    }

    /**
     * Prints a test label. A BLE device prints the helper's default BLE template on the current
     * BLE printer, with no connect step and no check that it is this device. A classic device
     * connects first, and DemoPrintConnectCallback prints once the socket is open.
     */
    @WXModuleAnno
    public void printDemo(final String deviceAddress, final String callbackId) {

        if (TextUtils.isEmpty(deviceAddress)) {
            sendBooleanCallback(callbackId, false);
            return;
        }

        BluetoothPrinterHelper.init(mWXSDKInstance.getContext());

        checkDeviceMap();

        BluetoothDevice device = mDeviceMap.get(deviceAddress);
        if (device == null) {
            sendBooleanCallback(callbackId, false);
            return;
        }

        boolean isNewBLeDevice = BluetoothPrinterHelper.checkIsBleSupportDevice(device.getName());
        if (isNewBLeDevice) {
            IOutPrinter printer = BlePrinterManager.getInstance().getCurrentPrinter();
            if (printer == null) {
                sendBooleanCallback(callbackId, false);
                return;
            } else {
                String contentData = BluetoothPrinterHelper.getBleLocalDefaultTemplateData();
                // onGetMessage sends nothing, so only onPrintSuccess or onPrintFail answers the
                // page.
                BlePrinterManager.getInstance().outPrinter(contentData, 0, new PrintListener() {
                    @Override
                    public void onPrintSuccess() {
                        sendBooleanCallback(callbackId, true);
                    }

                    @Override
                    public void onPrintFail(int error) {
                        sendBooleanCallback(callbackId, false);
                    }

                    @Override
                    public void onGetMessage(int errorCode, int state, String message) {
                    }
                });
            }
        } else {

            connectPrinter(device, new DemoPrintConnectCallback(this, callbackId));
        }
    }

    /**
     * Validates the request and queues a PrintLocalRenderTask on the local-render queue. Every
     * outcome goes to callback, either here on bad input or later from the task or its print
     * callback. At least one of contentArr and singleContent must be non-empty, width and height
     * must be positive, and businessId must map to a BusinessTag.
     */
    @JSMethod
    public void printLocalRender(String paramsJson, JSCallback callback) {
        try {
            JSONObject paramsObj = JSONObject.parseObject(paramsJson);
            String businessId = paramsObj.getString("businessId");
            String documentId = paramsObj.getString("documentId");
            String contentArrJson = paramsObj.getString("contentArr");
            String singleContentJson = paramsObj.getString("singleContent");
            // getIntValue gives 0 for a missing key, which the size check below rejects.
            int pageWidth = paramsObj.getIntValue("pageWidth");
            int pageHeight = paramsObj.getIntValue("pageHeight");
            PrintPaperTemplateEnum pageSize = PrintLocalRenderUtils.getPageSize(pageWidth);
            if (TextUtils.isEmpty(contentArrJson) && TextUtils.isEmpty(singleContentJson)) {
                callback.invoke(newSimpleResult(false, "打印数据为空：contentArr/singleContent"));
                return;
            }
            if (pageWidth <= 0 || pageHeight <= 0) {
                callback.invoke(newSimpleResult(false, "纸张大小参数异常：pageWidth和pageHeight应大于0"));
                return;
            }
            // An empty businessId skips fromId and is treated as invalid, like an unknown one.
            BusinessTag businessTag = TextUtils.isEmpty(businessId) ? null : BusinessTag.fromId(businessId);
            TLogWrapper.logd(TAG, "printLocalRender", "businessTag=" + businessId + ", contentArrJson=" + contentArrJson);
            if (businessTag != null) {
                // Opens the trace that PrintLocalRenderTask or PrintLocalRenderCallback later
                // closes. Rejected input returns before this point, so those failures send no
                // trace end.
                XoneBLM.startBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_WITH_BRIDGE");
                PrintLocalRenderUtils.getQueue().async(new PrintLocalRenderTask(this, callback, businessTag, contentArrJson, singleContentJson, documentId, pageSize, pageWidth, pageHeight));
            } else {
                TLogWrapper.loge(TAG, "printLocalRender", "无效的businessId:" + businessId);
                callback.invoke(newSimpleResult(false, "无效的businessId：" + businessId));
            }
        } catch (Exception e) {
            // Parsing errors in paramsJson reply with the exception message; no trace was started
            // for them.
            TLogWrapper.loge(TAG, "printLocalRender", e.getMessage(), e);
            callback.invoke(newSimpleResult(false, e.getMessage()));
        }
    }

    /**
     * success is stored as the strings true or false, not as a JSON boolean, so pages have to
     * compare strings.
     */
    JSONObject newSimpleResult(boolean success, String msg) {
        JSONObject result = new JSONObject();
        result.put("success", success ? "true" : "false");
        result.put("msg", msg);
        return result;
    }

    /**
     * Package-private so PrintLocalRenderTask can print. The context is taken at call time and
     * passed to the helper with null as its second argument.
     */
    void printBitmap(Bitmap bitmap, int pageWidth, int pageHeight, BluetoothPrinterHelper.PrintCallback printCallback) {
        Context context = mWXSDKInstance.getContext();
        BluetoothPrinterHelper.printBitmap(context, null, bitmap, pageWidth, pageHeight, printCallback);
    }

    /**
     * Starts scanning and replies true at once. Results arrive later as onFoundDevice and
     * onScanFinish events, which reach this module only after init has set the listener.
     */
    @WXModuleAnno
    public void scan(String callbackId) {
        BluetoothScanner.getInstance(mWXSDKInstance.getContext()).startScan();

        sendBooleanCallback(callbackId, true);
    }

    @WXModuleAnno
    public void unInit(String callbackId) {
        // Clearing the cache makes later device calls fail until devices are found again or
        // checkDeviceMap refills the map.
        if (mDeviceMap != null) {
            mDeviceMap.clear();
        }
        sendBooleanCallback(callbackId, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            BluetoothReceiver.unregister(mWXSDKInstance.getContext());
        }
    }

    /**
     * The result is true whatever update code comes back. BLE needs a current BLE printer. Classic
     * connects to the bonded device whose address matches.
     */
    @WXModuleAnno
    public void updateFirmware(final String deviceAddress, String callbackId) {

        if (TextUtils.isEmpty(deviceAddress)) {
            sendBooleanCallback(callbackId, false);
            return;
        }

        BluetoothPrinterHelper.init(mWXSDKInstance.getContext());

        checkDeviceMap();

        BluetoothDevice device = mDeviceMap.get(deviceAddress);
        if (device == null) {
            sendBooleanCallback(callbackId, false);
            return;
        }

        boolean isNewBLeDevice = BluetoothPrinterHelper.checkIsBleSupportDevice(device.getName());
        if (isNewBLeDevice) {
            IOutPrinter printer = BlePrinterManager.getInstance().getCurrentPrinter();
            if (printer == null) {
                sendBooleanCallback(callbackId, false);
                return;
            } else {
                // The update starts without any connect step. The reply is true for every result
                // code, and nothing checks that the current BLE printer is the one at
                // deviceAddress.
                FirmwareUpdater.checkUpdate(mWXSDKInstance.getContext(), new FirmwareUpdater.UpdateCallback() {
                    @Override
                    public void onUpdateResult(int resultCode) {
                        sendBooleanCallback(callbackId, true);
                    }
                });
            }
        } else {
            Set<BluetoothDevice> pairedDevices = BluetoothScanner.getInstance(mWXSDKInstance.getContext()).getBondedDevices();

            if (pairedDevices == null || pairedDevices.isEmpty()) {
                sendBooleanCallback(callbackId, false);
                return;
            }

            for (BluetoothDevice btd : pairedDevices) {
                if (btd == null) {
                    continue;
                }
                String address = btd.getAddress();
                if (TextUtils.isEmpty(address)) {
                    continue;
                }
                if (address.equals(deviceAddress)) {
                    // The classic path connects first; FirmwareUpdateConnectCallback starts the
                    // check only after onConnected.
                    connectPrinter(btd, new FirmwareUpdateConnectCallback(this, callbackId));
                    return;
                }
            }
            sendBooleanCallback(callbackId, false);
        }
    }

    /**
     * Refills mDeviceMap from bonded target devices only when it is empty. A non-empty map is left
     * as it is, even if a newly bonded device is missing from it.
     */
    private void checkDeviceMap() {
        if (mDeviceMap == null || mDeviceMap.size() == 0) {
            Set<BluetoothDevice> pairedDevices = BluetoothScanner.getInstance(mWXSDKInstance.getContext()).getBondedDevices();
            List<Map<String, Object>> mParamList = new ArrayList<>();
            if (pairedDevices != null && !pairedDevices.isEmpty()) {
                for (BluetoothDevice device : pairedDevices) {
                    if (device == null)
                        continue;
                    if (TextUtils.isEmpty(device.getName()))
                        continue;
                    if (isTargetDevice(device.getName())) {
                        mParamList.add(getWeexParam(device));
                        mDeviceMap.put(device.getAddress(), device);
                    }
                }
            }
        }
    }

    /**
     * Wraps the device in a BluetoothPrinterDTO and opens a classic socket from the page's
     * Activity. A null device fails synchronously with code 1.
     */
    private void connectPrinter(BluetoothDevice device, BluetoothPrinterHelper.ConnectCallback callback) {
        if (device == null) {
            callback.onFail(1);
            return;
        }
        BluetoothPrinterDTO printerDTO = new BluetoothPrinterDTO(device.getName(), device);
        BluetoothPrinterHelper.connectSocket((Activity) mWXSDKInstance.getContext(), printerDTO, callback);
    }

    /**
     * Computes the status placed in device maps. BLE asks BlePrinterManager. Classic gives 2 when
     * the address equals the helper's connected device, 1 when the device is merely bonded, and 0
     * otherwise.
     */
    private int getDeviceStatus(BluetoothDevice device) {

        if (device == null) {
            return STATUS_NONE;
        }

        String address = device.getAddress();
        if (TextUtils.isEmpty(address)) {
            return STATUS_NONE;
        }
        boolean isNewBLeDevice = BluetoothPrinterHelper.checkIsBleSupportDevice(device.getName());
        if (isNewBLeDevice) {
            return BlePrinterManager.getInstance().isConnect(new BleModel(device.getName(), device.getAddress())) ? STATUS_CONNECTED : STATUS_NOT_CONNECTED;
        } else {
            BluetoothPrinterDTO printerDTO = BluetoothPrinterHelper.getConnectedDeviceDTO();
            if (printerDTO != null && address.equals(printerDTO.device.getAddress())) {
                return STATUS_CONNECTED;
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                return STATUS_NOT_CONNECTED;
            } else {
                return STATUS_NONE;
            }
        }
    }

    /**
     * Builds the per-device map sent to Weex. The status is recomputed on each call, so the same
     * device can show a different status in later events.
     */
    private Map<String, Object> getWeexParam(BluetoothDevice device) {

        if (device == null) {
            return null;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("name", device.getName());
        param.put("address", device.getAddress());
        param.put("status", getDeviceStatus(device));
        param.put("deviceId", BluetoothPrinterHelper.getPrinterDeviceId(device.getName()));
        return param;
    }

    private boolean isTargetDevice(String name) {
        return BluetoothPrinterHelper.isTargetDevice(name);
    }

    /**
     * Both true and false are sent with the same WEEX_HY_SUCCESS code, so the page has to read the
     * value to tell failure from success.
     */
    void sendBooleanCallback(String callbackId, boolean status) {
        WXSDKManager.getInstance().callback(
                mWXSDKInstance.getInstanceId(),
                callbackId,
                CNWXBaseCallBack.getCallBackOption(
                        CNWXConstant.WEEX_HY_SUCCESS,
                        status,
                        null,
                        true,
                        null));
    }

    /**
     * Fires a global event named methodName on the page instance, rather than answering a single
     * callbackId.
     */
    private void sendDataToWeex(Map<String, Object> params, String methodName) {
        mWXSDKInstance.fireGlobalEventCallback(methodName, params);
    }

    void sendStringCallback(String callbackId, String ret) {
        WXSDKManager.getInstance().callback(
                mWXSDKInstance.getInstanceId(),
                callbackId,
                CNWXBaseCallBack.getCallBackOption(
                        CNWXConstant.WEEX_HY_SUCCESS,
                        ret,
                        null,
                        true,
                        null));
    }

    /**
     * Casts the context to Activity and posts the toast to its UI thread, so callers running off
     * the main thread can use it. A null context shows nothing.
     */
    private void showToast(final String msg) {
        final Context context = mWXSDKInstance.getContext();
        if (context != null) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, msg);
                }
            });
        }
    }

    /**
     * Any failure while reporting is swallowed, so asyncGetAdsInfo always goes on to its ad
     * request.
     */
    private void reportPageStatistics() {
        try {
            HashMap<String, String> pageStatisticsExp = new HashMap<String, String>();
            pageStatisticsExp.put("pageName", TAG);
            pageStatisticsExp.put("model", Build.MODEL);
            pageStatisticsExp.put("brand", Build.BRAND);
            MilavanStatistics.makeUt(TAG, "STBluetoothModule", pageStatisticsExp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
