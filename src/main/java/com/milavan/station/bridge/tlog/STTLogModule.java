/*
 * Lets Weex scripts write to TLog through TLogWrapper. Each method parses a JSON string, pulls out
 * a tag and message, and logs them through the TLogWrapper call of the same name, with the module
 * TAG as first argument; if parsing fails the raw string is logged under TAG instead. info differs
 * by reading a "logs" key, using TAG as the tag too, and answering its callback. Empty params log
 * nothing. The module keeps no state, so destroy has nothing to release.
 */
package com.milavan.station.bridge.tlog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class STTLogModule extends WXSDKEngine.DestroyableModule {

    public static final String TAG = "tlog";

    private static final String TAG_KEY = "tag";

    private static final String TAG_MSG = "msg";

    private static final String PARAMS = "logs";

    /**
     * Logs the "logs" field of a JSON object such as {"logs":"ready"}; the callback gets "SUCCESS"
     * after any input, even empty or unparseable params.
     */
    @JSMethod()
    public void info(String params, JSCallback callback) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = JSON.parseObject(params);
                // fastjson's getString returns null when the key is absent, so {"other":1} logs a
                // null message rather than falling back to the raw text.
                String log = json.getString(PARAMS);
                TLogWrapper.logi(TAG, TAG, log);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.logi(TAG, TAG, params);
            }
        }
        if (callback != null) {
            callback.invoke("SUCCESS");
        }
    }

    /**
     * Reads "tag" and "msg", so {"tag":"cart","msg":"opened"} logs "opened" under "cart"; this
     * method and the other level methods take no callback, so the script gets no reply.
     */
    @JSMethod()
    public void logi(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = JSON.parseObject(params);
                String tag = json.getString(TAG_KEY);
                String msg = json.getString(TAG_MSG);
                TLogWrapper.logi(TAG, tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
                // Non-JSON text such as "hello" makes parseObject throw, and the whole string is
                // then logged under TAG so the message is kept.
                TLogWrapper.logi(TAG, TAG, params);
            }
        }
    }

    @JSMethod()
    public void logd(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = JSON.parseObject(params);
                String tag = json.getString(TAG_KEY);
                String msg = json.getString(TAG_MSG);
                TLogWrapper.logd(TAG, tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.logd(TAG, TAG, params);
            }
        }
    }


    @JSMethod()
    public void logw(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = JSON.parseObject(params);
                String tag = json.getString(TAG_KEY);
                String msg = json.getString(TAG_MSG);
                TLogWrapper.logw(TAG, tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.logw(TAG, TAG, params);
            }
        }
    }

    @JSMethod()
    public void loge(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = JSON.parseObject(params);
                String tag = json.getString(TAG_KEY);
                String msg = json.getString(TAG_MSG);
                TLogWrapper.loge(TAG, tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.loge(TAG, TAG, params);
            }
        }
    }

    @JSMethod()
    public void logv(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = JSON.parseObject(params);
                String tag = json.getString(TAG_KEY);
                String msg = json.getString(TAG_MSG);
                TLogWrapper.logv(TAG, tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
                TLogWrapper.logv(TAG, TAG, params);
            }
        }
    }

    @Override
    public void destroy() {

    }
}
