/*
 * Stores raw device-rule JSON per key and resolves it against the running phone's manufacturer,
 * model and Android release. Each rule JSON is an object whose keys start with a priority digit.
 * parseDeviceConfig sorts those keys, tries them in order, and records the first matching key, or
 * the "0" default, in a DeviceConfig that getDeviceConfig caches per key. putConfigContent
 * replaces the stored JSON and flags the cached entry, so the next getDeviceConfig reparses. Both
 * maps are static and shared by all callers.
 */
package com.alipay.mobile.artvccore.biz.config;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.artvccore.api.wrapper.log.Log;
import com.alipay.mobile.artvccore.biz.config.item.DeviceConfig;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceConfigUtils {
    private static final String TAG = "DeviceConfigUtils";

    /**
     * Lowercased once at class load, so model and manufacturer names in rule values must be
     * lowercase to match. version keeps the release string exactly as reported.
     */
    public static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    public static final String model = Build.MODEL.toLowerCase();
    public static final String version = Build.VERSION.RELEASE;

    /**
     * Parsed result per config key; entries are replaced, never removed.
     */
    private static ConcurrentHashMap<String, DeviceConfig> mDeviceMap = new ConcurrentHashMap<String, DeviceConfig>();
    /**
     * Raw rule JSON per config key, filled only by putConfigContent.
     */
    private static ConcurrentHashMap<String, String> mConfigMap = new ConcurrentHashMap<String, String>();

    public DeviceConfigUtils() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static DeviceConfig getDeviceConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        long startTime = System.currentTimeMillis();
        DeviceConfig deviceConfig = mDeviceMap.get(key);
        // Reparse when nothing is cached or the entry was flagged by putConfigContent or by the
        // check below.
        if (deviceConfig == null || deviceConfig.needUpdate()) {
            // 获取机型特征码的配置
            String json = getConfigValue(key, "");
            Log.P(TAG, "getDeviceConfig key=" + key + ";json=" + json);
            // Null means empty or invalid JSON, or no match and no default. Nothing is cached in
            // that case, so the next call tries again.
            deviceConfig = parseDeviceConfig(key, json);
            if (deviceConfig != null) {
                mDeviceMap.put(key, deviceConfig);
                // Content replaced while parsing: flag the new entry so the next call reparses.
                if (!TextUtils.equals(json, getConfigValue(key, ""))) {
                    deviceConfig.setNeedUpdate();
                }
                Log.D(TAG, "getDeviceConfig config=" + deviceConfig.toString() + ";coasttime=" + (System.currentTimeMillis()-startTime));
            }
        }

        return deviceConfig;
    }

    public static String getConfigValue(String key,String defaultValue) {
        String result = defaultValue;
        try {
            if (key != null && mConfigMap.containsKey(key)) {
                result = mConfigMap.get(key);
            }
        } catch (Exception e) {}
        return result;
    }

    public static void putConfigContent(String key, String content) {
        try {
            // Empty keys and empty content are ignored, so stored rules cannot be cleared through
            // this method.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
                return;
            }

            if (mConfigMap != null) {
                mConfigMap.put(key, content);
            }

            // The flag is set after the new content is stored, so a reparse triggered by it reads
            // the new JSON.
            DeviceConfig deviceConfig = mDeviceMap.get(key);
            if (deviceConfig != null) {
                deviceConfig.setNeedUpdate();
            }
        } catch (Exception e) {
            Log.D(TAG, "putConfigContent exception");
        }
    }

    /**
     * 初始化DeviceConfig
     */

    private static DeviceConfig parseDeviceConfig(String key, String jsonContent){
        // Resolves which top-level rule key applies to this device. Only the chosen key and the
        // default entry's JSON are kept, not the matched rule's body.
        DeviceConfig config = null;
        if (!TextUtils.isEmpty(jsonContent)) {
            String destKey = "";
            String lastVal = "";
            String lastKey = "";

            Log.P(TAG, "getDeviceSubKey jsonContent=" + jsonContent);
            HashMap<String, String> map = jsonToHashMap(jsonContent);
            if (map != null && !map.isEmpty()) {
                List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());
                // Keys are sorted as plain strings, so lower digits are tried first; for example
                // "2|0", "1|1", "0|0" become "0|0", "1|1", "2|0".
                if (list.size() > 1) {
                    // 按照优先级排序
                    Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                        @Override
                        public int compare(Map.Entry<String, String> o1,
                                           Map.Entry<String, String> o2) {
                            return (o1.getKey().compareTo(o2.getKey()));
                        }
                    });
                }

                for (int i = 0; i < list.size(); i++) {
                    Map.Entry<String, String> entry = list.get(i);
                    String subKey = entry.getKey();
                    String subJsonContent = entry.getValue();

                    // 0开头为默认项, 只记录下来
                    if (subKey.startsWith("0")) {
                        // With several "0" keys, the last one in sorted order becomes the default.
                        lastVal = subJsonContent;
                        lastKey = subKey;
                        continue;
                    }

                    String levelVal;
                    // A "1" value is an object keyed by manufacturer, compared without case. Its
                    // value lists models separated by pipes, each optionally "model#ver#ver". An
                    // exact model match ends the loop. A prefix match records the key but keeps
                    // scanning, so a later "1" key with an exact match can still win.
                    if (subKey.startsWith("1")
                            && !TextUtils.isEmpty(levelVal = getValFromjson(subJsonContent, manufacturer))) {
                        // 厂商+型号+安卓版本
                        String[] keys = levelVal.split("\\|");
                        if (parseLevelManuModelVer(keys, false)) {
                            destKey = subKey;
                            break;
                        } else if (parseLevelManuModelVer(keys, true)) {
                            destKey = subKey;
                        }
                    } else if (!TextUtils.isEmpty(destKey)) {
                        break;
                    } else if (subKey.startsWith("2")) {
                        // 厂商+安卓版本
                        if (parseLevelManuVer(subJsonContent)) {
                            destKey = subKey;
                            break;
                        }
                    } else if (subKey.startsWith("3")) {
                        // 安卓版本
                        if (parseLevelVer(subJsonContent)) {
                            destKey = subKey;
                            break;
                        }
                    } else if (subKey.startsWith("4")) {
                        // 厂商
                        if (parseManuefacture(subJsonContent)) {
                            destKey = subKey;
                            break;
                        }
                    } else if (subKey.startsWith("5")) {
                        // user条件
                        if (parseLevelUid()) {
                            destKey = subKey;
                            break;
                        }
                    }
                }

                // The default is used only when nothing else matched. lastVal is still passed as
                // defaultVal even when another key won.
                if (TextUtils.isEmpty(destKey) && !TextUtils.isEmpty(lastKey)) {
                    //走到默认项
                    destKey = lastKey;
                }

                Log.P(TAG, "getDeviceSubKey destKey=" + destKey + ";defaultVal=" + lastVal);
                // Returns null when destKey is still empty.
                config = generateDeviceConfig(destKey, lastVal, key);
            }
        }
        return config;
    }

    private static boolean compareMatch(String member, String match, boolean fuzzyMatch){
        // A fuzzy match means the model starts with the rule entry; for example, model "mi 4c"
        // matches entry "mi 4".
        return fuzzyMatch ? member.startsWith(match): member.equals(match);
    }

    private static boolean parseLevelManuModelVer(String[] keys, boolean fuzzyMatch) {
        for (String itr : keys) {
            if (itr.contains("#")) {
                // array[0] is the model and the remaining parts are versions. For example, with
                // model "mi 5", entry "mi 5#7.0#8.0" matches release "8.0" but not release "9".
                String[] array = itr.split("#");
                String key = array[0];
                if (compareMatch(model, key, fuzzyMatch)) {
                    for (String ver : array) {
                        if (version.equals(ver)) {
                            return true;
                        }
                    }
                }

            } else {
                if (compareMatch(model, itr, fuzzyMatch)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * contains is only a quick precheck, and a token must then equal the release exactly. For
     * example, "7.0|8.0" with release "8" passes contains but no token equals it, so the result is
     * false.
     */
    public static boolean parseLevelManuVer(String value) {
        boolean res = false;
        String levelVal = getValFromjson(value, manufacturer);
        if (!TextUtils.isEmpty(levelVal)) {
            if (levelVal.contains(version)) {
                String[] keys = levelVal.split("\\|");
                for (String key : keys) {
                    if (version.equals(key)) {
                        res = true;
                        break;
                    }
                }
            }
        }

        return res;
    }

    /**
     * Same exact-token test as parseLevelManuVer, applied directly to a pipe-separated version
     * string rather than to a manufacturer entry.
     */
    public static boolean parseLevelVer(String value) {
        boolean res = false;

        if (!TextUtils.isEmpty(value)) {
            if (value.contains(version)) {
                String[] keys = value.split("\\|");
                for (String key : keys) {
                    if (version.equals(key)) {
                        res = true;
                        break;
                    }
                }
            }
        }

        return res;
    }

    public static boolean parseManuefacture(String value) {
        boolean res = false;
        // The precheck is case-sensitive against the lowercased manufacturer while the token test
        // ignores case. For example, "Xiaomi|oppo" fails for "xiaomi" because the contains check
        // does not match.
        if (!TextUtils.isEmpty(value) && value.contains(manufacturer)) {
            String[] keys = value.split("\\|");
            for (String key : keys) {
                if (manufacturer.equalsIgnoreCase(key)) {
                    res = true;
                    break;
                }
            }
        }

        return res;
    }

    public static boolean parseLevelUid() {
        return true;
    }

    /**
     * content holds the chosen rule key, level holds its first character, and defaultVal holds the
     * "0" entry's JSON; parentKey is the config key.
     */
    private static DeviceConfig generateDeviceConfig(String key, String json, String parentKey) {
        DeviceConfig config = null;
        if (!TextUtils.isEmpty(key)) {
            config = new DeviceConfig(parentKey);
            config.content = key;
            config.level = String.valueOf(key.charAt(0));
            config.defaultVal = json;
            config.updateTime();
        }
        return config;
    }

    /**
     * Each value is stored via toString, so nested objects become JSON text and null values are
     * dropped. Returns null for empty input and, after logging, for input that does not parse as a
     * JSON object.
     */
    public static HashMap<String, String> jsonToHashMap(String json) {
        HashMap<String, String> map = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = (JSONObject) JSONObject.parse(json);
                if (object != null) {
                    map = new HashMap<String, String>();
                    Iterator iter = object.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        Object value = object.get(key);
                        if (value != null) {
                            map.put(key, value.toString());
                        }
                    }
                }
            } catch (Exception e) {
                Log.E(TAG, e, "jsonToHashMap exp");
            }
        }
        return map;
    }

    /**
     * Returns null for an empty json or key. It returns "" when no key matches or parsing fails.
     * The key is compared without case, and the first match in iteration order wins.
     */
    public static String getValFromjson(String json, String key) {
        String res = "";
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(key)) {
            try {
                JSONObject object = (JSONObject) JSONObject.parse(json);
                if (object != null) {
                    Iterator iter = object.keySet().iterator();
                    while (iter.hasNext()) {
                        String subKey = (String) iter.next();
                        if (key.equalsIgnoreCase(subKey)) {
                            res = object.getString(subKey);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.E(TAG, e, "getValFromjson exp");
            }
        } else {
            res = null;
        }
        return res;
    }
}
