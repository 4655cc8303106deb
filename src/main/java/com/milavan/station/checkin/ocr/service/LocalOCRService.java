/*
 * Runs on-device OCR on one JPEG frame for a parcel check-in, decides from the engine result
 * whether to keep the recognised phone words locally or send the whole image to cloud OCR, and on
 * the local path posts the extracted receivers on the EventBus and sends the words to cloud
 * calibration. Two background entry points lead to doMilaVanOCR: a HandlerThread made by init(),
 * which accepts one task at a time, and a serial dispatch queue that is replaced when a task has
 * been pending too long. All state is static and shared by every caller: handler, queue,
 * taskSubmitTimeStamp, size and cloudOcrType, which ocrResult() writes and the statistics commit
 * later reads.
 */
package com.milavan.station.checkin.ocr.service;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.model.OcrResultForStatistics;
import com.milavan.station.checkin.ocr.calibrate.Matcher;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.event.OCRExtractionResultEvent;
import com.milavan.station.checkin.ocr.util.CNOcrConfig;
import com.milavan.station.checkin.ocr.util.MobileUtil;
import com.milavan.station.checkin.ocr.util.OCRConfigUtility;
import com.milavan.station.checkin.ocr.util.OCRImageAndWordPositionKeeper;
import com.milavan.station.checkin.ocr.util.OCRTraceIdHelper;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.model.StreamOCRResult;
import com.milavan.station.ocr.stream.ztld.BA1ZltdHelper;
import com.milavan.station.ocr.util.StreamOcrCostTimePda;
import com.milavan.station.ocr.util.UTHelper;
import com.dalsania.cnocr.algorithm.CnOcrEngine;
import com.dalsania.cnocr.model.AlgoResult;
import com.dalsania.cnocr.model.OCRResult;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.QueueType;
import com.taobao.android.dispatchqueue.queue.CustomQueue;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.OcrCostTracker;

public class LocalOCRService {
    /**
     * Milliseconds, compared with System.currentTimeMillis() minus taskSubmitTimeStamp: a queue
     * task submitted more than this long ago that has not cleared the timestamp causes the queue
     * to be replaced.
     */
    private static final long shutDownThreshold = 3000;
    private static Handler handler;
    private static Queue queue;
    private static long taskSubmitTimeStamp;
    /**
     * Count of handler tasks posted but not yet finished; doMilaVanOCRInBackground drops a frame
     * whenever it is above zero, so at most one such task is pending.
     */
    private static final AtomicInteger size = new AtomicInteger(0);
    public static final String MODULE = "OCR_MODULE";
    public static final String TAG = "LocalOCRService";
    //云识别类型
    private static int cloudOcrType = 0;

