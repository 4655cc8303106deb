/*
 * Holds pose-detection tuning values plus CPU and device allow and deny lists, filled from JSON by
 * the three parse methods and queried by inWhiteList and inBlackList. Each parse merges into the
 * existing maps instead of replacing them, so calls may repeat in any order. The queries read the
 * current CPU, manufacturer and model through OtherUtils and match models by lower-cased
 * substring. Parse failures are logged and swallowed, and whatever was stored before the failure
 * is kept.
 */
package com.ant.phone.xmedia.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ant.phone.xmedia.api.utils.OtherUtils;
import com.ant.phone.xmedia.log.MLog;
import com.taobao.verify.Verifier;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XMeidaPoseDetectConfig {

    /**
     * Level key, an integer string parsed in checkList, mapped to CPU-info substrings.
     */
    private Map<String, List<String>> mCpuWhiteList = new HashMap();
    /**
     * Manufacturer, then level key, then model substrings; the manufacturer must equal the
     * reported string exactly, since HashMap lookup is case-sensitive.
     */
    private Map<String, Map<String, List<String>>> mDeviceWhiteList = new HashMap();
    /**
     * Manufacturer to model substrings, with no level layer.
     */
    private Map<String, List<String>> mDeviceBlackList = new HashMap();
    /**
     * Values are kept as strings for callers to convert; getParams returns this same map, so a
     * caller's edits change the config.
     */
    private Map<String, String> mParams = new HashMap<>();

    public static final String FRAME_INTERVAL = "frameInterval";
    public static final String NORMAL_SCALE = "normalScale";
    public static final String ANGLE_THRESHOLD = "angleThreshold";
    public static final String SHAKE_THRESHOLD = "shakeThreshold";

    private static final String CPU = "cpu";
    private static final String DEVICE = "device";

    private static final String TAG = "XMeidaPoseDetectConfig";

    public XMeidaPoseDetectConfig() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // These defaults stay until parseParams supplies a recognized key.
        mParams.put(FRAME_INTERVAL, "300");
        mParams.put(NORMAL_SCALE, "1.25");
        mParams.put(ANGLE_THRESHOLD, "100");
        mParams.put(SHAKE_THRESHOLD, "40");
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * Each value is nested JSON, e.g. {"cpu":{"1":"a|b"}}; getString turns it back into text for
     * the helper to parse again.
     */
    public void parseWhiteList(String whiteList) {
        if (!TextUtils.isEmpty(whiteList)) {
            try {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(whiteList);
                if (jsonObject != null) {
                    Set<String> keySet = jsonObject.keySet();
                    for (String key : keySet) {
                        if (CPU.equalsIgnoreCase(key)) {
                            parseConfig0(jsonObject.getString(key), mCpuWhiteList);
                        } else if (DEVICE.equalsIgnoreCase(key)) {
                            parseConfig1(jsonObject.getString(key), mDeviceWhiteList);
                        } else {
                            MLog.w(TAG, "parse white list unsupported key:" + key);
                        }
                    }
                }
            } catch (Throwable throwable) {
                MLog.e(TAG, "parse white list failed.", throwable);
            }
        }
    }

    /**
     * Only a "device" key is used, with a flat manufacturer-to-models shape such as
     * {"device":{"m":"x|y"}}.
     */
    public void parseBlackList(String blackList) {
        if (!TextUtils.isEmpty(blackList)) {
            try {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(blackList);
                if (jsonObject != null) {
                    Set<String> keySet = jsonObject.keySet();
                    for (String key : keySet) {
                        if (DEVICE.equalsIgnoreCase(key)) {
                            parseConfig0(jsonObject.getString(key), mDeviceBlackList);
                        } else {
                            MLog.w(TAG, "parse black list unsupported key:" + key);
                        }
                    }
                }
            } catch (Throwable throwable) {
                MLog.e(TAG, "parse black list failed.", throwable);
            }
        }
    }

    /**
     * Keys match case-insensitively but are stored under the constant names, so
     * {"FRAMEINTERVAL":"500"} replaces the "300" default; values are not checked for being
     * numeric.
     */
    public void parseParams(String oParams) {
        if (!TextUtils.isEmpty(oParams)) {
            try {
                JSONObject jsonObject = (JSONObject) JSONObject.parse(oParams);
                if (jsonObject != null) {
                    Set<String> keySet = jsonObject.keySet();
                    for (String key : keySet) {
                        if (FRAME_INTERVAL.equalsIgnoreCase(key)) {
                            mParams.put(FRAME_INTERVAL, jsonObject.getString(key));
                        } else if (NORMAL_SCALE.equalsIgnoreCase(key)) {
                            mParams.put(NORMAL_SCALE, jsonObject.getString(key));
                        } else if (ANGLE_THRESHOLD.equalsIgnoreCase(key)) {
                            mParams.put(ANGLE_THRESHOLD, jsonObject.getString(key));
                        } else if (SHAKE_THRESHOLD.equalsIgnoreCase(key)) {
                            mParams.put(SHAKE_THRESHOLD, jsonObject.getString(key));
                        } else {
                            MLog.w(TAG, "parse params unsupported key:" + key);
                        }
                    }
                }
            } catch (Throwable th) {
                MLog.e(TAG, "parse params failed.", th);
            }
        }
    }

    /**
     * A CPU hit returns first; otherwise manufacturer and model must be non-empty and the
     * manufacturer a device key. Example: {"m":{"2":"sm-g9"}}, manufacturer "m", model "SM-G950"
     * lower-cases to "sm-g950", which contains "sm-g9", so level 2 goes to setLevel and the result
     * is true.
     */
    public boolean inWhiteList() {
        if (!mCpuWhiteList.isEmpty()) {
            String cpuInfo = OtherUtils.getCpuInfo();
            if (!TextUtils.isEmpty(cpuInfo) && checkList(cpuInfo, mCpuWhiteList)) {
                return true;
            }
        }
        if (mDeviceWhiteList.isEmpty()) {
            return false;
        }
        String manufacturer = OtherUtils.getDeviceManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        String model = OtherUtils.getDeviceModel();
        Map<String, List<String>> map = mDeviceWhiteList.get(manufacturer);
        if (map == null || TextUtils.isEmpty(model)) {
            return false;
        }
        return checkList(model, map);
    }

    public boolean inBlackList() {
        if (mDeviceBlackList.isEmpty()) {
            return false;
        }
        String manufacturer = OtherUtils.getDeviceManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        String model = OtherUtils.getDeviceModel();
        List<String> list = mDeviceBlackList.get(manufacturer);
        if (list == null || TextUtils.isEmpty(model)) {
            return false;
        }
        return checkConfig(model, list);
    }

    /**
     * Splits each value on '|' into a fixed-size list, overwriting any earlier list for that key;
     * in "a||b" the empty piece matches every model later.
     */
    private void parseConfig0(String configStr, Map<String, List<String>> map) {
        try {
            JSONObject cpuJO = (JSONObject) JSONObject.parse(configStr);
            if (cpuJO != null) {
                Set<String> keySet = cpuJO.keySet();
                for (String key : keySet) {
                    String model = cpuJO.getString(key);
                    if (!TextUtils.isEmpty(model)) {
                        map.put(key, Arrays.asList(model.split("\\|")));
                    }
                }
            }
        } catch (Throwable throwable) {
            MLog.e(TAG, "parse config 0 failed.", throwable);
        }
    }

    /**
     * Since parseConfig0 catches its own errors, a malformed inner value still stores an empty
     * map, and that manufacturer never matches.
     */
    private void parseConfig1(String deviceWhite, Map<String, Map<String, List<String>>> map) {
        try {
            JSONObject deviceWhiteJO = (JSONObject) JSONObject.parse(deviceWhite);
            if (deviceWhiteJO != null) {
                Set<String> deviceWhiteKeys = deviceWhiteJO.keySet();
                for (String deviceWhiteKey : deviceWhiteKeys) {
                    String deviceWhiteValues = deviceWhiteJO.getString(deviceWhiteKey);
                    if (!TextUtils.isEmpty(deviceWhiteValues)) {
                        HashMap hashMap = new HashMap();
                        parseConfig0(deviceWhiteValues, hashMap);
                        map.put(deviceWhiteKey, hashMap);
                    }
                }
            }
        } catch (Throwable throwable) {
            MLog.e(TAG, "parse config 1 failed.", throwable);
        }
    }

    /**
     * Returns on the first matching level, in HashMap iteration order; a key that is not an
     * integer string makes parseInt throw NumberFormatException to the caller.
     */
    private boolean checkList(String model, Map<String, List<String>> map) {
        for (String key : map.keySet()) {
            if (checkConfig(model, map.get(key))) {
                setLevel(Integer.parseInt(key));
                return true;
            }
        }
        return false;
    }

    /**
     * Only the model is lower-cased, so entries containing capitals never match, and an empty
     * entry matches any model.
     */
    private boolean checkConfig(String model, List<String> p) {
        for (String key : p) {
            if (model.toLowerCase().contains(key)) {
                return true;
            }
        }
        return false;
    }

    private void setLevel(int level) {

    }

}
