/*
 * Runs on-device OCR on a camera JPEG, then either turns the recognised words into receivers and
 * sends them to cloud calibration, or hands the image to cloud OCR. doOCRInBackground queues
 * ocrByMayi, which decodes a Bitmap for AntImageOCREngine. doMilaVanOCRInBackground posts
 * doMilaVanOCR, which feeds raw bytes to CnOcrEngine and continues in extractMobilesAndCalibrate.
 * All state is static and shared by both paths. A task from either path clears
 * taskSubmitTimeStamp, and the telemetry reads cloudOcrType from the latest ocrResult call. init
 * must run before doMilaVanOCRInBackground, because that path posts to the handler init creates.
 */
package com.milavan.station.ocr.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.calibrate.Matcher;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.engine.AntImageOCREngine;
import com.milavan.station.checkin.ocr.event.OCRExtractionResultEvent;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.util.BitmapUtils;
import com.milavan.station.ocr.util.CNOcrConfig;
import com.milavan.station.ocr.util.CostTimeHelper;
import com.milavan.station.ocr.util.MobileUtil;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.OCRImageAndWordPositionKeeper;
import com.milavan.station.ocr.util.OCRImageUploader;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;
import com.dalsania.cnocr.algorithm.CnOcrEngine;
import com.dalsania.cnocr.model.OCRResult;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.QueueType;
import com.taobao.android.dispatchqueue.queue.CustomQueue;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static-only service with two local OCR paths. doOCRInBackground runs ocrByMayi on a serial
 * queue. doMilaVanOCRInBackground runs CnOcrEngine on the handler thread that init() creates.
 */
public class LocalOCRService {
    public static final String MODULE = "OCR_MODULE";
    public final static String TAG = "LocalOCRService";

    private static Queue queue = null;
    /**
     * Milliseconds a serial-queue task may stay outstanding before the next submission destroys
     * and replaces the queue.
     */
    private static long shutDownThreshold = 3000;
    /**
     * Set when doOCRInBackground queues a task and reset to 0 when a task from either path
     * finishes; 0 means no outstanding task for the timeout check.
     */
    private static long taskSubmitTimeStamp;
    /**
     * Counts handler tasks that are posted but not yet finished; doMilaVanOCRInBackground drops
     * new frames while it is above zero.
     */
    private static AtomicInteger size = new AtomicInteger(0);

    /**
     * Written by ocrResult: 1 for subCode -205, 2 for -206, -209 or -210, and 0 otherwise; only
     * the LocalOCRMilaVan telemetry reads it, so it holds the outcome of the most recent call.
     */
    private static int cloudOcrType = 0;

    /**
     * Bound to the looper of the thread init starts; null before init and after deinit.
     */
    private static Handler handler;

    /**
     * Both callers here pass inputType 2; it is forwarded unchanged.
     */
    public static void calibrateWords(final String traceId, final String mailNO, final List<String> words, final int inputType) {
        cloudCalibrate(traceId, mailNO, words, inputType);
    }

    private static void cloudCalibrate(final String traceId, final String mailNO, final List<String> words, final int inputType) {
        // A null or empty list still calls the service, with a null payload instead of JSON.
        if (words == null || words.isEmpty()) {
            CloudCalibrationService.calibrate(traceId, mailNO, null, inputType, words);
            return;
        }
        // For words ["a","b"] the payload is {"ret":[{"word":"a"},{"word":"b"}],"mailNo":mailNO},
        // in list order.
        JSONObject result = new JSONObject();
        JSONArray array = new JSONArray();
        for (String word: words) {
            JSONObject item = new JSONObject();
            item.put("word", word);
            array.add(item);
        }
        result.put("ret", array);
        result.put("mailNo", mailNO);
        CloudCalibrationService.calibrate(traceId, mailNO, result.toJSONString(), inputType, words);
    }

    private static void localCalibrate(String traceId, String mailNO, List<String> words, int inputType) {
    }

    /**
     * Quits the looper, which ends the thread. doMilaVanOCRInBackground needs init() again
     * afterwards.
     */
    public static void deinit() {
        // The null check makes repeated deinit calls, or a call before init, do nothing.
        if (handler != null) {
            handler.getLooper().quit();
            handler = null;
            // Quitting the looper discards posted messages, so their decrements never run;
            // resetting here lets the next handler accept frames.
            size.set(0);
        }
    }

