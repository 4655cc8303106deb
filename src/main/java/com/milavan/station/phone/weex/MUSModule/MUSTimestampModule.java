/*
 * Converts between epoch milliseconds and formatted date strings, both for the page and for Java
 * callers. When no pattern is given, the default is yyyy-MM-dd HH:mm:ss, and the device's default
 * time zone applies.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MUSTimestampModule extends MUSModule {

    public static final String TAG = "TimestampModule";

    public MUSTimestampModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    /** 返回当前时间戳 */
    @MUSMethod
    public void currentTimeMillis(String param, MUSCallback callback) {
        long timestamp = System.currentTimeMillis();
        String format = null;
        // param is an optional JSON object such as {"format":"HH:mm"}. Missing or malformed JSON
        // leaves format null, which selects the default pattern.
        if(!TextUtils.isEmpty(param)) {
            try {
                JSONObject params = JSON.parseObject(param);
                format = params.getString("format");
            } catch (Exception e) {
                format = null;
            }
        }
        String date = stampToDate(System.currentTimeMillis(), format);
        if (callback != null) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("timestamp", timestamp);
            jSONObject.put("date", date);
            callback.invoke(jSONObject);
        }
    }

    /**
     * A ParseException is printed and 0 is returned, so a result of 0 means the string didn't
     * match the pattern.
     */
    public static long dateToStamp(String time, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // A new formatter is built on every call because SimpleDateFormat instances are not safe
        // to share between threads. The locale affects only names such as months, not the time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date;
        long timestamp = 0;
        try {
            date = sdf.parse(time);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public static String stampToDate(long milliSeconds, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date(milliSeconds));
    }
}
