/*
 * Runs on-device OCR on bitmaps and returns the recognised labels, the raw engine result and the
 * time the run took. One static instance is shared. getInstance(context) creates it once from the
 * fixed "pda_phone_num" model directory. getInstance(context, dir) replaces it whenever the
 * requested directory differs, releasing the old engine first. Both constructors need
 * READ_EXTERNAL_STORAGE. Without that permission, or when init fails, ocrEngine stays null and
 * ocr() returns an empty word list while logging events through UTHelper, OCRBuried and XOneEvent.
 */
package com.milavan.station.ocr.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.AlgoResult;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.util.FileUtils;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AntImageOCREngine {
    private static final String TAG = "AntImageOCREngine";
    private static AntImageOCREngine instance;
    private OCR ocrEngine = null;
    /**
     * When the engine is null, result stays null, so the returned Result has an empty word list, a
     * null raw result and a near-zero cost. Null labels are skipped, and the remaining words keep
     * the engine's order.
     */
    public Result ocr(Bitmap bitmap) {
        long startTime = System.currentTimeMillis();
        OCR.Result result = null;
        long costTime = 0;
        if (ocrEngine != null) {
            result = ocrEngine.run(bitmap, null, 0, false, null);
        } else {
            UTHelper.commit("AntImageOCREngineOCREngineIsNull");
            OCRBuried.getInstance().event("AntImageOCREngineOCREngineIsNull");
        }
        costTime = System.currentTimeMillis() - startTime;
        List<String> words = new ArrayList<>();
        if (result != null && result.algoResults != null) {
            for (AlgoResult algoResult : result.algoResults) {
                String word = algoResult.label;
                if (word != null) {
                    words.add(word);
                }
            }
        }
        return new Result(words, result, costTime);
    }
    /**
     * The local dir shadows the field declared further down, so an instance built here keeps a
     * null dir field. As a result, getInstance(context, dir) replaces such an instance for any
     * non-null dir.
     */
    public AntImageOCREngine(Context context) {
        String dir = null;
        if (!checkCameraPermission(context)) {
            UTHelper.commit("AntImageOCREngineInitFailLackPermission");
            OCRBuried.getInstance().event("AntImageOCREngineInitFailLackPermission");
        } else {
            XOneEvent.i("local_ocr_init");
            ocrEngine = new OCR();
            dir = "pda_phone_num";
            String[] paths = FileUtils.getFilePaths(context, dir);
            OCR.Options opts = new OCR.Options();
            opts.xnnConfig = "common:cpunum=2,common:xnnnextgen=1|xNNSec:enginenames=xInt8$";
            // On init failure the engine is released and set to null, which is what makes isReady
            // report false. No success event is sent to UTHelper or OCRBuried on this path, unlike
            // the directory-taking constructor.
            if (!ocrEngine.init("milavan", "", paths, opts)) {
                ocrEngine.release();
                ocrEngine = null;
                UTHelper.commit("AntImageOCREngineInitFail");
                OCRBuried.getInstance().event("AntImageOCREngineInitFail");
                XOneEvent.o("local_ocr_init", "", "", false, Collections.emptyMap());
            } else {
                XOneEvent.o("local_ocr_init", "", "", true, Collections.emptyMap());
            }
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is granted; no camera permission is checked.
     */
    private boolean checkCameraPermission(Context context) {
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        int perm = ContextCompat.checkSelfPermission(context, permission);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * The instance is created on the first call only. Later calls return the existing instance
     * whatever context is passed, including one that getInstance(context, dir) built from another
     * directory.
     */
    public static AntImageOCREngine getInstance(Context context) {
        if (instance == null) {
            instance = new AntImageOCREngine(context);
        }
        return instance;
    }
    /**
     * getInstance never returns null here, so the result depends only on ocrEngine. Calling this
     * before any instance exists builds one, which runs model loading.
     */
    public static boolean isReady(Context context) {
        return getInstance(context) != null && getInstance(context).ocrEngine != null;
    }

    /**
     * Holds the labels in engine order, the raw engine result (which can be null) and the run time
     * in milliseconds.
     */
    public static class Result {
        public List<String> words;
        public OCR.Result result;
        public long costTime;

        public Result(List<String> words, OCR.Result result, long costTime) {
            this.words = words;
            this.result = result;
            this.costTime = costTime;
        }

        public Result() {
        }
    }

    // model directory used by this engine
    private String dir;
    /**
     * Works like the first constructor but keeps the given directory in the field and also reports
     * success to UTHelper and OCRBuried.
     */
    public AntImageOCREngine(Context context, String inputdir) {
        dir = inputdir;
        if (!checkCameraPermission(context)) {
            UTHelper.commit("AntImageOCREngineInitFailLackPermission");
            OCRBuried.getInstance().event("AntImageOCREngineInitFailLackPermission");
        } else {
            XOneEvent.i("local_ocr_init_new_model");
            ocrEngine = new OCR();
            String[] paths = FileUtils.getFilePaths(context, dir);
            OCR.Options opts = new OCR.Options();
            opts.xnnConfig = "common:cpunum=2,common:xnnnextgen=1|xNNSec:enginenames=xInt8$";
            if (!ocrEngine.init("milavan", "", paths, opts)) {
                ocrEngine.release();
                ocrEngine = null;
                UTHelper.commit("AntImageOCREngineInitFail");
                OCRBuried.getInstance().event("AntImageOCREngineInitFail");
                XOneEvent.o("local_ocr_init_new_model", "", "", false, Collections.emptyMap());
            } else{
                UTHelper.commit("AntImageOCREngineInitSuccess");
                OCRBuried.getInstance().event("AntImageOCREngineInitSuccess");
                XOneEvent.o("local_ocr_init_new_model", "", "", true, Collections.emptyMap());
            }
        }
    }

    public static AntImageOCREngine getInstance(Context context, String inputdir) {
        // TextUtils.equals treats two nulls as equal. For example, if the instance was built with
        // "a" and this is called with "b", the old engine is released and a new instance is loaded
        // from "b". Anyone still holding the old instance then has a null engine, so its ocr()
        // logs the null-engine event.
        if (instance == null || !TextUtils.equals(instance.dir, inputdir)) {
            if (instance != null && instance.ocrEngine != null) {
                instance.ocrEngine.release();
                instance.ocrEngine = null;
            }
            instance = new AntImageOCREngine(context, inputdir);
        }
        return instance;
    }
}