    /**
     * Sends the words as {"ret":[{"word":w},...],"mailNo":mailNo}; for words ["a","b"] the payload
     * is {"ret":[{"word":"a"},{"word":"b"}],"mailNo":...}. A null or empty list sends a null
     * payload instead of an empty array.
     */
    private static void cloudCalibrate(String traceId,
                                       String mailNo, String barcode,
                                       List<String> words, String cpCode, String cpId, String recNames) {
        if (words == null || words.isEmpty()) {
            CloudCalibrationService.calibrate(traceId, mailNo, barcode, null, cpCode, cpId, "supportEncryptCheckin,supportFoldShow,supportNewVirtual,supportWaybillEncryptInfo,checkInModeBroad", recNames, null);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (String w : words) {
            JSONObject obj = new JSONObject();
            obj.put("word", w);
            jsonArray.add(obj);
        }
        jsonObject.put("ret", jsonArray);
        jsonObject.put("mailNo", mailNo);
        CloudCalibrationService.calibrate(traceId, mailNo, barcode, jsonObject.toJSONString(), cpCode, cpId, "supportEncryptCheckin,supportFoldShow,supportNewVirtual,supportWaybillEncryptInfo,checkInModeBroad", recNames, null);
    }

    /**
     * Quits the looper and drops the handler. After this, doMilaVanOCRInBackground needs init()
     * again before it can post.
     */
    public static void deinit() {
        if (handler != null) {
            // Quitting the looper discards any task still waiting in its queue, so that task's
            // finally block never runs; the count is reset so the next post after init() is not
            // refused.
            handler.getLooper().quit();
            handler = null;
            size.set(0);
        }
    }

    /**
     * The from argument is only logged: 1 means posted through doMilaVanOCRInBackground, 2 means
     * called through doOCR. An empty image is logged and reported, and nothing is recognised.
     */
    private static void doMilaVanOCR(int from, String traceId, byte[] jpeg) {
        // The mail number is taken from the trace id before the empty-image check so it is
        // available to the logs either way.
        String mailNO = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);
        if (jpeg == null || jpeg.length == 0) {
            TLogWrapper.loge("StationCheckIn", "-doOCR-", "jpeg == null || jpeg.length == 0 traceId: " + traceId);
            UTHelper.commit("LocalOCRServiceDecodeJPEGNull", "traceId", traceId);
            return;
        }
        //流式OCR传参
        StreamOcrCostTimePda.ocrStreamHandleQueryResult();
        // Only Android 7.0 and later run recognition on the device; older versions send the full
        // image to cloud OCR and record forceCloudOcr as true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StreamOCRResult streamOCRResult = BA1ZltdHelper.getInstance().getFinalResult(2, jpeg);
            OCRResult ocrResult = streamOCRResult.getOcrResult();
            // When the stream helper yields no OCRResult, the single-frame engine recognises the
            // same JPEG, so the code below always has a result to read.
            if (ocrResult == null) {
                // 流式光量子都拿不到结果，强制走单帧兜底
                ocrResult = CnOcrEngine.getInstance().recognize(jpeg, jpeg.length);
            }
            //流式OCR传参
            StreamOcrCostTimePda.ocrStreamCostTime(mailNO, OcrCostTracker.ocrTypeFor(ocrResult.code, ocrResult.subCode), ocrResult.costTime, -1, ocrResult.subCode);
            StreamOcrCostTimePda.ocrStreamTag(streamOCRResult.isQOcr(), streamOCRResult.isAfterQueryMailNo(), ocrResult.recNames);
            OcrCostTracker.recordStep(traceId, mailNO, OcrCostTracker.ocrTypeFor(ocrResult.code, ocrResult.subCode), ocrResult.costTime);
            TLogWrapper.logi("StationCheckIn", "LocalOCRService", "doMilaVanOCR costTime: " + ocrResult.costTime + " from: " + from + " , " + ocrResult.ocrResult);
            // The engine's own mobiles list is passed on as the words, so later filtering may
            // change ocrResult.mobiles as well.
            extractMobilesAndCalibrate(traceId, jpeg, mailNO, ocrResult, ocrResult.mobiles);
        } else {
            CloudOCRService.ocr(jpeg, traceId, null);
            TLogWrapper.logi("StationCheckIn", "LocalOCRService", "< 7.0 doMilaVanOCR: traceId: " + traceId + " from: " + from);
            String platformName = Platform.PDA.getName();
            UTHelper.commit("LocalOCRMilaVan", "traceId", traceId, "mailNO", mailNO, "forceCloudOcr", true, "platform", platformName);
        }
    }

    public static void doMilaVanOCRInBackground(final Context context, final String traceId, final byte[] jpeg) {
        // A frame that arrives while another is pending or running is logged and dropped, not
        // queued. handler must already be set by init().
        if (size.get() > 0) {
            TLogWrapper.loge("StationCheckIn", "-doOCR-", "size.get() > 0 traceId: " + traceId);
            return;
        }
        size.incrementAndGet();
        handler.post(() -> {
            try {
                doMilaVanOCR(1, traceId, jpeg);
            } finally {
                // Clears the timestamp also used by doOCRInBackground's watchdog, even though only
                // that method sets it.
                taskSubmitTimeStamp = 0;
                // deinit may already have reset the count while this task ran.
                if (size.decrementAndGet() < 0) {
                    size.set(0);
                }
            }
        });
    }

    /**
     * Runs recognition synchronously on the caller's thread; the value 2 only marks this path in
     * the log.
     */
    public static void doOCR(Context context, final String traceId, final byte[] jpeg, final boolean isEncryptFrame) {
        doMilaVanOCR(2, traceId, jpeg);
    }

    public static void doOCRInBackground(final Context context,
                                         final String traceId,
                                         final byte[] jpeg,
                                         final boolean isEncryptFrame) {
        // The serial queue is created lazily on first use, so tasks submitted here run one after
        // another.
        if (queue == null) {
            queue = new CustomQueue("LocalOCR", QueueType.SERIAL);
        }
        // A non-zero timestamp means the last submitted task has not finished. If it was submitted
        // at 10000 ms and now is 13500 ms, 3500 > 3000, so the queue is destroyed with no wait and
        // replaced; at 12000 ms the new task simply waits behind it.
        if (taskSubmitTimeStamp != 0 && System.currentTimeMillis() - taskSubmitTimeStamp > shutDownThreshold) {
            queue.destroy(0, TimeUnit.MILLISECONDS);
            queue = new CustomQueue("LocalOCR", QueueType.SERIAL);
            //增加埋点
            UTHelper.commit("LocalOCRShutQueue", "traceId", traceId);
        }
        // Each submission overwrites the timestamp, and the task clears it to 0 when done.
        taskSubmitTimeStamp = System.currentTimeMillis();
        queue.async(() -> {
            doOCR(context, traceId, jpeg, isEncryptFrame);
            taskSubmitTimeStamp = 0;
            return null;
        });
    }

    /**
     * Converts the words into receivers by input type and delivers them to subscribers of the
     * default EventBus, tagged with the trace id and the backup-frame flag.
     */
    public static void extractMobiles(String traceId, String mailNO, List<String> words, int type, boolean isEncryptFrame) {
        List<OCRReceiver> receivers = MobileUtil.extractReceivers(words, type);
        OCRExtractionResultEvent event = new OCRExtractionResultEvent(mailNO, receivers);
        event.traceId = traceId;
        //标记是否是兜底帧
        event.setBackupFrame(isEncryptFrame);
        EventBus.getDefault().post(event);
    }

    private static void extractMobilesAndCalibrate(String traceId, byte[] jpeg, String mailNO, OCRResult ocrResult, List<String> mobiles) {
        boolean ocrResultRet = ocrResult(ocrResult, mobiles);
        // The full image goes to the cloud only when ocrResult() asks for it and local recognition
        // finished under the configured maximum time; for a slow frame the words are still handled
        // locally.
        boolean useRemote = ocrResultRet && ocrResult.costTime < CNOcrConfig.getMaxLocalOCRCostTimeThatCanGoCloud();
        // Without authorisation for this mail number the cloud path uploads the whole image; with
        // it the local words path below is used even when useRemote is true.
        boolean hasAuth = OCRManager.getFeatureByMailNo(mailNO).hasAuth;
        boolean isForceUploadImg = false;
        if (useRemote && !hasAuth) {
            // 需云端识别且无授权，走老云校验上传全图
            CloudOCRService.ocr(jpeg, traceId, null);
            isForceUploadImg = true;
        } else {
            // 本地单帧解析手机号信息，走新云校验
            if (OCRConfigUtility.removeSensitiveMobileIfExistDesensitizedMobile()) {
                mobiles = removeSensitiveMobileIfExistDesensitizedMobile(mobiles);
            }
            // Words too close to the mail number are dropped so the mail number itself is not read
            // as a phone number.
            mobiles = filterWords(mobiles, mailNO);
            // Image and word positions are stored before the receivers are posted.
            OCRImageAndWordPositionKeeper.parseLocalOCRResult(mailNO, jpeg, ocrResult);
            // 进行单帧本地手机号信息产品流程
            extractMobiles(traceId, mailNO, mobiles, MobileInputType.LOCAL_OCR_EXTRACT.getCode(), false);
            // 将OCR中获取到的快递公司名字信息塞入新云校验接口中
            StringBuilder recNames = new StringBuilder();
            // Non-empty recognised names are joined with commas; results named "A", "" and "B"
            // give "A,B".
            if (ocrResult.results != null) {
                int recNamesSize = ocrResult.results.size();
                for (int i = 0; i < recNamesSize; i++) {
                    AlgoResult algoResult = ocrResult.results.get(i);
                    if (!TextUtils.isEmpty(algoResult.recName)) {
                        if (recNames.length() > 0) {
                            recNames.append(",");
                        }
                        recNames.append(algoResult.recName);
                    }
                }
            }
            String cpCode = "";
            String cpId = "";
            String barcode = "";
            // Without a feature entry for the mail number, carrier code, carrier id and barcode
            // are sent as empty strings.
            if (OCRManager.sFeatures.get(mailNO) != null) {
                cpCode = OCRManager.sFeatures.get(mailNO).cpCode;
                cpId = OCRManager.sFeatures.get(mailNO).cpId;
                barcode = OCRManager.sFeatures.get(mailNO).lightBarCode;
            }
            cloudCalibrate(traceId, mailNO, barcode, mobiles, cpCode, cpId, recNames.toString());
        }
        String ocrResultStr = ocrResult.ocrResult;
        try {
            // The raw result is re-serialised through OcrResultForStatistics so only the fields
            // that class maps are committed; if parsing throws, the raw string is committed
            // unchanged.
            OcrResultForStatistics ocrResultForStatistics = JSON.parseObject(ocrResultStr, OcrResultForStatistics.class);
            String jsonString = JSON.toJSONString(ocrResultForStatistics);
            ocrResultStr = jsonString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // words holds the filtered list on the local path and the untouched list on the cloud
        // path; cloudOcrType is the value set by the ocrResult() call above.
        UTHelper.commit("LocalOCRMilaVan", "traceId", traceId, "mailNO", mailNO,
                "words", mobiles, "result", ocrResultStr,
                "ocrVersion", CnOcrEngine.getInstance().getVersion(),
                "costTime", ocrResult.costTime, "cloudOcr", isForceUploadImg,
                "cloudOcrType", cloudOcrType, "platform", Platform.PDA.getName());
    }

    // 过滤方案: 只保留与运单号距离大于运单号长度1/3的词
    private static List<String> filterWords(List<String> mobiles, String mailNo) {
        // With no mail number or no words there is nothing to compare, so the input list itself is
        // returned; otherwise a new list is built.
        if (mailNo == null || mailNo.isEmpty() || mobiles == null || mobiles.isEmpty()) {
            return mobiles;
        }
        int mailNOLength = mailNo.length();
        List<String> newMobiles = new ArrayList<>();
        for (String mobileNo : mobiles) {
            // The threshold uses integer division: a 12-character mail number gives 4, so a word
            // is kept only when Matcher.dis returns 5 or more; a 10-character one gives 3.
            if (Matcher.dis(mobileNo, mailNo) > (mailNOLength / 3)) {
                newMobiles.add(mobileNo);
            }
        }
        return newMobiles;
    }

    public static void init() {
        // Calling deinit first means a repeated init() quits the previous looper before starting a
        // new thread.
        deinit();
        HandlerThread handlerThread = new HandlerThread("LocalOCRService", Process.THREAD_PRIORITY_URGENT_AUDIO);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    // 检测依据本地单帧OCR是否发现敏感手机号来决定后续走向
    public static boolean ocrResult(OCRResult ocrResult, List<String> mobiles) {
        boolean isDesMobile = false;
        // The desensitised-mobile scan runs only for sub-code -205, the only branch that reads it.
        if (ocrResult.subCode == -205 && mobiles != null) {
            for (String mobile : mobiles) {
                if (MobileUtil.isDesensitizedMobile(mobile)) {
                    isDesMobile = true;
                    break;
                }
            }
        }

        if (ocrResult.subCode == -205 && (!CNOcrConfig.isOpenUseEdgeEncrypt() || !isDesMobile)) {
            cloudOcrType = 1;
            return true;
        } else if ((ocrResult.subCode == -206
                || ocrResult.subCode == -209
                || ocrResult.subCode == -210) && !CNOcrConfig.isOpenUseEdgeVirtual()) {
            cloudOcrType = 2;
            return true;
        } else {
            cloudOcrType = 0;
            if (mobiles == null || mobiles.isEmpty() || MobileUtil.filterMobileIsEmpty(mobiles)) {
                return true;
            }
            // 应该走单帧本地识别手机号信息
            return false;
        }
    }

    /**
     * When at least one desensitised mobile is present, every word MobileUtil.isMobile accepts is
     * removed from the list passed in, which is changed in place and returned; other words stay. A
     * word passing both checks counts only as a full mobile. Without any desensitised mobile the
     * list is returned unchanged.
     */
    private static List<String> removeSensitiveMobileIfExistDesensitizedMobile(List<String> mobiles) {
        if (mobiles == null || mobiles.isEmpty()) {
            return mobiles;
        }
        List<String> wordList = new ArrayList<>();
        List<String> mobileList = new ArrayList<>();
        for (String mobile : mobiles) {
            if (MobileUtil.isMobile(mobile)) {
                wordList.add(mobile);
            } else if (MobileUtil.isDesensitizedMobile(mobile)) {
                mobileList.add(mobile);
            }
        }

        if (!mobileList.isEmpty()) {
            mobiles.removeAll(wordList);
        }
        return mobiles;
    }
}
