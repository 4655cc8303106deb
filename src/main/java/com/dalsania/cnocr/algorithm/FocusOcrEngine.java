/*
 * Runs focus OCR on single frames through a lazily created singleton built around CNFOCRAlgorithm.
 * Configuration is read from one of two asset JSON files, chosen by pdaMode, and parsed with
 * fastjson. recognize times the native call with a shared Stopwatch and wraps the returned text in
 * an OCRResult. Until BaseEngine reports ready, recognize returns the shared OCRResult.EMPTY.
 * pdaMode and focusFlag are read when loadConfig or recognize runs, so each must be set before the
 * call it should affect.
 */
package com.dalsania.cnocr.algorithm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalsania.cnocr.model.OCRResult;

import app.util.BaseEngine;
import app.util.Stopwatch;

public class FocusOcrEngine extends BaseEngine<CNFOCRAlgorithm> {

    public static final String TAG = "CNOCREngine";

    /**
     * Forwarded on every recognize call as the native inYuv flag.
     */
    private boolean focusFlag = false;

    private FocusOcrEngine() {
        super(new CNFOCRAlgorithm());
    }

    /**
     * Passed as withExtends to every OCRResult built here; no method in this class changes it from
     * false.
     */
    private boolean resultFlag = false;
    /**
     * Read only by loadConfig, so changing it affects only configuration loaded afterwards.
     */
    private boolean pdaMode = false;

    @NonNull
    private OCRResult parseResult(final String ocr, final long costTime) {
        // Blank text, and the word null in any case such as "NULL", give a failed result with
        // empty lists that still carries the measured cost time.
        if (TextUtils.isEmpty(ocr)
                || ocr.equalsIgnoreCase("null")) {
            OCRResult result = new OCRResult(false, "");
            result.costTime = costTime;
            return result;
        }
        try {
            final OCRResult out = new OCRResult(resultFlag, ocr);
            out.costTime = costTime;
            return out;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if building the result throws; it gives the same failed result as blank
        // input.
        OCRResult result = new OCRResult(false, "");
        result.costTime = costTime;
        return result;
    }


    public void setPdaMode(boolean pdaMode) {
        this.pdaMode = pdaMode;
    }

    public void setFocusFlag(boolean focusFlag) {
        this.focusFlag = focusFlag;
    }


    /**
     * A single stopwatch shared by all calls; recognize is synchronized so that one thread's start
     * and elapsed cannot interleave with another's.
     */
    private final Stopwatch timer = new Stopwatch();

    @Override
    protected String getConfigPath() {
        return "cnocrenhance/cn_algorithm_focr.json";
    }

    @Override
    protected JSONObject loadConfig(Context context) {
        String configJson = "";
        // The file is chosen at call time from pdaMode, either the PDA config or the phone config.
        if(pdaMode) {
            configJson = readConfig(context, "cnocrenhance/cncv_stream_waybill_kie_focr_pda.json");
        } else {
            configJson = readConfig(context, "cnocrenhance/cncv_stream_waybill_kie_focr_phone.json");
        }
        // An empty read returns an empty JSONObject rather than handing empty text to the parser.
        if (TextUtils.isEmpty(configJson)) {
            return new JSONObject();
        }
        return JSON.parseObject(configJson);
    }

    public synchronized OCRResult recognize(byte[] data, int type) {
        // When not ready, no native call is made and the one shared EMPTY instance is returned.
        if (isReady()) {
            timer.start();
            String cnOcrResult = getEngine().processFocusOcr(data, type, focusFlag);
            // elapsed() is evaluated as an argument before parseResult runs, so costTime covers
            // the native call but not the JSON parsing.
            return parseResult(cnOcrResult, timer.elapsed());
        }
        return OCRResult.EMPTY;
    }

    public static final String FOCUS = "{\"private\":{\"name\":[\"softmax_0.tmp_0\"],\"clsThd\":0.5},\"basic\":{\"attr\":{\"preci\":\"UINT8\",\"sort\":\"NHWC\",\"space\":\"BGR\"},\"backend\":\"MNN\",\"hware\":\"CPU\",\"mean\":[127.5,127.5,127.5],\"norm\":[0.0078431,0.0078431,0.0078431],\"path\":\"/data/devuser/ceiekit/models/yizhan_waybill_focus_mv3.001.inner.mnn\",\"shape\":{\"channel\":3,\"height\":224,\"width\":224},\"type\":\"NORM_CLS\"}}";

    public static final FocusOcrEngine getInstance() {
        // The holder class is initialized on the first getInstance call. That creates the engine,
        // and through its constructor starts the native load, exactly once, with JVM class
        // initialization serializing concurrent first calls.
        return routeCideHolder.instance;
    }

    private static final class routeCideHolder {
        private static final FocusOcrEngine instance = new FocusOcrEngine();
    }
}
