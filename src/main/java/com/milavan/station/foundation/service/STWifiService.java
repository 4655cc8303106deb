/*
 * Collects nearby Wi-Fi scan results and the Wi-Fi enabled state through one shared instance, and
 * can keep asking the system to rescan on a timer. init must run once with a non-null Context
 * before the readers return anything. Until then, scan results come back null and the enabled
 * state comes back false. getWifiListForJson turns the latest scan into JSON, keeping the first
 * entry for each distinct SSID up to a cap. startWifiScanTimer and stopWifiScanTimer share the
 * timer fields under the instance lock, and the interval comes from remote config.
 */
package com.milavan.station.foundation.service;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class STWifiService {
    private static final String TAG = "STWifiService";

    protected static STWifiService mInstance;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static STWifiService getInstance() {
        if (mInstance == null) {
            mInstance = new STWifiService();
        }
        return mInstance;
    }

    private WifiManager mWifiManager;
    /**
     * Set by the first init call that gets a non-null Context and never cleared afterwards. It
     * gates both readers.
     */
    private boolean isInit;

    private TimerTask mWifiScanTask;
    private Timer mWifiScanTimer;
    /**
     * The interval is in milliseconds, so 20000 means one scan every 20 seconds. It is used when
     * the configured value is zero or negative, other than the -99 off switch.
     */
    private int DEFAULT_WIFI_SCAN_PERIOD = 20 * 1000;

    /**
     * Removes every double-quote character, so "\"Home\"" becomes "Home". A null or empty string
     * is returned as it is.
     */
    private String ignoreColon(String string) {
        if (!TextUtils.isEmpty(string) && string.contains("\"")) {
            return string.replace("\"", "");
        }
        return string;
    }

    /**
     * Returns null before init or when no WifiManager was obtained. Otherwise it returns whatever
     * the manager holds from the last scan.
     */
    public List<ScanResult> getScanResultList() {
        if (!isInit) return null;
        if (mWifiManager != null) {
            return mWifiManager.getScanResults();
        } else {
            return null;
        }
    }

    public JSONObject getWifiListForJson() {
        return getWifiListForJson(10);
    }

    /**
     * Entries are deduplicated by SSID after quotes are stripped. Only the first result for each
     * SSID is kept, and skipped duplicates do not count toward wifiNum. For example, with wifiNum
     * 2 and SSIDs A, A, B, C: the first A is kept, the second A is skipped, B is kept, and C
     * pushes num to 3 and ends the loop, leaving two entries. A null or empty scan returns an
     * empty object with neither key present.
     */
    public JSONObject getWifiListForJson(int wifiNum) {
        JSONObject wifiResult = new JSONObject();
        List<ScanResult> scanResultList = getScanResultList();
        if (scanResultList != null && scanResultList.size() != 0) {
            JSONArray wifiArray = new JSONArray();
            int num = 0;
            boolean isDuplicated = false;
            List<String> ssidList = new ArrayList<>();
            for (ScanResult item : scanResultList) {
                String ssid = ignoreColon(item.SSID);
                if (ssidList.contains(ssid)) {
                    isDuplicated = true;
                } else {
                    isDuplicated = false;
                    ssidList.add(ssid);
                }

                if (isDuplicated) {
                    continue;
                }
                num++;
                // Because num is raised before this check, a wifiNum of zero or less yields an
                // empty wifiList, but both keys are still written.
                if (num > wifiNum) {
                    break;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("level", item.level);
                jsonObject.put("bssid", ignoreColon(item.BSSID));
                jsonObject.put("ssid", ignoreColon(item.SSID));
                jsonObject.put("frequency", item.frequency);
                wifiArray.add(jsonObject);
            }
            wifiResult.put("isWifiEnable", isWifiEnable());
            wifiResult.put("wifiList", wifiArray);
            return wifiResult;
        } else {
            return wifiResult;
        }
    }

    /**
     * Only the first call with a non-null Context takes effect. A null Context leaves the service
     * uninitialised, so a later call can still succeed.
     */
    public void init(Context context) {
        if (isInit) return;
        if (context == null) return;
        isInit = true;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnable() {
        if (!isInit) return false;
        if (mWifiManager != null) {
            return mWifiManager.isWifiEnabled();
        } else {
            return false;
        }
    }

    /**
     * Calls stop first so that at most one scan timer runs at a time. Both methods are
     * synchronized on this instance so a start and a stop cannot interleave.
     */
    public synchronized void startWifiScanTimer() {
        stopWifiScanTimer();
        int wifiscaninterval = OrangeConfigUtil.getConfig("common", "wifiscaninterval", DEFAULT_WIFI_SCAN_PERIOD);
        "Wifi扫描间隔配置:".concat(String.valueOf(wifiscaninterval));
        // -99 disables periodic scanning
        if (wifiscaninterval == -99) {
            // Returning here after the stop means a -99 setting leaves no timer running at all.
            return;
        }
        // Any other non-positive value, such as 0 or -1, falls back to 20000 ms.
        if (wifiscaninterval <= 0) {
            wifiscaninterval = DEFAULT_WIFI_SCAN_PERIOD;
        }
        "Wifi扫描间隔:".concat(String.valueOf(wifiscaninterval));
        mWifiScanTimer = new Timer();
        mWifiScanTask = new TimerTask() {
            @Override
            public void run() {
                // Exceptions are caught here because an exception escaping a TimerTask ends the
                // Timer's thread, which would stop all later scans. Before init, mWifiManager is
                // null and each tick does nothing.
                if (mWifiManager != null) {
                    try {
                        mWifiManager.startScan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The first scan fires one interval after start, then repeats with a fixed delay of that
        // interval.
        mWifiScanTimer.schedule(mWifiScanTask, wifiscaninterval, wifiscaninterval);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the fields are nulled and the next start
     * builds a fresh Timer and task.
     */
    public synchronized void stopWifiScanTimer() {
        if (mWifiScanTimer != null) {
            mWifiScanTimer.cancel();
            mWifiScanTimer.purge();
            mWifiScanTask.cancel();
            mWifiScanTimer = null;
            mWifiScanTask = null;
        }
    }
}
