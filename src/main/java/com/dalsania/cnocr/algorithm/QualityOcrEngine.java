/*
 * Runs multi-frame quality OCR on frames through a lazily created singleton built around
 * CNQOCRAlgorithm. loadConfig reads one fixed asset JSON file with fastjson. recognize times the
 * native call with a shared Stopwatch and wraps the returned text in an OCRResult. Until
 * BaseEngine reports ready, recognize returns the shared OCRResult.EMPTY without calling native
 * code.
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

public class QualityOcrEngine extends BaseEngine<CNQOCRAlgorithm> {

    public static final String TAG = "CNOCREngine";

    private boolean enabled = false;

    private QualityOcrEngine() {
        super(new CNQOCRAlgorithm());
    }

    /**
     * Passed as withExtends to each OCRResult built here and never changed from false in this
     * class.
     */
    private boolean resultFlag = false;

    @NonNull
    private OCRResult parseResult(final String ocr, final long costTime) {
        // Blank text or the word null in any case gives a failed result with empty lists; the cost
        // time is kept either way.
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
        // Fallback if constructing the result throws, identical to the blank-input result.
        OCRResult result = new OCRResult(false, "");
        result.costTime = costTime;
        return result;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Shared across calls; the synchronized recognize keeps start and elapsed paired per call.
     */
    private final Stopwatch timer = new Stopwatch();

    @Override
    protected String getConfigPath() {
        return "cnocrenhance/cn_algorithm_qocr.json";
    }

    @Override
    protected JSONObject loadConfig(Context context) {
        String configJson = "";
        // Unlike the focus engine there is no mode switch; the same file is read every time.
        configJson = readConfig(context, "cnocrenhance/cncv_stream_waybill_kie_qocr.json");
        // Empty text yields an empty JSONObject instead of a parse attempt.
        if (TextUtils.isEmpty(configJson)) {
            return new JSONObject();
        }
        return JSON.parseObject(configJson);
    }

    public synchronized OCRResult recognize(byte[] data, int type) {
        // When not ready, the shared EMPTY instance is returned and no native work is done.
        if (isReady()) {
            timer.start();
            String cnOcrResult = getEngine().processQualityOcr(data, type);
            // Elapsed time is taken before parsing, so costTime measures only the native quality
            // check.
            return parseResult(cnOcrResult, timer.elapsed());
        }
        return OCRResult.EMPTY;
    }

    public static final String FOCUS = "{\"private\":{\"name\":[\"softmax_0.tmp_0\"],\"clsThd\":0.5},\"basic\":{\"attr\":{\"preci\":\"UINT8\",\"sort\":\"NHWC\",\"space\":\"BGR\"},\"backend\":\"MNN\",\"hware\":\"CPU\",\"mean\":[127.5,127.5,127.5],\"norm\":[0.0078431,0.0078431,0.0078431],\"path\":\"/data/devuser/ceiekit/models/yizhan_waybill_focus_mv3.001.inner.mnn\",\"shape\":{\"channel\":3,\"height\":224,\"width\":224},\"type\":\"NORM_CLS\"}}";

    public static final QualityOcrEngine getInstance() {
        // The holder class is first initialized here, which builds the single engine lazily and
        // thread-safely through JVM class initialization.
        return QualityOcrEngine.QualityOcrHolder.instance;
    }

    private static final class QualityOcrHolder {
        private static final QualityOcrEngine instance = new QualityOcrEngine();
    }
}