    /**
     * Skips Bitmap decoding and gives the bytes straight to CnOcrEngine, so
     * extractMobilesAndCalibrate receives a null bitmap. A null or empty array is only logged, and
     * nothing goes to the cloud.
     */
    private static void doMilaVanOCR(Context context, String traceId, byte[] jpeg) {
        XOneEvent.i("ocr_local_milavan");
        String mailNO = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);
        if (jpeg == null || jpeg.length == 0) {
            UTHelper.commit("LocalOCRServiceDecodeJPEGNull", "traceId", traceId);
            OCRBuried.getInstance().event("LocalOCRServiceDecodeJPEGNull", mailNO, "traceId", traceId);
            return;
        }


        OCRResult ocrResult = CnOcrEngine.getInstance().ocr(jpeg, jpeg.length);

        XOneEvent.o("ocr_local_milavan", mailNO, traceId, true, Collections.emptyMap());
        CostTimeHelper.ocr(traceId, mailNO, CostTimeHelper.cnOcrMethod(ocrResult.code, ocrResult.subCode), ocrResult.costTime);
        TLogWrapper.logi(MODULE, TAG, "doMilaVanOCR: costTime : " + ocrResult.costTime + " , " + ocrResult.ocrResult);
        // The engine's mobiles list serves as the word list, so only its phone candidates reach
        // filtering, extraction and calibration.
        extractMobilesAndCalibrate(traceId, jpeg, mailNO, null, ocrResult, ocrResult.mobiles);
    }

    public static void doMilaVanOCRInBackground(final Context context, final String traceId, final byte[] jpeg) {
        // skip while a task is still pending
        if (size.get() > 0) {
            return;
        }
        size.incrementAndGet();
        // The runnable runs on the HandlerThread, one message at a time.
        handler.post(() -> {
            doMilaVanOCR(context, traceId, jpeg);
            // Clears the timestamp that the serial-queue path uses for its timeout check.
            taskSubmitTimeStamp = 0L;
            OCRImageUploader.uploadInBackground(jpeg, traceId);
            // Keeps the counter at zero or above, for example when deinit reset it to 0 while this
            // task was running and the decrement would give -1.
            if (size.decrementAndGet() < 0) {
                size.set(0);
            }
        });
    }

    public static void doOCR(Context context, String traceId, byte[] jpeg, boolean isBackupFrame) {
        ocrByMayi(context, traceId, jpeg, isBackupFrame);
    }

    public static void doOCRInBackground(final Context context, final String traceId, final byte[] jpeg, final boolean isBackupFrame) {
        // Created lazily on first use; SERIAL means queued frames run one after another.
        if (queue == null) {
            queue = new CustomQueue("LocalOCR", QueueType.SERIAL);
        }
        // replace the queue if the previous task has been running too long
        if (taskSubmitTimeStamp != 0 && System.currentTimeMillis() - taskSubmitTimeStamp > shutDownThreshold) {
            // Destroy uses a zero wait. Example: a stamp of 1000 ms and a new frame at 4500 ms
            // give 3500 > 3000, so the new frame goes onto a fresh queue.
            queue.destroy(0, TimeUnit.MILLISECONDS);
            queue = new CustomQueue("LocalOCR", QueueType.SERIAL);
            UTHelper.commit("LocalOCRShutQueue", "traceId", traceId);
            OCRBuried.getInstance().event("LocalOCRShutQueue", OCRManager.getMailNO(), "traceId", traceId);
        }
        // The stamp is taken at submission, so time spent waiting in the queue also counts toward
        // the threshold.
        taskSubmitTimeStamp = System.currentTimeMillis();
        queue.async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                doOCR(context, traceId, jpeg, isBackupFrame);
                taskSubmitTimeStamp = 0L;
                OCRImageUploader.uploadInBackground(jpeg, traceId);
                return null;
            }
        });
    }

    /**
     * Both local paths report through this method; subscribers on the default EventBus receive the
     * receivers together with traceId and the backup-frame flag.
     */
    public static void extractMobiles(String traceId, String mailNO, List<String> words, int inputType, boolean isBackupFrame) {
        List<OCRReceiver> ret = MobileUtil.extractReceivers(words, inputType);
        OCRExtractionResultEvent event = new OCRExtractionResultEvent(mailNO, ret);
        event.traceId = traceId;
        event.setBackupFrame(isBackupFrame);
        EventBus.getDefault().post(event);
    }

    /**
     * Goes to cloud OCR only when ocrResult reports an unusable local result and the local run was
     * faster than CNOcrConfig's limit. Otherwise the local words are used, even if empty. Example
     * with a 1000 ms limit: no words after 300 ms goes to the cloud, but no words after 1500 ms
     * goes down the local branch.
     */
    private static void extractMobilesAndCalibrate(String traceId, final byte[] jpeg, String mailNO, final Bitmap bitmap, OCRResult ocrResult, List<String> words) {
        boolean cloudOcr = false;
        // ocrResult runs first and always updates cloudOcrType, even when the cost check then
        // picks the local branch.
        if (ocrResult(ocrResult, words) && ocrResult.costTime < CNOcrConfig.getMaxLocalOCRCostTimeThatCanGoCloud()) {
            cloudOcr = true;
            BitmapUtils.recycle(bitmap);
            CloudOCRService.ocr(jpeg, traceId, null);
        } else {
            // Sensitive mobiles are removed before filterWords, so the mail-number filter sees the
            // reduced list.
            if (OCRConfigUtility.removeSensitiveMobileIfExistDesensitizedMobile()) {
                words = removeSensitiveMobileIfExistDesensitizedMobile(words);
            }
            words = filterWords(words, mailNO);
            // Word positions are stored before the event is posted, keyed by mailNO.
            OCRImageAndWordPositionKeeper.parseLocalOCRResult(mailNO, jpeg, bitmap, ocrResult);
            extractMobiles(traceId, mailNO, words, MobileInputType.LOCAL_OCR_EXTRACT.getCode(), false);
            calibrateWords(traceId, mailNO, words, 2);
        }

        // Sent in both branches. words holds the filtered list in the local branch and the
        // unfiltered engine list in the cloud branch.
        UTHelper.commit("LocalOCRMilaVan", "traceId", traceId,
                "mailNO", mailNO,
                "words", words,
                "result", ocrResult.ocrResult,
                "ocrVersion", CnOcrEngine.getInstance().getVersion(),
                "costTime", ocrResult.costTime,
                "cloudOcr", cloudOcr,
                "cloudOcrType", cloudOcrType,
                "platform", Platform.PDA.getName());
        OCRBuried.getInstance().event("LocalOCRMilaVan", mailNO, "traceId", traceId,
                "words", words,
                "result", ocrResult.ocrResult,
                "ocrVersion", CnOcrEngine.getInstance().getVersion(),
                "costTime", ocrResult.costTime,
                "cloudOcr", cloudOcr,
                "cloudOcrType", cloudOcrType,
                "platform", Platform.PDA.getName());
    }

    // keeps only the words that differ enough from the mail number
    private static List<String> filterWords(List<String> words, String mailNO) {
        // A null or empty mailNO or word list returns the same list object unfiltered.
        if (mailNO == null || mailNO.length() == 0 || words == null || words.size() == 0) {
            return words;
        }
        int len = mailNO.length();
        List<String> ret = new ArrayList<>();
        for (String word : words) {
            // len / 3 is integer division: a 12-character mailNO needs a distance above 4, and a
            // 2-character one keeps any word with a distance above 0.
            if (Matcher.dis(word, mailNO) > len / 3) {
                ret.add(word);
            }
        }
        return ret;
    }

    public static void init() {
        // Quits any previous looper first, so repeated init calls leave one live handler thread.
        deinit();
        // -19 is an Android thread priority more favourable than the default 0.
        HandlerThread thread = new HandlerThread("LocalOCRService", -19);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * A backup frame only posts extracted receivers, with no calibration and no cloud call. Any
     * other frame takes the local branch if it has words, if OCR took at least the cost limit, or
     * if the JPEG is at least the size limit in KB times 1024; otherwise it goes to the cloud.
     * Example with limits 1000 ms and 100 KB: no words in 200 ms from an 80 KB JPEG goes to the
     * cloud, but a 120 KB JPEG stays local.
     */
    private static void ocrByMayi(Context context, String traceId, byte[] jpeg, boolean isBackupFrame) {
        XOneEvent.i("ocr_local_mayi");
        String mailNO = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);

        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            UTHelper.commit("LocalOCRServiceDecodeJPEGNull", "traceId", traceId);
            OCRBuried.getInstance().event("LocalOCRServiceDecodeJPEGNull", mailNO, "traceId", traceId);
            return;
        }
        AntImageOCREngine.Result result;
        // The config flag picks between the named model instance and the default one.
        if (OCRConfigUtility.isUseNewModel()) {
            result = AntImageOCREngine.getInstance(context, "480_fast_and_accurate").ocr(bitmap);
        } else {
            result = AntImageOCREngine.getInstance(context).ocr(bitmap);
        }
        List<String> words = result.words;

        CostTimeHelper.ocr(traceId, mailNO, "ocr_mayi", result.costTime);

        XOneEvent.o("ocr_local_mayi", mailNO, traceId, true, Collections.emptyMap());
        if (isBackupFrame) {
            // The bitmap is not used after recognition on backup frames, so it is freed here; the
            // local branch instead passes it on to parseLocalOCRResult.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            extractMobiles(traceId, mailNO, words, MobileInputType.LOCAL_OCR_EXTRACT.getCode(), true);
        } else if (words != null && !words.isEmpty() || result.costTime >= OCRConfigUtility.getMaxLocalOCRCostTimeThatCanGoCloud()
                || jpeg.length >= OCRConfigUtility.getMaxImageSizeThatCanGoCloudAfterLocalOCR() * 1024) {

            if (OCRConfigUtility.removeSensitiveMobileIfExistDesensitizedMobile()) {
                words = removeSensitiveMobileIfExistDesensitizedMobile(words);
            }
            words = filterWords(words, mailNO);
            OCRImageAndWordPositionKeeper.parseLocalOCRResult(mailNO, jpeg, bitmap, result);
            extractMobiles(traceId, mailNO, words, MobileInputType.LOCAL_OCR_EXTRACT.getCode(), false);
            calibrateWords(traceId, mailNO, words, 2);
        } else {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            CloudOCRService.ocr(jpeg, traceId, null);
        }
        // words holds the filtered list only when the local branch ran.
        UTHelper.commit("LocalOCR", "traceId", traceId, "mailNO", mailNO, "words", words, "costTime", result.costTime, "isBackupFrame", isBackupFrame);
        OCRBuried.getInstance().event("LocalOCR", mailNO, "traceId", traceId, "words", words, "costTime", result.costTime, "isBackupFrame", isBackupFrame);
    }

    /**
     * Returns true when a CnOcrEngine result should go to cloud OCR. The subCode rules are checked
     * first, then it looks for usable words.
     */
    public static boolean ocrResult(OCRResult result, List<String> words) {
        // some engine failure codes fall back to cloud OCR unless the edge option is enabled
        if (result.subCode == -205 && !CNOcrConfig.isOpenUseEdgeEncrypt()) {
            cloudOcrType = 1;
            return true;
        }
        if ((result.subCode == -206 || result.subCode == -209 || result.subCode == -210) && !CNOcrConfig.isOpenUseEdgeVirtual()) {
            cloudOcrType = 2;
            return true;
        }
        cloudOcrType = 0;
        // The default case also resets cloudOcrType to 0, so a stale failure type is not reported
        // for a later frame.
        return words == null || words.isEmpty() || MobileUtil.filterMobileIsEmpty(words);
    }

    /**
     * Changes the given list in place and returns it. If it contains any desensitized mobile,
     * every full mobile is removed, duplicates included; if not, nothing changes.
     */
    private static List<String> removeSensitiveMobileIfExistDesensitizedMobile(List<String> inputText) {
        if (inputText == null || inputText.isEmpty()) {
            return inputText;
        }
        List<String> mobiles = new ArrayList<>();
        List<String> desensitizedMobiles = new ArrayList<>();
        for (String text : inputText) {
            if (MobileUtil.isMobile(text)) {
                mobiles.add(text);
            } else if (MobileUtil.isDesensitizedMobile(text)) {
                desensitizedMobiles.add(text);
            }
        }
        if (!desensitizedMobiles.isEmpty()) {
            inputText.removeAll(mobiles);
        }
        return inputText;
    }
}
