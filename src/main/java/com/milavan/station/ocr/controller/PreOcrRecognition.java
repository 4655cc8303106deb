/*
 * Runs on-device recognition on a JPEG frame and fires its callback only once both the recognition
 * has finished and open has been called for the same traceId, in either order. Whichever side
 * arrives first leaves an entry in a three-entry LruCache: open puts a flag in cyclicCache,
 * recognition puts its Result in resultCache. The later side removes that entry and fires the
 * callback. If a fourth traceId evicts an early entry, the later side finds nothing and stores its
 * own entry instead.
 */
package com.milavan.station.ocr.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;
import com.dalsania.cnocr.algorithm.CnOcrEngine;
import com.dalsania.cnocr.model.OCRResult;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class PreOcrRecognition {

    static public class Result {
        public String traceId;
        public String mailNo;
        public OCRResult result;
        /**
         * The bitmap is weakly held and may be collected, while the jpeg bytes stay strongly
         * referenced.
         */
        public WeakReference<Bitmap> bitmap;
        public byte[] jpeg;
        public boolean isBackupFrame;
        public Callback callback;
        public long timestamp;

        public Result(String traceId, String mailNo, OCRResult result, Bitmap bitmap, byte[] jpeg, boolean isBackupFrame, Callback callback) {
            this.traceId = traceId;
            this.mailNo = mailNo;
            this.result = result;
            this.bitmap = new WeakReference<>(bitmap);
            this.jpeg = jpeg;
            this.isBackupFrame = isBackupFrame;
            this.callback = callback;
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * Does nothing when no callback was given.
         */
        public void open() {
            if (callback != null) {
                callback.callback(this);
            }
        }
    }

    public static final String TAG = "PreOcrRecognition";

    private static final LruCache<String, Boolean> cyclicCache = new LruCache<>(3);
    private static final LruCache<String, Result> resultCache = new LruCache<>(3);

    static public interface Callback {
        public void callback(Result result);
    }

    public static void open(String traceId) {
        // Recognition already finished, so the stored result is taken out and delivered; otherwise
        // a flag waits for the result.
        if (resultCache.get(traceId) != null) {
            Result result = resultCache.remove(traceId);
            result.open();
        } else {
            cyclicCache.put(traceId, true);
        }
    }

    public static void preOcrRecognition(Context context, String traceId, byte[] jpeg, boolean isBackupFrame, Callback callback) {

        XOneEvent.i("ocr_local_milavan");
        String mailNo = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // On a decode failure nothing is cached, so a waiting open flag for this traceId stays in
        // cyclicCache until evicted.
        if (bitmap == null) {
            UTHelper.commit("LocalOCRServiceDecodeJPEGNull", "traceId", traceId);
            OCRBuried.getInstance().event("LocalOCRServiceDecodeJPEGNull", mailNo, "traceId", traceId);
            return;
        }
        OCRResult result = CnOcrEngine.getInstance().recognize(bitmap);
        XOneEvent.o("ocr_local_milavan", mailNo, traceId, true, Collections.emptyMap());

        Result result1 = new Result(traceId, mailNo, result, bitmap, jpeg, isBackupFrame, callback);

        // remove returns the stored Boolean, which is unboxed; the get check keeps a missing entry
        // from unboxing null.
        if (cyclicCache.get(traceId) != null && cyclicCache.remove(traceId)) {
            result1.open();
        } else {
            resultCache.put(traceId, result1);
        }
    }

}
