package com.milavan.joystick.channel.wifi;

import com.milavan.joystick.log.JoystickLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of one attempt to join the vehicle's Wi-Fi: when it started, the last message, how
 * the ping went; committed to the joystick log when the attempt ends.
 */
public class WifiStat {
    private static volatile WifiStat current = new WifiStat("");

    private final String ssid;
    private final long startTime = System.currentTimeMillis();
    private String msg = "";
    private String pingResult = "";
    private long pingEndTime;
    private boolean committed;

    private WifiStat(String ssid) {
        this.ssid = ssid;
    }

    public static WifiStat startNewTask(String ssid) {
        current = new WifiStat(ssid);
        return current;
    }

    public static WifiStat getCurrentInstance() {
        return current;
    }

    public synchronized void setMsg(String msg) {
        this.msg = msg;
    }

    public synchronized void pingEnd(String result) {
        this.pingResult = result;
        this.pingEndTime = System.currentTimeMillis();
    }

    /** Logs the attempt once; later calls do nothing. */
    public synchronized void finishAndCommit(boolean success) {
        if (committed) {
            return;
        }
        committed = true;
        Map<String, Object> detail = new HashMap<>();
        detail.put("ssid", ssid);
        detail.put("success", success);
        detail.put("msg", msg);
        detail.put("ping", pingResult);
        detail.put("cost", System.currentTimeMillis() - startTime);
        if (pingEndTime > 0) {
            detail.put("pingCost", pingEndTime - startTime);
        }
        JoystickLogger.log("wifi_connect", success ? "success" : "failure", detail);
    }
}
