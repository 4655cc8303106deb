/*
 * Process-wide singleton that drives CNBarcodeAlgorithm through BaseEngine: callers queue config
 * overrides with putConfig or setCodeType, loadConfig reads a JSON asset and patches those
 * overrides into it, and decodeJpeg and decode time each native call and wrap its JSON output in a
 * CNAlgorithmResult. Overrides only sit in a map until loadConfig runs, so they must be set before
 * the config is loaded to reach the native side. Both decode methods are synchronized on the
 * instance, which also serializes use of the shared stopwatch.
 */
package com.dalsania.cnbarcode.algorithm;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnalgorithm.model.CNAlgorithmResult;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import app.util.BaseEngine;
import app.util.Stopwatch;

public class CNBarcodeEngine extends BaseEngine<CNBarcodeAlgorithm> {
    public static final String TAG = "CNBarcodeEngine";
    /**
     * Values for the decodeType argument of decode, passed through to the native process call.
     */
    public static final int DECODE_TYPE_ONE = 0;
    public static final int DECODE_TYPE_QR = 1;
    public static final int DECODE_TYPE_ALL = 2;
    /**
     * Values for setCodeType, stored as the other/code_type override.
     */
    public static final int CODE_TYPE_CODE128 = 0;
    public static final int CODE_TYPE_QRCODE = 1;
    public static final int CODE_TYPE_CODE39 = 2;
    /**
     * Keys are paths split on File.separator; a later put with the same key replaces the earlier
     * value.
     */
    private final Map<String, Object> configOverrides;
    private final Stopwatch stopwatch;

    private CNBarcodeEngine() {
        super(new CNBarcodeAlgorithm());
        this.configOverrides = new HashMap<>();
        this.stopwatch = new Stopwatch();
    }

    public static CNBarcodeEngine getInstance() {
        return CNBarcodeEngine.InstanceHolder.INSTANCE;
    }

    @Override
    protected String getConfigPath() {
        return "cnocrenhance/cn_algorithm_barcode.json";
    }

    @Override
    protected JSONObject loadConfig(Context context) {
        // A missing or empty asset gives an empty JSONObject, and the overrides are then not
        // applied at all.
        String config = readConfigFile(context, "cnocrenhance/cncv_stream_waybill_kie_barcode.json");
        if (TextUtils.isEmpty(config)) {
            return new JSONObject();
        } else {
            JSONObject jsonObject = JSON.parseObject(config);
            String key;
            if (!this.configOverrides.isEmpty()) {
                // Override keys are separator-delimited paths into the nested config objects
                for (Map.Entry<String, Object> entry : this.configOverrides.entrySet()) {
                    key = entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        try {
                            // Worked example: the key other/code_type splits into other and
                            // code_type, so the loop walks to the nested other object and
                            // code_type is put there; a single-segment key is put at the top
                            // level.
                            String[] path = key.split(File.separator);
                            if (path.length == 1) {
                                jsonObject.put(path[0], entry.getValue());
                            } else {
                                JSONObject tmp = jsonObject;

                                for (int i = 0; i < path.length - 1; ++i) {
                                    tmp = tmp.getJSONObject(path[i]);
                                }

                                // If an intermediate object is absent, tmp can end up null and the
                                // override is skipped; deeper paths through a missing level throw
                                // and are caught below, so one bad key does not stop the others.
                                if (tmp != null) {
                                    tmp.put(path[path.length - 1], entry.getValue());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return jsonObject;
        }
    }

    /**
     * Never returns null. It returns CNAlgorithmResult.EMPTY when the engine is not initialized
     * (costTime 0), and a new empty result when the native result is empty or the text "null", or
     * when parsing fails; in the last two cases costTime holds the measured time.
     */
    public synchronized CNAlgorithmResult decodeJpeg(byte[] jpegImageArray, int length) {
        if (this.isInitialized()) {
            // Only the native call is timed, not the parsing of its result.
            this.stopwatch.start();
            String result = this.getAlgorithm().processJpegArray(jpegImageArray, length);
            long cost = this.stopwatch.stop();
            if (!TextUtils.isEmpty(result) && !result.equalsIgnoreCase("null")) {
                try {
                    CNAlgorithmResult resultObj = new CNAlgorithmResult(result);
                    resultObj.costTime = cost;
                    return resultObj;
                } catch (Exception e) {
                    e.printStackTrace();
                    CNAlgorithmResult resultObj = new CNAlgorithmResult("");
                    resultObj.costTime = cost;
                    return resultObj;
                }
            } else {
                CNAlgorithmResult resultObj = new CNAlgorithmResult("");
                resultObj.costTime = cost;
                return resultObj;
            }
        } else {
            CNAlgorithmResult resultObj = CNAlgorithmResult.EMPTY;
            resultObj.costTime = 0L;
            return resultObj;
        }
    }

    /**
     * Same result contract as decodeJpeg, but for a raw frame decoded with one of the DECODE_TYPE
     * values.
     */
    public synchronized CNAlgorithmResult decode(byte[] nv21Image, int length, int decodeType) {
        if (this.isInitialized()) {
            this.stopwatch.start();
            String result = this.getAlgorithm().process(nv21Image, length, decodeType);
            long cost = this.stopwatch.stop();
            if (!TextUtils.isEmpty(result) && !result.equalsIgnoreCase("null")) {
                try {
                    CNAlgorithmResult resultObj = new CNAlgorithmResult(result);
                    resultObj.costTime = cost;
                    return resultObj;
                } catch (Exception e) {
                    e.printStackTrace();
                    CNAlgorithmResult resultObj = new CNAlgorithmResult("");
                    resultObj.costTime = cost;
                    return resultObj;
                }
            } else {
                CNAlgorithmResult resultObj = new CNAlgorithmResult("");
                resultObj.costTime = cost;
                return resultObj;
            }
        } else {
            // EMPTY is a shared static instance, so its costTime is overwritten with 0 on each
            // call made before initialization.
            CNAlgorithmResult resultObj = CNAlgorithmResult.EMPTY;
            resultObj.costTime = 0L;
            return resultObj;
        }
    }

    public void setCodeType(int codeType) {
        this.putConfig("other/code_type", codeType);
    }

    /**
     * The listener fires only when native init returns a nonzero code, not when the native library
     * is absent.
     */
    public void setInitErrorListener(CNBarcodeAlgorithm.InitErrorListener listener) {
        if (this.getAlgorithm() != null) {
            this.getAlgorithm().setErrorListener(listener);
        }

    }

    public void putConfig(String key, Object value) {
        this.configOverrides.put(key, value);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DecodeType {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the engine and its native
     * library load lazily and only once.
     */
    private static final class InstanceHolder {
        private static final CNBarcodeEngine INSTANCE = new CNBarcodeEngine();

        private InstanceHolder() {
        }
    }
}
