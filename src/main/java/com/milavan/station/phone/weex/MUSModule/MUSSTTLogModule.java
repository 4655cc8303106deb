/*
 * Bridges log calls from the script page into TLogWrapper at five levels, plus an info entry that
 * reads a different field. Each method skips a null or empty payload and parses it as a JSON
 * object. If parsing or reading a field throws, the stack trace is printed and the raw payload is
 * logged at the same level under the module tag, so malformed text is still recorded. Only info
 * answers the caller. No state is kept between calls.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

@SuppressLint("RestrictedApi")
public class MUSSTTLogModule extends MUSModule {


    /**
     * Always the first TLogWrapper argument. It is also the second argument in info and in every
     * fallback path, where no tag from the payload is available.
     */
    public static final String TAG = "tlog";

    /**
     * Payload field read by logd, loge, logi, logv and logw, paired with the message field TAG_MSG
     * below.
     */
    private static final String TAG_KEY = "tag";

    private static final String TAG_MSG = "msg";

    /**
     * Field read only by info, holding the text to log.
     */
    private static final String PARAMS = "logs";

    public MUSSTTLogModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }


    /**
     * Example: {"logs":"opened"} logs "opened" at info level. A payload without "logs" logs null
     * rather than falling back. The callback gets "SUCCESS" on every call, including an empty
     * payload or one that fell back.
     */
    @MUSMethod
    public void info(String params, MUSCallback callback) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String logInfo = jsonObject.getString(PARAMS);
                TLogWrapper.logi(TAG, TAG, logInfo);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.logi(TAG, TAG, params);
            }
        }
        if (null != callback) {
            callback.invoke("SUCCESS");
        }
    }

    /**
     * Example: {"tag":"cart","msg":"added"} logs "added", with "cart" as the second argument and
     * the module tag as the first. A missing field is forwarded as null; only a parse failure
     * switches to logging the raw string.
     */
    @MUSMethod
    public void logd(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String tag = jsonObject.getString(TAG_KEY);
                String msg = jsonObject.getString(TAG_MSG);
                TLogWrapper.logd(TAG, tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.logd(TAG, TAG, params);
            }
        }
    }

    /**
     * Repeats logd's parsing and fallback, differing only in the level called; logi, logv and logw
     * follow the same pattern.
     */
    @MUSMethod
    public void loge(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String tag = jsonObject.getString(TAG_KEY);
                String msg = jsonObject.getString(TAG_MSG);
                TLogWrapper.loge(TAG, tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge(TAG, TAG, params);
            }
        }
    }

    @MUSMethod
    public void logi(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String tag = jsonObject.getString(TAG_KEY);
                String msg = jsonObject.getString(TAG_MSG);
                TLogWrapper.logi(TAG, tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.logi(TAG, TAG, params);
            }
        }
    }

    @MUSMethod
    public void logv(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String tag = jsonObject.getString(TAG_KEY);
                String msg = jsonObject.getString(TAG_MSG);
                TLogWrapper.logv(TAG, tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.logv(TAG, TAG, params);
            }
        }
    }

    @MUSMethod
    public void logw(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String tag = jsonObject.getString(TAG_KEY);
                String msg = jsonObject.getString(TAG_MSG);
                TLogWrapper.logw(TAG, tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.logw(TAG, TAG, params);
            }
        }
    }
}
