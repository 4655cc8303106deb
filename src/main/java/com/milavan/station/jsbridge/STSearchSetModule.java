/*
 * Reads and saves the search setting switch through EmployeeCacheReader under TAG and KEY. "get"
 * returns {"switch": boolean} and treats an unset value as true. "save" reads the boolean from
 * params, records a statistics click, then stores it as the text "true" or "false".
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util.EmployeeCacheReader;

/**
 * 搜索设置开关的读取与保存
 */
public class STSearchSetModule extends WVApiPlugin {
    public static final String KEY = "SearchSet";
    public static final String TAG = "STSearchSetModule";

    /**
     * Statistics errors are caught here, so they never stop the save that follows.
     */
    public static void statistics(boolean switch2) {
        try {
            Map<String, String> args = new HashMap<>();
            args.put("searchSet", String.valueOf(switch2));
            MilavanStatistics.ctrlClick("AIAssistant_Search_Set", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("get".equals(action)) {
            String searchSetSwitch = EmployeeCacheReader.read(mContext, TAG, KEY);
            JSONObject result = new JSONObject();
            try {
                // An unset value defaults to on. Boolean.valueOf treats any text other than "true"
                // (in any case) as false, so "yes" gives false.
                if (TextUtils.isEmpty(searchSetSwitch)) {
                    searchSetSwitch = "true";
                }
                result.put("switch", Boolean.valueOf(searchSetSwitch));
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge(TAG, "-get-", "ex: " + e.getMessage());
            }

            // Success is sent even if building the result failed, in which case the page receives
            // "{}".
            callbackContext.success(result.toString());
            return true;
        } else if ("save".equals(action)) {
            try {
                JSONObject paramObj = new JSONObject(params);
                // getBoolean accepts a boolean or the strings "true" and "false". A missing key or
                // any other value throws, which leads to error().
                boolean switch2 = paramObj.getBoolean("switch");
                // The click is recorded before the value is written.
                statistics(switch2);
                EmployeeCacheReader.write(mContext, TAG, KEY, String.valueOf(switch2));
                callbackContext.success();
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge(TAG, "-save-", "ex: " + e.getMessage());
                callbackContext.error();
            }

            return true;
        }

        return false;
    }
}
