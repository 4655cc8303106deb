/*
 * Singleton engine that runs the native recognizer on a bitmap and wraps its JSON output in a
 * CNAlgorithmResult with the measured time. The constructor hands a new CNRecognitionAlgorithm to
 * BaseEngine, and recognize later checks isReady and fetches that algorithm through getAlgorithm.
 * The config is built from a bundled JSON asset, with entries from configOverrides written into
 * nested objects.
 */
package com.milavan.station.cnrecgnition;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnalgorithm.model.CNAlgorithmResult;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.util.BaseEngine;
import app.util.Stopwatch;

public class CNRecognitionEngine extends BaseEngine<CNRecognitionAlgorithm> {
    public static final String TAG = "CNRecognitionEngine";

    @Retention(RetentionPolicy.SOURCE)
    public @interface DecodeType {
    }

    public static final int DECODE_TYPE_ONE = 0;
    public static final int DECODE_TYPE_QR = 1;
    public static final int DECODE_TYPE_ALL = 2;

    public static final int CODE_TYPE_CODE128 = 0;
    public static final int CODE_TYPE_QRCODE = 1;
    public static final int CODE_TYPE_CODE39 = 2;

    /**
     * Values written over the loaded config, keyed by a path of nested keys.
     */
    private final Map<String, Object> configOverrides = new HashMap<>();
    /**
     * Shared by every recognize call; the method is synchronized, so concurrent calls cannot
     * restart each other's timing.
     */
    private final Stopwatch stopwatch = new Stopwatch();

    /**
     * The holder class idiom creates the instance on first call, and JVM class initialization
     * keeps that thread-safe.
     */
    public static CNRecognitionEngine getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected String getConfigPath() {
        return "cnrecognition/cnrecognition.json";
    }

    @Override
    protected JSONObject loadConfig(Context context) {
        // Read through BaseEngine.readFile; empty content yields an empty object, and the
        // overrides are then not applied.
        String configString = readFile(context, "cnrecognition/sign_pic_recognition.json");
        if (TextUtils.isEmpty(configString)) {
            return new JSONObject();
        }
        JSONObject global = JSON.parseObject(configString);

        if (!configOverrides.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = configOverrides.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    try {
                        // walk down the nested objects named by the key's parts and set the last one
                        String[] tokens = key.split(File.separator);
                        // A one-part key sets a top-level field. Example: with "/" as separator,
                        // the key "a/b/c" fetches global.a, then its b, and puts c there. If a or
                        // b is absent, the exception is printed and only that override is skipped.
                        if (tokens.length == 1) {
                            global.put(tokens[0], entry.getValue());
                        } else {
                            JSONObject _parent = global;
                            for (int i = 0; i < tokens.length - 1; i++) {
                                _parent = _parent.getJSONObject(tokens[i]);
                            }
                            _parent.put(tokens[tokens.length - 1], entry.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return global;
    }

    /**
     * Calls are serialized, so the single native instance handles one bitmap at a time. When not
     * ready, the shared CNAlgorithmResult.EMPTY comes back with costTime 0. Empty output, or the
     * text "null" in any case, gives a result built from "" with the elapsed time. Otherwise the
     * JSON is parsed, and a parse exception falls back to the same empty-string result.
     */
    public synchronized CNAlgorithmResult recognize(Bitmap bitmap) {
        if (!isReady()) {
            CNAlgorithmResult result = CNAlgorithmResult.EMPTY;
            result.costTime = 0;
            return result;
        }
        // The measured time covers only the native call, not the parsing.
        stopwatch.start();
        String json = getAlgorithm().nProcessBitMap(bitmap);
        long elapsed = stopwatch.elapsed();
        if (TextUtils.isEmpty(json) || json.equalsIgnoreCase("null")) {
            CNAlgorithmResult result = new CNAlgorithmResult("");
            result.costTime = elapsed;
            return result;
        }
        try {
            CNAlgorithmResult result = new CNAlgorithmResult(json);
            result.costTime = elapsed;
            return result;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        CNAlgorithmResult result = new CNAlgorithmResult("");
        result.costTime = elapsed;
        return result;
    }

    /**
     * Private, so only InstanceHolder creates an instance.
     */
    private CNRecognitionEngine() {
        super(new CNRecognitionAlgorithm());
    }

    private static final class InstanceHolder {
        private static final CNRecognitionEngine instance = new CNRecognitionEngine();
    }
}
