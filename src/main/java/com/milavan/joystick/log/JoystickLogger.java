/*
 * Builds structured log records and hands them to JoystickSls. Every log overload ends in the
 * String-keyed log, which adds shared fields (SDK version, working channel, vehicle id) to the
 * detail map, converts it to a JSONObject and passes the category, description and JSON on. The
 * vehicle id is static state, so setVehicleId should run before logging, or records carry no
 * vehicle id.
 */
package com.milavan.joystick.log;

import com.milavan.joystick.channel.JoystickChannelManager;
import com.milavan.joystick.enums.LogCategoryEnum;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JoystickLogger {
    private final static String TAG = "JoystickLog";

    private static String vehicleId;

    /**
     * 设置车辆id，用于log统一参数添加
     */
    public static void setVehicleId(String vehicleId) {
        JoystickLogger.vehicleId = vehicleId;
    }

    public static void log(LogCategoryEnum key, String desc, Map<String, Object> detail) {
        log(key.name(), desc, detail);
    }

    /**
     * Wraps a plain message under the "desc" key of a new detail map.
     */
    public static void log(LogCategoryEnum key, String desc, String msg) {
        Map<String, Object> detail = new HashMap<>();
        detail.put("desc", msg);
        log(key, desc, detail);
    }

    public static void log(LogCategoryEnum key, String desc) {
        Map<String, Object> detail = new HashMap<>();
        log(key, desc, detail);
    }

    /**
     * A null detail becomes an empty map; otherwise the caller's map is changed in place, and the
     * shared fields overwrite any caller entries under the same keys.
     */
    public static void log(final String key, final String desc, Map<String, Object> detail) {
        if (detail == null) {
            detail = new HashMap<>();
        }
        // 添加统一参数
        detail.put("sdk_version", "1.8.6");
        detail.put("channel", JoystickChannelManager.getInstance().getWorkingChannel());
        detail.put("vehicleId", vehicleId);
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : detail.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JoystickSls.sls(key, desc, jsonObject);
    }

    public static void i(String msg, Object... args) {
        String.format(msg, args);
    }

    public static void e(String msg) {
    }

    public static void w(String msg, Object... args) {
        String.format(msg, args);
    }

    public static void w(String msg) {
    }

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

}
