/*
 * Runs on-device recognition on a JPEG frame and pairs the result with an open request for the
 * same traceId, whichever of the two arrives first. preOcrRecognition decodes and recognizes the
 * frame, then wraps it in a Result. If open already left a marker in cyclicCache, that Result's
 * callback fires at once; otherwise the Result is parked in resultCache. open(traceId) either
 * fires a parked Result or leaves that marker. Both caches hold three entries, so a fourth pending
 * traceId evicts the least recently used one, and an evicted Result never fires.
 */
package com.milavan.station.checkin.ocr.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.milavan.station.checkin.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;
import com.dalsania.cnocr.algorithm.CnOcrEngine;
import com.dalsania.cnocr.model.OCRResult;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class PreOcrRecognition {
    public static final String TAG = "PreOcrRecognition";

    /**
     * Finished results waiting for open, keyed by traceId.
     */
    private static final LruCache<String, Result> resultCache;
    /**
     * TraceIds whose open arrived before recognition finished; the value is only a marker.
     */
    private static final LruCache<String, Boolean> cyclicCache;

    static {
        resultCache = new LruCache<>(3);
        cyclicCache = new LruCache<>(3);
    }

    public static class Result {
        public String traceId;
        public String mailNo;
        public OCRResult result;
        /**
         * Weakly held, so get() may return null once the bitmap is garbage collected, while jpeg
         * still keeps the source bytes.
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
            // Stamped at construction, that is, once recognition has finished rather than when the
            // frame was captured.
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * With a null callback this does nothing, and the Result is dropped.
         */
        public void open() {
            if (callback != null)
                callback.callback(this);
        }
    }

    public interface Callback {
        void callback(Result result);
    }

    public static void preOcrRecognition(final Context context, final String traceId,
                                               final byte[] data,
                                               final boolean isBackupFrame,
                                               final Callback callback) {
        XOneEvent.i("ocr_local_milavan");
        final String mailNo = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        // An undecodable frame is only reported to both trackers and nothing is cached, so a
        // marker left by an earlier open stays in cyclicCache.
        if (bm == null) {
            UTHelper.commit("LocalOCRServiceDecodeJPEGNull", new Object[]{"traceId", traceId});
            OCRBuried.getInstance().event("LocalOCRServiceDecodeJPEGNull", mailNo, new Object[]{
                "traceId", traceId
            });
            return;
        }

        OCRResult result = CnOcrEngine.getInstance().recognize(bm);

        XOneEvent.o("ocr_local_milavan",
            mailNo,
            traceId,
            true,
            Collections.emptyMap());

        Result mResult = new Result(traceId, mailNo, result, bm, data, isBackupFrame, callback);

        // the result is opened at once if open() was already requested for this traceId
        if (cyclicCache.get(traceId) != null && cyclicCache.remove(traceId)) {
            mResult.open();
        } else {
            resultCache.put(traceId, mResult);
        }
    }

    public static void open(String traceId) {
        // A hit is removed before firing, so a second open for the same traceId only leaves a
        // marker.
        if (resultCache.get(traceId) != null) {
            resultCache.remove(traceId).open();
        } else {
            // The marker makes a later preOcrRecognition with this traceId fire immediately
            // instead of caching its result.
            cyclicCache.put(traceId, true);
        }
    }
}
