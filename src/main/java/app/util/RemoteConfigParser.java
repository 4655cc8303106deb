/*
 * Applies a remote configuration JSON object to app-wide static settings held here and in
 * RuntimeGlobals, MailNoUtils, OperationMonitor, AudioToastPlayer, PrinterManager and the Weex
 * cache strategy. parseAll runs one private parser per config key. Nearly every entry is read as
 * an object under its key, whose "feature" child carries the values. Each parser catches and
 * prints its own exceptions, so a malformed entry leaves the others applied. Parsers differ on a
 * missing key: some reset their setting to a default, others keep the previous value.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.station.common_business.printer.CPCLPrinter;
import com.milavan.station.common_business.printer.TSPLPrinter;
import com.milavan.station.common_business.utils.statistics.OperationMonitor;
import com.milavan.station.foundation.bean.SendHomeOssSettings;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.navigation.UCCoreParam;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.phone.weex.cache.strategy.WxCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RemoteConfigParser {

    /**
     * Set by parseCheckInPicSwitch and mirrored into MailNoUtils; false whenever the
     * check_in_pic_switch key is absent.
     */
    public static boolean checkInPicSwitch = false;
    public static boolean laplace = false;
    /**
     * Defaults to 3 and changes only when the scan feature carries pickupBarcodeAlgorithmV1.
     */
    public static int pickupBarcodeAlgorithm = 3;
    public static String printerUrl = "";
    public static String reservedText = "";

    public static final String HOME_SIGN_WEEX = "https://cdn.example/wireless_station/send_home/1.3.87/route.vue.js?navType=weex&needWifiCheck=false&offlineScanSign=1&algorithm=station&isCloseOcrCheck=1";

    /**
     * Starts as HOME_SIGN_WEEX and is replaced only by a non-empty pageSignUp value from
     * send_home_settings.
     */
    public static String homeSignUrl = HOME_SIGN_WEEX;

    public static final String DEPRECATED_SIGN_FOR = "http://courier.example/scan_to_sign_for";

    /**
     * HIGH matches the fallback in toSensitivityLevel, so the default and an unknown configured
     * level agree.
     */
    public static QRNativeEngineApi.SensitivityLevel sensitivityLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
    /**
     * Stays 0 until the scan feature provides barcodeAlgorithm or barcodeAlgorithmV1.
     */
    public static int barcodeAlgorithm;

    private static boolean hasKey(JSONObject json, String key) {
        return json.containsKey(key);
    }

    /**
     * 支持的云端key
     */
    public static String buildKeyListJson() {
        // Keys appear in the output in the order added here, so the result starts
        // ["ShelfCodeReplace","PackageEfficiency","TargetPrinterList",...].
        List<String> keyList = new ArrayList<>();
        keyList.add("ShelfCodeReplace");
        keyList.add("PackageEfficiency");
        keyList.add("TargetPrinterList");
        keyList.add("printerProtocolKeyMap");
        keyList.add("MonitorSwitch");
        keyList.add("scan");
        keyList.add("send_home_settings");
        keyList.add("check_in_pic_switch");
        keyList.add("STATION_PRINTER_URL");
        keyList.add("OperationMonitor");
        keyList.add("station_weex_cache");
        keyList.add("flexaDynamicFeatureUpdater");
        keyList.add("FLOATING_SCENE");
        keyList.add("POP_SCENE");
        keyList.add("simulator_switch");
        keyList.add("android_use_uc_config");
        keyList.add("station_nls");
        keyList.add("edit_package");
        keyList.add("send_home_oss_settings");
        keyList.add("force_base64_switch");
        keyList.add("tlog_special");
        keyList.add("use_high_resolution");
        /* 是否支持大件 */
        keyList.add("support_large_package");
        keyList.add("pda_cn_algorithm");
        keyList.add("pda_cn_algorithm_new");
        // ai助手
        keyList.add("ai_assistant_link");
        return JSON.toJSONString(keyList);
    }

    /**
     * A missing ai_assistant_link key clears both values to empty strings. A key without a feature
     * object throws inside the try, so the previous values stay.
     */
    private static void parseAiAssistantLink(JSONObject resultJson) {
        try {
            JSONObject aiAssistantConfigJson = resultJson.getJSONObject("ai_assistant_link");
            if (aiAssistantConfigJson != null) {
                JSONObject json = aiAssistantConfigJson.getJSONObject("feature");
                RuntimeGlobals.aiAssistantLink = json.getString("url");
                RuntimeGlobals.aiAssistantButtonText = json.getString("buttonText");
            } else {
                RuntimeGlobals.aiAssistantLink = "";
                RuntimeGlobals.aiAssistantButtonText = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void parseCheckInPicSwitch(JSONObject resultJson) {
        try {
            JSONObject checkInJson = resultJson.getJSONObject("check_in_pic_switch");
            if (checkInJson != null) {
                JSONObject json = checkInJson.getJSONObject("feature");
                // Only an enable value whose string form is exactly "true" turns the switch on;
                // "TRUE", "1" or a missing enable all give false.
                checkInPicSwitch = "true".equals(json.getString("enable"));
            } else {
                checkInPicSwitch = false;
            }
            // Reached on both branches, so MailNoUtils gets the value computed here unless reading
            // the feature threw.
            MailNoUtils.setCheckInPicSwitch(checkInPicSwitch);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void parseEditPackage(JSONObject resultJson) {
        try {
            // Sets the URL only when both the key and a url field exist; otherwise pkgEditUrl
            // keeps whatever it held.
            if (resultJson.containsKey("edit_package")) {
                JSONObject json = resultJson.getJSONObject("edit_package")
                        .getJSONObject("feature");
                if (json.containsKey("url")) {
                    RuntimeGlobals.pkgEditUrl = json.getString("url");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes null to the same strategy parse that parseAll feeds with the full config.
     */
    public static void clearWxCacheConfig() {
        WxCacheStrategy.getInstance().parse(null);
    }

    /**
     * A missing key turns the MailNoUtils force-Base64 switch off; a present key turns it on only
     * when enable reads exactly "true".
     */
    private static void parseForceBase64Switch(JSONObject resultJson) {
        try {
            JSONObject forceBase64Json = resultJson.getJSONObject("force_base64_switch");
            if (forceBase64Json != null) {
                JSONObject json = forceBase64Json.getJSONObject("feature");
                String toggle = json.getString("enable");
                boolean forceBase64Switch = "true".equals(toggle);
                MailNoUtils.setForceBase64Switch(forceBase64Switch);
            } else {
                MailNoUtils.setForceBase64Switch(false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the other enable switches: an absent key gives false, and enable must read
     * exactly "true".
     */
    private static void parseSupportLargePackage(JSONObject resultJson) {
        try {
            JSONObject kvJson = resultJson.getJSONObject("support_large_package");
            if (kvJson != null) {
                JSONObject json = kvJson.getJSONObject("feature");
                String toggle = json.getString("enable");
                RuntimeGlobals.sCanUseLargePackage = "true".equals(toggle);
            } else {
                RuntimeGlobals.sCanUseLargePackage = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析云端操作监控相关配置（enable、startTime、endTime）
     *
     * @param resultJson 云端配置
     */
    private static void parseOperationMonitor(JSONObject resultJson) {
        // Each of the three values is written only when present, so a partial feature object
        // updates just those fields. A missing OperationMonitor key changes nothing.
        try {
            JSONObject monitorJson = resultJson.getJSONObject("OperationMonitor");
            if (monitorJson != null) {
                JSONObject json = monitorJson.getJSONObject("feature");
                if (json.containsKey("startTime")) {
                    OperationMonitor.startTime = json.getString("startTime");
                }
                if (json.containsKey("endTime")) {
                    OperationMonitor.endTime = json.getString("endTime");
                }
                if (json.containsKey("enable")) {
                    // Unlike the other switches, enable is read with getBoolean rather than
                    // compared with the string "true".
                    OperationMonitor.enable = json.getBoolean("enable");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An absent key gives false; otherwise enable must read exactly "true".
     */
    private static void parsePdaCnAlgorithm(JSONObject resultJson) {
        try {
            JSONObject kvJson = resultJson.getJSONObject("pda_cn_algorithm");
            if (kvJson != null) {
                JSONObject json = kvJson.getJSONObject("feature");
                String toggle = json.getString("enable");
                RuntimeGlobals.sPdaUseCnAlgorithmSwitch = "true".equals(toggle);
            } else {
                RuntimeGlobals.sPdaUseCnAlgorithmSwitch = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When the key or its feature is missing, or anything throws, both device flags are cleared,
     * the skip suffixes are emptied and sJDAppend is reset to true. When the feature is present,
     * the match loops only ever set flags to true, so a flag already true from an earlier call is
     * not turned off here.
     */
    private static void parsePdaCnAlgorithmNew(JSONObject resultJson) {
        try {
            JSONObject kvJson = resultJson.getJSONObject("pda_cn_algorithm_new");
            if (kvJson != null && kvJson.containsKey("feature")) {
                TLogWrapper.logd("parsePdaCnAlgorithmNew", "ProductSubscribeConfig", kvJson.toJSONString());
                JSONObject json = kvJson.getJSONObject("feature");
                if (json.containsKey("supportPDA")) {
                    JSONArray array = json.getJSONArray("supportPDA");
                    // Each element is checked as a substring of Build.BRAND or Build.MODEL as
                    // given, then of the lower-cased brand and model, then of the upper-cased
                    // brand. Example: element "xy" matches brand "XY" through the lower-case
                    // check, and element "Q5" matches model "Q5 Plus" directly. An empty element
                    // matches every device.
                    for (int i = 0; i < array.size(); i++) {
                        String element = array.getString(i);
                        String brand = Build.BRAND;
                        if (brand.contains(element) || Build.MODEL.contains(element)) {
                            RuntimeGlobals.sPdaUseCnAlgorithmSwitchNew = true;
                        }
                        // 兼容小写情况
                        if (brand.toLowerCase().contains(element) || Build.MODEL.toLowerCase().contains(element)) {
                            RuntimeGlobals.sPdaUseCnAlgorithmSwitchNew = true;
                        }
                        // 兼容大写情况
                        if (brand.toUpperCase(Locale.ROOT).contains(element)) {
                            RuntimeGlobals.sPdaUseCnAlgorithmSwitchNew = true;
                        }
                        // The reverse check accepts an element that contains the brand or model,
                        // e.g. element "Q5 Plus" for model "Q5", but only on Android 9 (API 28) or
                        // later.
                        if (element.contains(brand) || element.contains(Build.MODEL)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                RuntimeGlobals.sPdaUseCnAlgorithmSwitchNew = true;
                            }
                        }
                    }
                    // bitmapWaitTime is read only when supportPDA is present, and only a positive
                    // value replaces the current one; 0 or a negative value leaves it unchanged.
                    if (json.containsKey("bitmapWaitTime")) {
                        long waitTime = json.getLong("bitmapWaitTime");
                        if (waitTime > 0) {
                            RuntimeGlobals.bitmapWaitTime = waitTime;
                        }
                    }
                }
                // Same matching as supportPDA but without the reverse check, and it sets the
                // bar-rect flag instead.
                if (json.containsKey("supportBarRectAndMailNo")) {
                    JSONArray array = json.getJSONArray("supportBarRectAndMailNo");
                    for (int i = 0; i < array.size(); i++) {
                        String element = array.getString(i);
                        String brand = Build.BRAND;
                        if (brand.contains(element) || Build.MODEL.contains(element)) {
                            RuntimeGlobals.sPdaUseBarRectAndMailNo = true;
                        }
                        // 兼容小写情况
                        if (brand.toLowerCase().contains(element) || Build.MODEL.toLowerCase().contains(element)) {
                            RuntimeGlobals.sPdaUseBarRectAndMailNo = true;
                        }
                        // 兼容大写情况
                        if (brand.toUpperCase(Locale.ROOT).contains(element)) {
                            RuntimeGlobals.sPdaUseBarRectAndMailNo = true;
                        }
                    }
                }
                if (json.containsKey("skipSuffix")) {
                    if (RuntimeGlobals.sSkipSuffix == null) {
                        RuntimeGlobals.sSkipSuffix = new ArrayList<>();
                    }
                    // The list is cleared before filling, so it holds exactly the non-empty
                    // entries of the latest skipSuffix array. A feature without skipSuffix leaves
                    // the old list untouched.
                    RuntimeGlobals.sSkipSuffix.clear();
                    JSONArray array = json.getJSONArray("skipSuffix");
                    for (int i = 0; i < array.size(); i++) {
                        String element = array.getString(i);
                        if (TextUtils.isEmpty(element)) {
                            continue;
                        }
                        RuntimeGlobals.sSkipSuffix.add(element);
                    }
                }
                // Written only when present; otherwise sJDAppend keeps its value, which the reset
                // paths set to true.
                if (json.containsKey("JDAppend")) {
                    RuntimeGlobals.sJDAppend = json.getBoolean("JDAppend");
                }
            } else {
                RuntimeGlobals.sPdaUseCnAlgorithmSwitchNew = false;
                RuntimeGlobals.sPdaUseBarRectAndMailNo = false;
                if (RuntimeGlobals.sSkipSuffix == null) {
                    RuntimeGlobals.sSkipSuffix = new ArrayList<>();
                }
                RuntimeGlobals.sSkipSuffix.clear();
                RuntimeGlobals.sJDAppend = true;
            }
        } catch (Throwable e) {
            // The failure path restores the same defaults as a missing key, discarding anything
            // set earlier in this call.
            RuntimeGlobals.sPdaUseCnAlgorithmSwitchNew = false;
            RuntimeGlobals.sPdaUseBarRectAndMailNo = false;
            if (RuntimeGlobals.sSkipSuffix == null) {
                RuntimeGlobals.sSkipSuffix = new ArrayList<>();
            }
            RuntimeGlobals.sSkipSuffix.clear();
            RuntimeGlobals.sJDAppend = true;
            e.printStackTrace();
        }
    }

    /**
     * 解析打印机协议映射关系
     */
    private static void parsePrinterProtocolMap(JSONObject resultJson) {
        // Each feature entry maps a printer key to a protocol name, and the matching printer class
        // is registered with PrinterManager. A missing key, a missing feature or an empty feature
        // registers nothing.
        try {
            JSONObject kvJson = resultJson.getJSONObject("printerProtocolKeyMap");
            if (kvJson == null) {
                return;
            }
            JSONObject json = kvJson.getJSONObject("feature");
            if (json == null) {
                return;
            }
            if (json.isEmpty()) {
                return;
            }
            Set<String> printerKeys = json.keySet();
            for (String printerKey : printerKeys) {
                String protocolName = json.getString(printerKey);
                Class protocolClazz;
                // Only "TSPL" selects TSPLPrinter; "CPCL" and any other name fall back to
                // CPCLPrinter. A null value makes the string switch throw, which ends the loop but
                // leaves printers registered so far in place.
                switch (protocolName) {
                    case "TSPL":
                        protocolClazz = TSPLPrinter.class;
                        break;
                    case "CPCL":
                    default:
                        protocolClazz = CPCLPrinter.class;
                        break;
                }
                PrinterManager.getInstance().registerPrinter(printerKey, protocolClazz);
            }
        } catch (Throwable e) {
            // Unlike the other parsers, this failure is also written through TLogWrapper.
            e.printStackTrace();
            String errorMsg = "parsePrinterProtocol error:" + e.getMessage();
            TLogWrapper.loge("parsePrinterProtocol", "ProductSubscribeConfig", errorMsg);
        }
    }

    private static void parseScanConfig(JSONObject resultJson) {
        try {
            // A missing scan key or feature throws here and is caught, leaving all scan settings
            // unchanged.
            JSONObject json = resultJson.getJSONObject("scan").getJSONObject("feature");
            if (hasKey(json, "barcodeAlgorithm")) {
                //barcodeAlgorithm是之前使用的，现在使用barcodeAlgorithmV1
                barcodeAlgorithm = json.getIntValue("barcodeAlgorithm");
            }
            // Checked after barcodeAlgorithm, so barcodeAlgorithmV1 wins when both are present:
            // {barcodeAlgorithm:2, barcodeAlgorithmV1:5} leaves 5.
            if (hasKey(json, "barcodeAlgorithmV1")) {
                barcodeAlgorithm = json.getIntValue("barcodeAlgorithmV1");
            }
            if (hasKey(json, "laplace")) {
                laplace = json.getBooleanValue("laplace"); //拉普拉斯算子开关
            }
            if (hasKey(json, "sensitivityLevel")) {
                int sensitivityLevelValue = json.getIntValue("sensitivityLevel"); //灵敏度
                // Mapped through toSensitivityLevel, so only 1 and 2 pick a level other than the
                // HIGH default.
                sensitivityLevel = toSensitivityLevel(sensitivityLevelValue);
            }
            if (hasKey(json, "inPackBarcodeAlgorithmV1")) {
                RuntimeGlobals.inPackBarcodeAlgorithm = json.getIntValue("inPackBarcodeAlgorithmV1"); //入库扫码算法
            }
            if (hasKey(json, "inPackLaplace")) {
                RuntimeGlobals.inPackLaplace = json.getBooleanValue("inPackLaplace"); //入库拉普拉斯算子开关
            }
            if (hasKey(json, "inPackSensitivityLevel")) {
                int inPackSensitivityLevelValue = json.getIntValue("inPackSensitivityLevel"); //入库灵敏度
                RuntimeGlobals.inPackSensitivityLevel = toSensitivityLevel(inPackSensitivityLevelValue);
            }
            if (hasKey(json, "pickupBarcodeAlgorithmV1")) {
                pickupBarcodeAlgorithm = json.getIntValue("pickupBarcodeAlgorithmV1"); //取件扫码算法
            }
            // Logs the effective values after this call, including ones left untouched because
            // their keys were absent.
            TLogWrapper.loge("OCR", "config", "barcodeAlgorithm : " + barcodeAlgorithm + " , laplace : " + laplace
                    + " , sensitivityLevel : " + sensitivityLevel
                    + " , inPackBarcodeAlgorithm : " + RuntimeGlobals.inPackBarcodeAlgorithm
                    + " , inPackLaplace : " + RuntimeGlobals.inPackLaplace
                    + " , inPackSensitivityLevel : " + RuntimeGlobals.inPackSensitivityLevel
                    + " , pickupBarcodeAlgorithm : " + pickupBarcodeAlgorithm);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The feature object is re-serialized and bound onto SendHomeOssSettings, replacing the whole
     * RuntimeGlobals value. An absent key keeps the previous object.
     */
    private static void parseSendHomeOssSettings(JSONObject resultJson) {
        try {
            String key = "send_home_oss_settings";
            if (resultJson.containsKey(key)) {
                String feature = "feature";
                JSONObject json = resultJson.getJSONObject(key)
                        .getJSONObject(feature);
                RuntimeGlobals.sendHomeOssSettings = JSON.parseObject(json.toJSONString(),
                        SendHomeOssSettings.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseSendHomeSettings(JSONObject resultJson) {
        try {
            // A missing key or feature throws and is caught, so homeSignUrl keeps its current
            // value.
            JSONObject json = resultJson.getJSONObject("send_home_settings").getJSONObject("feature");
            String homeSignToggle = json.getString("pageSignUp");
            if (!TextUtils.isEmpty(homeSignToggle)) {
                homeSignUrl = homeSignToggle;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void parseShelfCodeReplace(JSONObject resultJson) {
        try {
            // Without the key the chained call throws, so isShelfCodeReplace keeps its previous
            // value rather than resetting to false as several other switches do.
            JSONObject json = resultJson.getJSONObject("ShelfCodeReplace").getJSONObject("feature");
            String toggle = json.getString("enable");
            RuntimeGlobals.isShelfCodeReplace = "true".equals(toggle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void parseStationNls(JSONObject resultJson) {
        try {
            String key = "station_nls";
            // useNew is written only when present; otherwise AudioToastPlayer keeps its current
            // setting.
            if (resultJson.containsKey(key)) {
                JSONObject json = resultJson.getJSONObject(key).getJSONObject("feature");
                if (json.containsKey("useNew")) {
                    AudioToastPlayer.useNew = json.getBooleanValue("useNew");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parsePrinterUrl(JSONObject resultJson) {
        try {
            // printerUrl takes the url as-is, including null or empty; only a missing key or
            // feature leaves it unchanged.
            JSONObject json = resultJson.getJSONObject("STATION_PRINTER_URL").getJSONObject("feature");
            String toggle = json.getString("url");
            printerUrl = toggle;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs every parser on the same object, and each reads only its own key. The Weex cache call
     * at the end has no surrounding try here, so an exception from it reaches the caller after all
     * other settings are applied.
     */
    public static void parseAll(JSONObject resultJson) {
        parseShelfCodeReplace(resultJson);

        // 打印页面地址
        parsePrinterUrl(resultJson);

        // 兼容不同机型固件需求需要的目标打印机
        parseTargetPrinterList(resultJson);

        // 获取打印协议里面的打印机对应
        parsePrinterProtocolMap(resultJson);

        parseCheckInPicSwitch(resultJson);

        parseForceBase64Switch(resultJson);

        parseScanConfig(resultJson);

        parseSendHomeSettings(resultJson);

        parseOperationMonitor(resultJson);

        parseUcCoreParam(resultJson);

        parseStationNls(resultJson);

        parseEditPackage(resultJson);

        parseSendHomeOssSettings(resultJson);

        parseTlogSpecial(resultJson);

        parseHighResolution(resultJson);

        parseSupportLargePackage(resultJson);

        parsePdaCnAlgorithm(resultJson);

        parsePdaCnAlgorithmNew(resultJson);

        parseAiAssistantLink(resultJson);

        // weex 缓存配置
        WxCacheStrategy.getInstance().parse(resultJson);
    }

    /**
     * 解析是否需要开启特殊tlog
     */
    private static void parseTlogSpecial(JSONObject resultJson) {
        // An absent key turns special TLog off; otherwise enable must read exactly "true".
        try {
            JSONObject forceBase64Json = resultJson.getJSONObject("tlog_special");
            if (forceBase64Json != null) {
                JSONObject json = forceBase64Json.getJSONObject("feature");
                String toggle = json.getString("enable");
                RuntimeGlobals.sTLogSpecial = "true".equals(toggle);
            } else {
                RuntimeGlobals.sTLogSpecial = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析兼容不同机型固件需求需要的目标打印机
     */
    private static void parseTargetPrinterList(JSONObject resultJson) {
        try {
            // Only a non-empty printer string replaces targetPrinterList; an empty value or a
            // missing key keeps the previous list.
            JSONObject json = resultJson.getJSONObject("TargetPrinterList").getJSONObject("feature");
            String targetPrinterList = json.getString("printer");
            if (!TextUtils.isEmpty(targetPrinterList)) {
                RuntimeGlobals.targetPrinterList = targetPrinterList;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void parseUcCoreParam(JSONObject resultJson) {
        try {
            String kitCatKey = "android_use_uc_config";
            // Binds the feature object onto UCCoreParam and replaces ucCoreParam; without the key
            // the old object stays.
            if (resultJson.containsKey(kitCatKey)) {
                String feature = "feature";
                JSONObject json = resultJson.getJSONObject(kitCatKey)
                        .getJSONObject(feature);
                RuntimeGlobals.ucCoreParam = JSON.parseObject(json.toJSONString(),
                        UCCoreParam.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否使用高精度解析
     */
    private static void parseHighResolution(JSONObject resultJson) {
        try {
            // An absent key turns high resolution off; otherwise enable must read exactly "true".
            JSONObject highResolutionJson = resultJson.getJSONObject("use_high_resolution");
            if (highResolutionJson != null) {
                JSONObject json = highResolutionJson.getJSONObject("feature");
                String toggle = json.getString("enable");
                RuntimeGlobals.sUseHighResolution = "true".equals(toggle);
            } else {
                RuntimeGlobals.sUseHighResolution = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the configured number to a level: 1 is NORMAL, 2 is LOW, and 0, 3 or any other value
     * falls back to HIGH.
     */
    private static QRNativeEngineApi.SensitivityLevel toSensitivityLevel(int level) {
        switch (level) {
            case 1:
                return QRNativeEngineApi.SensitivityLevel.NORMAL;
            case 2:
                return QRNativeEngineApi.SensitivityLevel.LOW;
            default:
                return QRNativeEngineApi.SensitivityLevel.HIGH;
        }
    }
}
