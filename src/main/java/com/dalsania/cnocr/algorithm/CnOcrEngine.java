package com.dalsania.cnocr.algorithm;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Arrays;

import androidx.annotation.NonNull;

import com.dalsania.cnocr.model.OCRResult;

import app.util.BaseEngine;
import app.util.Stopwatch;

/**
 * The waybill OCR engine: reads the receiver's phone numbers and names from a JPEG or a bitmap
 * through CNOCRAlgorithm. While the engine is not ready it answers the empty result.
 */
public class CnOcrEngine extends BaseEngine<CNOCRAlgorithm> {

    public static final String TAG = "CnOcrEngine";

    /** Width the algorithm scales images to before reading them. */
    private static final int EXPECTED_WIDTH = 960;

    private final Stopwatch timer = new Stopwatch();

    private CnOcrEngine() {
        super(new CNOCRAlgorithm());
    }

    @Override
    protected String getConfigPath() {
        return "cnocrenhance/cn_algorithm_ocr.json";
    }

    @NonNull
    private OCRResult parseResult(String ocr, long costTime) {
        if (!TextUtils.isEmpty(ocr) && !ocr.equalsIgnoreCase("null")) {
            try {
                OCRResult out = new OCRResult(false, ocr);
                out.costTime = costTime;
                return out;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OCRResult result = new OCRResult(false, "");
        result.costTime = costTime;
        return result;
    }

    /** Reads a JPEG of the given length. */
    public synchronized OCRResult ocr(byte[] jpeg, int length) {
        if (!isReady() || jpeg == null || length <= 0) {
            return parseResult(null, 0);
        }
        timer.start();
        byte[] data = length < jpeg.length ? Arrays.copyOf(jpeg, length) : jpeg;
        String json = getAlgorithm().processJpegArray(data, EXPECTED_WIDTH, false);
        return parseResult(json, timer.elapsed());
    }

    public OCRResult recognize(byte[] jpeg, int length) {
        return ocr(jpeg, length);
    }

    public synchronized OCRResult recognize(Bitmap bitmap) {
        if (!isReady() || bitmap == null) {
            return parseResult(null, 0);
        }
        timer.start();
        String json = getAlgorithm().processBitmap(bitmap, "bitmap", EXPECTED_WIDTH, false);
        return parseResult(json, timer.elapsed());
    }

    /** The algorithm's raw JSON for a bitmap; "" when the engine is not ready or reads nothing. */
    public synchronized String recognizeJson(Bitmap bitmap) {
        if (!isReady() || bitmap == null) {
            return "";
        }
        String json = getAlgorithm().processBitmap(bitmap, "bitmap", EXPECTED_WIDTH, false);
        return TextUtils.isEmpty(json) || json.equalsIgnoreCase("null") ? "" : json;
    }

    public static CnOcrEngine getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final CnOcrEngine INSTANCE = new CnOcrEngine();
    }
}
