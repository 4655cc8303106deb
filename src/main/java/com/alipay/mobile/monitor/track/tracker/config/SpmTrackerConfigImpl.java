/*
 * Parses the SPM tracker JSON config into a Nebula switch and blacklist, a guide path length cap,
 * two stay-time switches and a stack retention span in hours. update() rebuilds the blacklist on
 * every call. Depending on the field, a missing key either keeps the earlier value or resets it to
 * a fixed fallback. The two readers at the end supply those fallbacks: false for the yes flags and
 * 12 for the hour count.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpmTrackerConfigImpl implements SpmTrackerConfig {
    /**
     * This is null only before the first update. A later parse failure keeps the previous object,
     * so the fields are rebuilt from the last good config.
     */
    private JSONObject configJson;
    private List<String> nebulaBlackList = new ArrayList<>();
    
    private boolean nebulaEnabled = true;
    private boolean cpuTimeEnabled = true;
    private boolean calculateTimeEnabled = true;
    
    /**
     * Starts at 5 * 1024 = 5120 and is kept across updates whose config lacks
     * torchGuidePathConfig.max_length.
     */
    private int gPathMaxLength = 5 * 1024;

    private int torchStackMaxRemainHours = 12;

    public void update(String antlogSpmTrackerConfig) {

        // The list is cleared first so that entries dropped from the new config do not linger. An
        // error partway through the array keeps only the entries added before it.
        nebulaBlackList.clear();

        try {
            configJson = new JSONObject(antlogSpmTrackerConfig);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SpmTrackerConfigImpl", "antlog spmtracker config convert to json error");
        }

        if (configJson == null) {
            configJson = new JSONObject();
        }

        if (configJson.has("spmBuilderLoggerForNebulaConfig")) {
            try {
                JSONObject subJsonObject = configJson.getJSONObject("spmBuilderLoggerForNebulaConfig");
                if (subJsonObject != null && subJsonObject.has("isEnable")) {
                    String isEnable = subJsonObject.getString("isEnable");
                    if (isEnable != null) {
                        // Comparison ignores case, so "Yes" enables the switch. Any other string
                        // disables it, and a missing isEnable keeps the previous value.
                        nebulaEnabled = "yes".equals(isEnable.toLowerCase());
                    }
                }
                if (subJsonObject != null && subJsonObject.has("blackList")) {
                    JSONArray blackList = subJsonObject.getJSONArray("blackList");
                    if (blackList != null) {
                        for (int i = 0; i < blackList.length(); i++) {
                            nebulaBlackList.add(blackList.getString(i));
                        }
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SpmTrackerConfigImpl", "antlog spmtracker config subkey CONFIG_SUB_KEY_NEBULA_SPM_BEHAVIOR convert to json error");
            }
        }

        if (configJson.has("torchGuidePathConfig")) {
            try {
                JSONObject subJsonObject = configJson.getJSONObject("torchGuidePathConfig");
                if (subJsonObject.has("max_length")) {
                    gPathMaxLength = subJsonObject.getInt("max_length");
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SpmTrackerConfigImpl", "antlog spmtracker config subkey CONFIG_SUB_KEY_TORCH_GUIDE_PATH_CONFIG convert to json error");
            }
        }

        // These fields are reassigned on every update, so their initial true lasts only until the
        // first update; a config without the key turns the switch off.
        cpuTimeEnabled = readYesFlag(configJson, "cpuTimeEnable");

        calculateTimeEnabled = readYesFlag(configJson, "calculateTimeEnable");

        // Falls back to 12 when the key is absent or not an int, not to the previous value.
        torchStackMaxRemainHours = readIntConfig(configJson, "torchStackMaxRemainHours");
    }

    @Override
    public boolean useNewSatyTime() {
        return calculateTimeEnabled;
    }

    @Override
    public boolean newStayTimeEnable() {
        return cpuTimeEnabled;
    }

    @Override
    public int getGPathMaxLength() {
        return gPathMaxLength;
    }

    public boolean isInNebulaSpmBehaviorBlackList(String spm) {
        // Uses an exact, case-sensitive match against the list from the last update; an empty spm
        // is never in the blacklist.
        if (TextUtils.isEmpty(spm) || !nebulaBlackList.contains(spm)) {
            return false;
        }
        return true;
    }

    public boolean enableNebulaSpmBehavior() {
        return nebulaEnabled;
    }

    public int getTorchStackMaxRemainHours() {
        return torchStackMaxRemainHours;
    }

    /**
     * 读取配置中的yes标,若没有配置或无效配置,默认返回false
     * @param field 配置的关键字,如:cpuTimeEnable
     */
    private static boolean readYesFlag(JSONObject config, String field) {
        if (config == null || TextUtils.isEmpty(field)) {
            return false;
        }
        try {
            if (!config.has(field)) {
                return false;
            }
            return "yes".equals(config.getString(field));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 读取配置中的int值,若没有配置或无效配置,默认返回12
     * @param field 配置的关键字,如:torchStackMaxRemainHours
     */
    private static int readIntConfig(JSONObject config, String field) {
        if (config == null || TextUtils.isEmpty(field)) {
            return 12;
        }
        try {
            if (config.has(field)) {
                return config.getInt(field);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 12;
    }
}
