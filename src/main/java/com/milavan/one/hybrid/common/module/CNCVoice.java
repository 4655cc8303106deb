/*
 * Exposes spoken and audio feedback to H5 and Weex pages. Both paths forward tts, success, warn,
 * error and intercept to the static VoiceUtils calls. voicePlay, which only Weex can call, speaks
 * through a TTSManager owned by this module. That manager is created lazily on the first non-empty
 * voicePlay and released in destroy, and a later voicePlay creates a new one.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.utils.TTSManager;
import com.milavan.one.hybrid.common.utils.VoiceUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.utils.WXLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CNCHybridModule
public class CNCVoice extends BaseCNCHybridModule implements Destroyable {
    private static final String ACTION_TTS = "tts";
    private static final String ACTION_SUCCESS = "success";
    private static final String ACTION_WARN = "warn";
    private static final String ACTION_ERROR = "error";
    private static final String ACTION_INTERCEPT = "intercept";

    @Override
    public List<String> geH5PluginActions() {
        List<String> strings = new ArrayList<>();
        strings.add(ACTION_TTS);
        strings.add(ACTION_SUCCESS);
        strings.add(ACTION_WARN);
        strings.add(ACTION_ERROR);
        strings.add(ACTION_INTERCEPT);
        return strings;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext context) {
        String action = getH5Method(event);
        // None of these cases sends a result back to the H5 page, and the method returns true even
        // for unknown actions.
        switch (action) {
            case ACTION_TTS:
                String text = getStringFromH5Data(event, "text");
                tts(text);
                break;

            case ACTION_SUCCESS:
                success();
                break;

            case ACTION_WARN:
                warn();
                break;

            case ACTION_ERROR:
                error();
                break;

            case ACTION_INTERCEPT:
                intercept();
                break;
        }
        return true;
    }

    @JSMethod
    public void tts(String message) {
        VoiceUtils.tts(message);
    }

    @JSMethod
    public void success() {
        VoiceUtils.success();
    }

    @JSMethod
    public void warn() {
        VoiceUtils.warn();
    }

    @JSMethod
    public void error() {
        VoiceUtils.error();
    }

    @JSMethod
    public void intercept() {
        VoiceUtils.intercept();
    }

    /**
     * Null until the first non-empty voicePlay and again after destroy; the playback threads read
     * it when they run.
     */
    private TTSManager mTTSManager;

    /**
     * Runs off the UI thread; empty or null text does nothing.
     */
    @JSMethod(uiThread = false)
    public void voicePlay(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (mTTSManager == null) {
                mTTSManager = new TTSManager(mWXSDKInstance.getContext());
            }
            // params: URL-encoded JSON with text, rate, pitch and volume
            try {
                // The argument is URL-encoded JSON, decoded as UTF-8 before parsing. Missing keys
                // fall back to rate 0.5, volume 1 and pitch 1, and missing text to an empty
                // string.
                String paramsArgs = URLDecoder.decode(text, "utf-8");
                JSONObject jsonObject = new JSONObject(paramsArgs);
                final String data = jsonObject.optString("text");
                double r = jsonObject.optDouble("rate", 0.5);
                double v = jsonObject.optDouble("volume", 1);
                double p = jsonObject.optDouble("pitch", 1);
                // map the JS values onto the TTS engine's scale
                final int rate = (int) ((r - 0.5) * 1000);
                final int volume = (int) (v * 100);
                final int pitch = (int) ((p - 1) / 0.75 * 500);

                System.out.println("------read begin----" + data);

                // Each call starts its own thread, which reads the field when it runs; if destroy
                // has already cleared it, nothing is spoken.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("------read----" + data);
                        TTSManager ttsManager = mTTSManager;
                        if (ttsManager != null) {
                            ttsManager.readText(data, "pcm", volume, rate, pitch, mWXSDKInstance.getContext());
                        }
                    }
                }).start();
            } catch (UnsupportedEncodingException e) {
                System.out.println("------UnsupportedEncodingException----" + e);
                WXLogUtils.e("BaseCNCHybridModule", "params parse eror");
            } catch (JSONException e) {
                System.out.println("------JSONException----" + e);
                WXLogUtils.e("BaseCNCHybridModule", "params parse eror");
            }
        }
    }

    @Override
    public void destroy() {
        if (mTTSManager != null) {
            mTTSManager.release();
            mTTSManager = null;
        }
    }
}
