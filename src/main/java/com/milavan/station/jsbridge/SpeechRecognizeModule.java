/*
 * Exposes a speech recognizer to web pages through bridge actions that create, start, cancel and
 * query it. initialize builds a fresh recognizer with a silence timeout, releasing any earlier
 * one, and sets the listener that carries all recognition output. start answers the caller only
 * with whether listening began; recognized text instead reaches the page as onRecognitionResult
 * notifications through postNotificationToJS. start and end rely on initialize having run first,
 * since until then the recognizer field is null and both reply with an error.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.phone.weex.model.AudioToastParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.SpeechRecognizer;
import app.util.SpokenNumberNormalizer;

public class SpeechRecognizeModule extends WVApiPlugin {
    public static final String TAG = "SpeechRecognizeModule";
    /**
     * Null until the first initialize call; replaced by each later initialize and released in
     * onDestroy.
     */
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Forwards every recognizer event to the page; mWebView is read when the event fires, not when
     * this listener is created.
     */
    private final SpeechRecognizer.ResultCallback mOnRecognitionListener = (success, event, message) -> {
        postNotificationToJS(mWebView, message, success, event);
    };

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("initialize".equals(action)) {
            String timeout = JSON.parseObject(params).getString("timeout");
            // Kept when timeout is missing, empty or not a whole number, e.g. "abc" makes
            // parseLong throw, the catch logs it and 800 stays.
            long vadSessionTimeout = 800;
            try {
                if (!TextUtils.isEmpty(timeout)) {
                    vadSessionTimeout = Long.parseLong(timeout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Release the previous instance before replacing it, so repeated initialize calls
            // don't leave an old recognizer unreleased.
            if (mSpeechRecognizer != null) {
                mSpeechRecognizer.release();
            }
            mSpeechRecognizer = new SpeechRecognizer(getContext(), vadSessionTimeout);
            mSpeechRecognizer.setResultCallback(mOnRecognitionListener);
            // the init result is not used
            mSpeechRecognizer.initialize((success, msg) -> {
            });
            // Success is sent at once, before initialization has finished, so a page can use
            // isInit to learn whether the recognizer is ready.
            WVResult result = new WVResult();
            result.setSuccess();
            callback.success(result);
            return true;
        } else if ("start".equals(action)) {
            if (mSpeechRecognizer != null) {
                // The bridge reply comes from the start result, so it may reach the page after
                // execute has already returned true.
                mSpeechRecognizer.start((success, msg) -> {
                    WVResult result = new WVResult();
                    if (success) {
                        result.setSuccess();
                        callback.success(result);
                    } else {
                        result.addData("msg", msg);
                        callback.error(result);
                    }
                });
                // Statistics are best-effort: params that don't parse to AudioToastParams, or a
                // null result, throw into the catch and don't touch the start reply.
                try {
                    AudioToastParams params1 = JSON.parseObject(params, AudioToastParams.class);
                    HashMap<String, String> props = new HashMap<>();
                    props.put("from", params1.from);
                    MilavanStatistics.ctrlClick("SpeechRecognize", props);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                callback.error(new WVResult());
            }
            return true;
        } else if ("end".equals(action)) {
            if (mSpeechRecognizer != null) {
                // Stops the session with cancel and keeps the instance; only initialize and
                // onDestroy call release.
                mSpeechRecognizer.cancel();
                WVResult result = new WVResult();
                result.setSuccess();
                callback.success(result);
            } else {
                callback.error(new WVResult());
            }
            return true;
        } else if ("isInit".equals(action)) {
            JSONObject data = new JSONObject();
            try {
                // False both before any initialize and while the recognizer reports itself not yet
                // initialized.
                data.put("isInit", mSpeechRecognizer != null && mSpeechRecognizer.isInitialized());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            WVResult result = new WVResult();
            result.setData(data);
            callback.success(result);
            return true;
        }
        // Unknown actions return false so the bridge treats them as not handled by this plugin.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard is needed because the plugin can be destroyed without initialize ever being
        // called.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.release();
        }
    }

    /**
     * Builds the payload with the raw message, a normalized copy, the success flag and the event
     * name. messageWithFilter is filled only for successful EVENT_ASR_RESULT events and stays an
     * empty string otherwise, or when normalization throws, so the page always receives the key.
     */
    private static void postNotificationToJS(IWVWebView webView, String msg, boolean success, String event) {
        try {
            String messageWithFilter = "";
            if (success && "EVENT_ASR_RESULT".equals(event)) {
                try {
                    messageWithFilter = SpokenNumberNormalizer.normalizeSpokenText(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    TLogWrapper.loge("TouchToSpeak", "-filter-", "e: " + e.getMessage());
                }
            }
            JSONObject json = new JSONObject();
            json.put("message", msg);
            json.put("messageWithFilter", messageWithFilter);
            json.put("success", success);
            json.put("event", event);
            WVStandardEventCenter.postNotificationToJS(webView, "onRecognitionResult", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("SpeechRecognizer", "-postNotificationToJS-", "ex: " + e.getMessage());
        }
    }

}
