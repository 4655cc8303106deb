/*
 * Runs OCR on scanner images during package check-in so that the receiver's mobile number and name
 * can be filled in from the recognised waybill. Images arrive through onImage and onBackupImage
 * and are cached in static fields. doOCR then sends the current image to the local or the cloud
 * engine. Results come back as EventBus events, which the nested subscriber handles on the UI
 * thread; it merges, filters and calibrates the candidate receivers held in promoteRecs, then
 * shows either a result picker or an input guide. startOCRService must run first, because it binds
 * the activity and the edit texts and registers the image receivers. stopOCRService undoes that
 * work and drops the references, and exit only clears the per-waybill data.
 */
package com.milavan.station.ocr.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.quantum.OCREmptyResultEvent;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationWayBillAesOcrGrayData;
import com.milavan.station.ocr.api.ProcessReceiverApi;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.engine.ImageClassifyEngine;
import com.milavan.station.ocr.event.OCRAesResultEvent;
import com.milavan.station.ocr.event.OCRCalibrationResultEvent;
import com.milavan.station.checkin.ocr.event.OCRExtractionResultEvent;
import com.milavan.station.ocr.event.OCRFilterResultEvent;
import com.milavan.station.ocr.event.OCRShowInputKeyboard;
import com.milavan.station.ocr.event.OCRShowResultDirectlyEvent;
import com.milavan.station.ocr.event.ScanImageEvent;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.receiver.common.OCRImageReceiver;
import com.milavan.station.ocr.receiver.common.OCROtherImageReceiver;
import com.milavan.station.ocr.receiver.idata.IDataOCRImageReceiver;
import com.milavan.station.ocr.receiver.idata.ScannerHelper;
import com.milavan.station.ocr.receiver.urovo.UrovoOCRImageReceiver;
import com.milavan.station.ocr.receiver.zl.ZLOCRImageReceiver;
import com.milavan.station.ocr.service.CloudOCRService;
import com.milavan.station.ocr.service.LocalOCRService;
import com.milavan.station.ocr.ui.OCRGuidePresenter;
import com.milavan.station.ocr.ui.OCRResultPresenter;
import com.milavan.station.ocr.util.CNOcrConfig;
import com.milavan.station.ocr.util.Callback;
import com.milavan.station.ocr.util.CostTimeHelper;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.OCRImageAndWordPositionKeeper;
import com.milavan.station.ocr.util.OCRImageUploader;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.util.WayBillAesGrayHelper;
import com.milavan.station.ui.activity.InPackageActivityV2;
import com.milavan.station.ui.activity.helper.CheckInPackageImageUploader;
import com.milavan.station.utils.StationTextWatcherAdapter;
import com.milavan.station.utils.InPackAudioToolkit;
import com.milavan.station.utils.StationDeviceUtils;
import com.milavan.station.utils.SystemUtil;
import com.milavan.station.utils.ToneUtil;
import com.milavan.station.config.BarcodeConfig;
import com.milavan.wireless.uikit.utils.StringUtil2;
import com.litesuits.common.utils.RandomUtil;
import com.dalsania.cnocr.algorithm.CnOcrEngine;
import com.taobao.android.dispatchqueue.QueueType;
import com.taobao.android.dispatchqueue.queue.CustomQueue;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Every field and entry point is static, so the values bound by the latest startOCRService call
 * are shared by all callers until stopOCRService clears them.
 */
public class OCRManager {

    private static final String TAG = "OCRManager";

    // OCR 服务开关
    private static boolean ocrEnabled;

    /**
     * Identifies the current image across OCR, logging and upload. doOCR splits it on "_" and
     * expects the second segment to equal the current waybill number; otherwise it generates a new
     * one.
     */
    private static String traceId;

    /**
     * Barcode rectangle handed to cloud OCR and to word-position filtering; when it is null or
     * "-", word-position filtering is skipped.
     */
    private static String barRect;

    /**
     * Waybill number decoded from the primary image. Empty means the image carried no barcode:
     * doOCR then accepts it for any waybill, and showOCRResult may ask the user to confirm the
     * waybill.
     */
    private static String imgBarcode;
    private static String imgBase64;
    /**
     * Primary frame awaiting OCR. doOCR drops it once it is older than
     * OCRConfigUtility.getImageExpireTime(), measured from imgJpegTimestamp.
     */
    private static byte[] imgJpeg;
    private static long imgJpegTimestamp;

    /**
     * Backup slot A: an extra frame, its waybill and its trace id. doOCR runs it through local OCR
     * when its waybill matches the current one.
     */
    private static String imgBarcodeBackupA;
    private static byte[] imgJpegBackupA;
    private static String backupTraceIdA;

    /**
     * Backup slot B, filled only when slot A already holds a frame for the same waybill.
     */
    private static String imgBarcodeBackupB;
    private static byte[] imgJpegBackupB;
    private static String backupTraceIdB;

    /**
     * Trace id most recently dispatched. doOCR returns at once when traceId equals it, so repeated
     * calls for one image start OCR only once.
     */
    private static AtomicReference<String> lastTraceId = new AtomicReference<String>("");

    // 能否本地OCR
    private static boolean imgCanLocalOCR;

    // ocr结果
    private static String ocrResult;
    // 推荐的收件人信息
    private static List<OCRReceiver> promoteRecs;

    /**
     * Set when a primary extraction result arrives. Later calibration and filter events show
     * results anyway once more than waitTimeThreshold (1000 ms) has passed since then.
     */
    private static long ocrBegTime;
    private static long waitTimeThreshold = 1000;
    /**
     * These six flags belong to one primary extraction result; the extraction handler resets all
     * of them before it handles that result.
     */
    private static boolean cloudCalibrated;
    private static boolean localCalibrated;
    private static boolean filteredByWordPosition;
    private static boolean filteredByWordImageQuality;
    /**
     * Set by beepInNeed so that the beep plays at most once per extraction result.
     */
    private static boolean beeped;
    /**
     * Once true, the calibration, filter and direct-show handlers stop changing or showing
     * candidates for this image.
     */
    private static boolean autoFilled;

    // 界面参数
    private static Activity context;
    /**
     * Caller-supplied object, registered on EventBus together with the internal subscriber while
     * OCR is enabled.
     */
    private static Object subscriber;
    private static EditText mobileEditText;
    private static EditText nameEditText;
    private static EditText mailNoEditText;
    private static EditText companyNameEditText;
    private static EditText phoneExtEditText;

    /**
     * Created lazily, only once; startOCRService registers it and stopOCRService unregisters it.
     */
    private static OCREventSubscriber ocrEventSubscriber;
    /**
     * Time of the last gray-config request. startOCRService repeats the request only when more
     * than 30 s have passed since then.
     */
    private static long startServiceTimestamp;

    // 扫描图片的次数（扫描枪）
    private static int scanCount;

    /**
     * 响应用户扫描图片时触发的事件
     * @param jpegData
     */
    public static void onImage(byte[] jpegData) {
        // Counts scans since the last waybill change (onMailNoChanged sets it back to 0).
        // showOCRResult treats a value above 1 as "scanned several times".
        scanCount++;
        // With the mobile field focused, the image goes straight to cloud OCR. The cache is then
        // cleared so that a later doOCR cannot process the same image again. Otherwise the image
        // is cached under a fresh trace id.
        if (mobileEditText.isFocused()) {
            CloudOCRService.ocr(jpegData);
            imgJpeg = null;
            imgJpegTimestamp = 0L;
        } else {
            traceId = OCRTraceIdHelper.genNewTraceId();
            imgJpeg = jpegData;
            imgJpegTimestamp = System.currentTimeMillis();
        }
        // The image is attached for upload only when the waybill field holds a valid number.
        String barcode = getMailNO();
        if (StringUtil2.isValid(barcode)) {
            CheckInPackageImageUploader.addBarcodePic(barcode, jpegData);
        }
        TLogWrapper.logi(TAG, "onImage", "onImage : jpegData : " + (jpegData != null ? jpegData.length : 0));
    }

    /**
     * Caches a primary frame together with its barcode, base64 form, trace id, local-OCR
     * eligibility and barcode rectangle. Word-position data from the previous image is reset
     * first, so filters never match a new image against old positions.
     */
    public static void onImage(final String mailNO, String base64, byte[] jpegData, String traceId, boolean imgCanLocalOCR, String barRect){
        // 清空一下OCR状态
        OCRImageAndWordPositionKeeper.reset();

        // 调用统计
        scanCount++;

        // 缓存一下结果
        OCRManager.traceId = traceId;
        OCRManager.imgBarcode = mailNO;
        OCRManager.imgBase64 = base64;
        OCRManager.imgJpeg = jpegData;
        OCRManager.imgJpegTimestamp = System.currentTimeMillis();
        OCRManager.imgCanLocalOCR = imgCanLocalOCR;
        OCRManager.barRect = barRect;

        // 立即OCR？
        if (mobileEditText.isFocused() || nameEditText.isFocused()) {
            // OCR starts now only when the user is already in the mobile or name field; otherwise
            // the frame waits for a later doOCR call, such as onQueriedNoMobile.
            doOCR();
        }

        // 上传图片？
        if (StringUtil2.isValid(mailNO)) {
            CheckInPackageImageUploader.addBarcodePic(mailNO, jpegData);
        }

        // 打印log
        TLogWrapper.logi(TAG, "onImage", "onImage : jpegData : " + (jpegData != null ? jpegData.length : 0) + " , imgBarcode : " + imgBarcode + " , traceId : " + traceId);
    }

    /**
     * Handles an extra frame for a waybill. While OCR is enabled and the frame's waybill matches
     * the current field, the frame is either processed at once or stored in one of two backup
     * slots.
     */
    public static void onBackupImage(final String mailNO, String base64, byte[] jpegData, String traceId, boolean imgCanLocalOCR, String barRect){
        // 如果OCR没打开，则不处理
        if(ocrEnabled == false){
            return;
        }

        // Frames for any waybill other than the one currently entered are dropped.
        if(TextUtils.equals(mailNO, getMailNO()) == false){
            return;
        }

        // 运单号相同，则判断能否立即开始OCR
        if(mobileEditText.isFocused() || nameEditText.isFocused()){
            // 立即开始OCR
            if(mobileEditText != null && mobileEditText.getText() != null && mobileEditText.getText().length() == 0){
                // The frame goes straight to local OCR, with the backup flag set, when the mobile
                // field is focused and still empty. The frame is then not cached.
                LocalOCRService.doOCRInBackground(context, traceId, jpegData, true);

                OCRUTHelper.commit("ImageOCRBackupFrameDirectly", traceId);
                OCRBuried.getInstance().event("ImageOCRBackupFrameDirectly", mailNO, "traceId", traceId);
                return;
            }
        }

        // 进一步判断能否缓存
        if (!TextUtils.equals(mailNO, imgBarcodeBackupA)) {
            // 添加到A缓存
            imgJpegBackupA = jpegData;
            imgBarcodeBackupA = mailNO;
            backupTraceIdA = traceId;
        } else if (!TextUtils.equals(mailNO, imgBarcodeBackupB)) {
            // 添加到B缓存
            imgJpegBackupB = jpegData;
            imgBarcodeBackupB = mailNO;
            backupTraceIdB = traceId;
        }
    }

    /**
     * 响应OCR相关的事件
     */
    private static class OCREventSubscriber {
        /**
         * Handles the first recognition result of an image. A primary result resets the per-image
         * flags, stores the OCR text and candidates, and starts both filters. A backup-frame
         * result is merged into the current candidates and shown at once.
         */
        public void onEvent(final OCRExtractionResultEvent event) {

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A non-empty trace id from the event replaces the current one, so that later
                    // logging and presenters use the id of the image that produced the result.
                    if (!TextUtils.isEmpty(event.traceId)) {
                        traceId = event.traceId;
                    }

                    // 判断是不是备份帧的展示
                    if (event.isBackupFrame()) {
                        // 运单号已变，则什么都不做
                        if (mailNOHasChanged(event.getMailNO())) {
                            return;
                        }

                        // 合并到主帧的识别结果中
                        List<OCRReceiver> receivers = event.getReceivers();
                        if (receivers != null) {
                            OCRManager.promoteRecs = OCRManager.mergeReceivers(OCRManager.promoteRecs, receivers);
                        }

                        // 把备份帧的结果展示出来
                        OCRManager.showOCRResult(event.getMailNO(), OCRManager.promoteRecs, null, null);

                        return;
                    }

                    // 清空状态
                    cloudCalibrated = false;
                    localCalibrated = false;
                    filteredByWordPosition = false;
                    filteredByWordImageQuality = false;
                    beeped = false;
                    autoFilled = false;
                    ocrResult = null;
                    promoteRecs = new ArrayList<OCRReceiver>();
                    ocrBegTime = System.currentTimeMillis();

                    // 运单号已经改变，则忽略ocr结果
                    if (mailNOHasChanged(event.getMailNO())) {
                        return;
                    }

                    // 缓存ocr结果和推荐的收件人
                    ocrResult = event.getOcrResult();

                    // A null candidate list keeps the empty list created above, so promoteRecs is
                    // never left null here.
                    List<OCRReceiver> receivers = event.getReceivers();
                    if (receivers != null) {
                        promoteRecs = receivers;
                    }

                    // 根据业务规则过滤识别结果
                    filterRecs(event.getMailNO(), receivers);

                    // 如果不需要过滤，则立即显示识别结果
                    if (doNotFilterRec()) {
                        showOCRResult(event.getMailNO(), receivers, null, null);
                    }
                }
            });
        }

        /**
         * Handles a calibrated result from the cloud or the local engine. It merges the result
         * into the current candidates, logs a snapshot of the state, and then chooses between the
         * keyboard, an auto-fill picker, the result picker or the guide.
         */
        public void onEvent(final OCRCalibrationResultEvent event) {

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // 运单号已经改变，则忽略结果
                    if (mailNOHasChanged(event.getMailNO())) {
                        return;
                    }

                    // 已经自动填入手机号了，则什么都不做
                    if (autoFilled) {
                        return;
                    }

                    if (!TextUtils.isEmpty(event.getTraceId())) {
                        traceId = event.getTraceId();
                    }

                    // Marks which engine calibrated; only a cloud calibration can lead to the
                    // guide below.
                    if (event.getType() == OCRCalibrationResultEvent.Type.CLOUD) {
                        cloudCalibrated = true;
                    } else if (event.getType() == OCRCalibrationResultEvent.Type.LOCAL) {
                        localCalibrated = true;
                    }

                    List<OCRReceiver> receivers = event.getReceivers();
                    if (receivers != null && !receivers.isEmpty()) {
                        // The new candidates are merged into promoteRecs, which updates matching
                        // mobiles and appends new ones. keepVeryConfidentReceiverOnlyIfExist
                        // currently returns its argument unchanged.
                        receivers = keepVeryConfidentReceiverOnlyIfExist(OCRManager.mergeReceivers(OCRManager.promoteRecs, receivers));
                        OCRManager.promoteRecs = receivers;
                    }

                    // The snapshot records the decision inputs used below, including whether the
                    // 1000 ms wait has already expired.
                    OCRBuried.getInstance().event("CalibrationResultEvent",
                            event.getMailNO(),
                            "promoteRecs", promoteRecs != null ? JSON.toJSONString(promoteRecs) : "",
                            "type", event.getType() != null ? event.getType().name() : "",
                            "AutoInputVeryConfidentMobile", OCRConfigUtility.canAutoInputVeryConfidentMobile(),
                            "filteredByWordPosition", filteredByWordPosition,
                            "filteredByWordImageQuality", filteredByWordImageQuality,
                            "doNotFilterRec", doNotFilterRec(),
                            "waitTime", (System.currentTimeMillis() - ocrBegTime > waitTimeThreshold),
                            "cloudCalibrated", cloudCalibrated,
                            "localCalibrated", localCalibrated,
                            "Rec2Promote", hasRec2Promote()
                    );

                    // 判断是不是电话号码
                    if (InPackAudioToolkit.inputPhoneNumber(event.getOcrResult())) {
                        // 直接展示输入框
                        EventBus.getDefault().post(new OCRShowInputKeyboard());
                    }
                    // 满足自动填入的条件？
                    else if (hasRec2AutoFill()) {
                        // Auto-fill needs exactly one very-confident candidate and the config
                        // switch on; only this branch passes the image and rectangle to the
                        // picker. Otherwise the candidates are shown once both filters are done,
                        // filtering is not needed, or the wait has expired. Example: extraction at
                        // t=0, no filter event yet, calibration at t=1200 ms; 1200 > 1000, so the
                        // candidates are shown.
                        showOCRResult(event.getMailNO(), promoteRecs, event.getImageBase64(), event.getRect());
                    }
                    // 判断是否展示OCR结果
                    else {
                        // 满足条件：1.两种过滤都已完成；2.不需要过滤；3.等待超时
                        if ((filteredByWordPosition && filteredByWordImageQuality)
                                || doNotFilterRec()
                                || (System.currentTimeMillis() - ocrBegTime > waitTimeThreshold)) {

                            // 展示识别结果
                            OCRManager.showOCRResult(event.getMailNO(), promoteRecs, null, null);
                        }

                        // 云端已校正？
                        if (cloudCalibrated) {
                            // 没有推荐的收件人？
                            if (!hasRec2Promote()) {
                                // 展示OCR引导
                                OCRManager.showOCRGuide(event.getMailNO());
                            }
                        }
                    }

                    // 播报ocr结果
                    InPackAudioToolkit.broadcast(event.getOcrResult());
                }
            });
        }


        /**
         * Handles a result of the Aes type. Unlike calibration, it uses only the event's own
         * candidates and ignores promoteRecs and the filter flags: it shows them when there are
         * any, or the guide when there are none.
         */
        public void onEvent(final OCRAesResultEvent event) {

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mailNOHasChanged(event.getMailNO())) {
                        return;
                    }

                    if (!TextUtils.isEmpty(event.getTraceId())) {
                        traceId = event.getTraceId();
                    }

                    List<OCRReceiver> receivers = event.getReceivers();

                    // When the OCR text reads as a phone number, the handler posts
                    // OCRShowInputKeyboard for keyboard entry instead of showing a picker.
                    if (InPackAudioToolkit.inputPhoneNumber(event.getOcrResult())) {
                        EventBus.getDefault().post(new OCRShowInputKeyboard());
                    }
                    // 有识别结果？
                    else if (receivers != null && !receivers.isEmpty()) {
                        // 展示识别结果
                        OCRManager.showOCRResult(event.getMailNO(), receivers, null, null);
                    } else {
                        // 展示OCR引导
                        OCRManager.showOCRGuide(event.getMailNO());
                    }

                    // 播报ocr结果
                    InPackAudioToolkit.broadcast(event.getOcrResult());

                    // Logged under the same event name as calibration, with type "aes" so the two
                    // can be told apart.
                    OCRBuried.getInstance().event("CalibrationResultEvent",
                            event.getMailNO(),
                            "promoteRecs", receivers != null ? JSON.toJSONString(receivers) : "",
                            "type", "aes",
                            "event", event
                    );
                }
            });
        }

        /**
         * Like the handlers above, this one switches to the UI thread, since the event can be
         * posted from the image-classify queue thread.
         */
        public void onEvent(final OCRFilterResultEvent event) {

            // Records that one filter has finished and removes the candidates that the filter
            // rejected.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            // Any exception still shows the current candidates, so the user gets a picker even
            // when filtering fails.
            try {
                // 运单号已经变化，则无需过滤
                if (mailNOHasChanged(event.getMailNO())) {
                    // A filter finishing after the waybill changed is logged as too slow, with the
                    // filter type, and then ignored.
                    UTHelper.commit("FilterRecTooSlow", "mailNo", event.getMailNO(), "type", event.getType() == OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION ? "FILTER_BY_WORD_POSITION" : "FILTER_BY_WORD_IMAGE_QUALITY");

                    OCRBuried.getInstance().event("FilterRecTooSlow", event.getMailNO(), "type", event.getType() == OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION ? "FILTER_BY_WORD_POSITION" : "FILTER_BY_WORD_IMAGE_QUALITY");

                    return;
                }

                // 设置过滤状态
                if (event.getType() == OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION) {
                    // The flags are set before the autoFilled check, so a finished filter is
                    // always recorded even when its removals are skipped.
                    filteredByWordPosition = true;
                } else if (event.getType() == OCRFilterResultEvent.Type.FILTER_BY_WORD_IMAGE_QUALITY) {
                    filteredByWordImageQuality = true;
                }

                // 已经自动填入了？
                if (autoFilled) {
                    return;
                }

                // 过滤收件人
                promoteRecs = removeRecs(OCRManager.promoteRecs, event.getRemoveRecs());

                // 如果已经两种过滤方式都执行过了
                // 或者等待时间到期
                // 则展示识别结果
                if ((filteredByWordPosition && filteredByWordImageQuality)
                        || (System.currentTimeMillis() - ocrBegTime > waitTimeThreshold)) {

                    // Candidates are shown once both filters have reported or 1000 ms have passed
                    // since the extraction result. Example: the word-position filter reports at
                    // 300 ms and the quality filter has not; 300 ≤ 1000 and only one flag is set,
                    // so nothing is shown yet.
                    showOCRResult(event.getMailNO(), OCRManager.promoteRecs, null, null);
                }
            } catch (Exception e) {

                showOCRResult(event.getMailNO(), OCRManager.promoteRecs, null, null);
                UTHelper.commit("onOCRFilterRecEventException", "mailNo", event.getMailNO(), "e", e.toString());
                OCRBuried.getInstance().event("onOCRFilterRecEventException", event.getMailNO(), "exception", e.toString());
            }
                }
            });
        }

        /**
         * Forces the current state onto the screen without waiting for the filters: the candidates
         * when there are any, the guide otherwise. Waybill changes and earlier auto-fills are
         * respected.
         */
        public void onEvent(final OCRShowResultDirectlyEvent event) {

            try {
                if (mailNOHasChanged(event.getMailNO())) {
                    UTHelper.commit("OCRShowResultNow", "mailNo", event.getMailNO());

                    OCRBuried.getInstance().event("OCRShowResultNow", event.getMailNO());

                    return;
                }

                if (autoFilled) {
                    return;
                }

                if (hasRec2Promote()) {
                    OCRManager.showOCRResult(event.getMailNO(), OCRManager.promoteRecs, null, null);
                } else {
                    OCRManager.showOCRGuide(event.getMailNO());
                }
            } catch (Exception e) {
                // On failure the handler falls back to showing whatever candidates exist, and logs
                // the exception.
                showOCRResult(event.getMailNO(), OCRManager.promoteRecs, null, null);
                UTHelper.commit("onOCRShowResultNowEventException", "mailNo", event.getMailNO(), "e", e.toString());
                OCRBuried.getInstance().event("onOCRShowResultNowEventException", event.getMailNO(), "e", e.toString());
            }
        }
        
        /**
         * Fills the mobile and name fields directly from the DTO, without the picker.
         */
        public void onEvent(CommonWhUserTagDTO dto){
            OCRManager.mobileEditText.setText(dto.getMobile());
            OCRManager.nameEditText.setText(dto.getName());
        }

        /**
         * A scan-image event starts cloud OCR on the stored image only while the mobile field has
         * focus.
         */
        public void onEvent(ScanImageEvent event){
            if(OCRManager.mobileEditText.hasFocus()){
                CloudOCRService.ocrInBackground();
            }
        }


        /**
         * An empty result shows the guide for the waybill currently in the field.
         */
        public void onEvent(OCREmptyResultEvent event) {
            // 展示OCR引导
            OCRManager.showOCRGuide(OCRManager.getMailNO());
        }
    }

    /**
     * Called when the user starts typing a mobile number, so that an OCR request still in flight
     * is cancelled.
     */
    public static void cancelOCRBecauseUserInputManually(){
        OCRManager.hideHintInMobileInput();
        // 取消飞行OCR
        CloudOCRService.cancelFlyingOCR();
    }

    /*
        重新OCR
     */

    public static void doOCR(){
        // The same trace id as the last dispatch means this image was already sent, so the call
        // returns without any other work.
        if(TextUtils.equals(traceId, lastTraceId.get()) == true){
            return;
        }
        // Primary-image OCR requires all of these: OCR enabled, an empty mobile field, a cached
        // image younger than the expire time, and an image barcode that is empty or equal to the
        // current waybill. Example: an image captured 5 s ago with a 3 s expire time falls through
        // to the imageExpire log below.
        if(ocrEnabled
                && mobileEditText != null
                && mobileEditText.getText() != null
                && mobileEditText.getText().length() == 0
                && imgJpeg != null
                && System.currentTimeMillis() - imgJpegTimestamp < OCRConfigUtility.getImageExpireTime()
                && (TextUtils.isEmpty(imgBarcode) || TextUtils.equals(imgBarcode, getMailNO()))){

            // 检测一次运单号
            try {
                // Example: trace "T_W1_x" with waybill W2 in the field gets a new id. A trace id
                // that is null or has no "_" throws; the exception is caught and printed, and the
                // id stays unchanged.
                String[] key = traceId.split("_");
                if(!key[1].equals(getMailNO())) {
                    String origin = traceId;
                    traceId = OCRTraceIdHelper.genNewTraceId();
                    TLogWrapper.loge(TAG,"transformTraceID", origin+" , "+traceId);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Recorded before dispatch, so a second doOCR for this trace id returns at the early
            // check.
            lastTraceId.set(traceId);
            // 后台OCR
            if(imgCanLocalOCR && LocalCloudOCRDispatcher.canCNLocalOcr(imgBarcode)){
                LocalOCRService.doMilaVanOCRInBackground(context, traceId, imgJpeg);
            }else if(imgCanLocalOCR
                    && (OCRConfigUtility.isLocalOCRFilterOutYunDaBaiShi() == false
                    || companyNameEditText == null
                    || TextUtils.isEmpty(companyNameEditText.getText())
                    || (!TextUtils.equals(companyNameEditText.getText(), "百世快递")
                    && !TextUtils.equals(companyNameEditText.getText(), "韵达快递")))){
                // 本地OCR；开启过滤时，百世、韵达的包裹改走云端OCR
                LocalOCRService.doOCRInBackground(context, traceId, imgJpeg, false);
            } else if (imgBase64 != null) {
                CloudOCRService.ocrInBackground(imgBase64, imgJpeg, traceId, barRect);
            } else {
                CloudOCRService.ocrInBackground(imgJpeg, traceId, barRect);
            }
        } else if (CloudOCRService.getImgPath() != null ) {
            lastTraceId.set(traceId);
            CloudOCRService.ocrInBackground();
        } else if(ocrEnabled == false){
            TLogWrapper.loge(TAG, "NotOCR", "reason !ocrEnabled , traceId : " + traceId);
        }else{
            // The remaining branches only log why no OCR ran: mobile not empty, image expired, or
            // image barcode different from the waybill.
            if(mobileEditText != null && mobileEditText.getText() != null && mobileEditText.getText().length() == 0){
                if(imgJpeg != null && System.currentTimeMillis() - imgJpegTimestamp < OCRConfigUtility.getImageExpireTime()) {
                    if (!TextUtils.isEmpty(imgBarcode) && !TextUtils.equals(imgBarcode, getMailNO())) {
                        TLogWrapper.loge(TAG, "NotOCR", "reason: imageBarcodeDiffMailNo , imageBarcode : " + imgBarcode + " , mailNo: " + getMailNO() + " ,traceId: " + traceId);
                        // When the image belongs to a different waybill, the user is asked on the
                        // UI thread to confirm the waybill. The Toast call is wrapped in a try
                        // block because the activity may be closing.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(context, String.format("请确认当前扫描包裹单号为%s", OCRManager.getMailNO()), Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }else{
                    TLogWrapper.loge(TAG, "NotOCR", "reason : imageExpire , imgJpegTimestamp : " + imgJpegTimestamp + ", currentTimeMillis: " + System.currentTimeMillis() + " , traceId: " + traceId);
                }
            }else{
                TLogWrapper.loge(TAG, "NotOCR", "reason : mobileEditTextNotEmpty , mobile : " + (mobileEditText != null && mobileEditText.getText() != null ? mobileEditText.getText().toString() : "EMPTY") + " , traceId: " + traceId);
            }
        }

        // 是否需要把备份图片也给执行ocr
        if(ocrEnabled && mobileEditText != null && mobileEditText.getText() != null && mobileEditText.getText().length() == 0){
            // Backup frames for the current waybill are run through local OCR with the backup flag
            // set. This happens whenever OCR is enabled and the mobile field is empty, whichever
            // branch ran above.
            if(TextUtils.equals(imgBarcodeBackupA, getMailNO()) == true){
                LocalOCRService.doOCR(context, backupTraceIdA, imgJpegBackupA, true);
            }

            if(TextUtils.equals(imgBarcodeBackupB, getMailNO()) == true){
                LocalOCRService.doOCR(context, backupTraceIdB, imgJpegBackupB, true);
            }
        }

        // Clears the primary and backup frames on every path, so each cached frame is offered to
        // OCR at most once and a later doOCR needs a new image.
        resetCachedImage();
    }

    /**
     * Reports the mobile number the user confirmed, how it was entered and the experiment code,
     * both to UTHelper and to OCRBuried.
     */
    public static void utUserConfirmedMobile(String eventType, String mailNo, String mobile, int mobileInputType){
        UTHelper.commit(eventType, "mailNo", mailNo,
                "mobile", mobile,
                "mobileInputType", mobileInputType,
                "mailNoInputType", mailNoEditText != null ? mailNoEditText.getTag() : -1,
                "ocrEnabled", isOCREnabled(),
                "experimentCode", String.valueOf(OCRConfigUtility.getExperimentCode()));

        OCRBuried.getInstance().event(eventType, mailNo,
                "mobile", mobile,
                "mobileInputType", mobileInputType,
                "mailNoInputType", mailNoEditText != null ? mailNoEditText.getTag() : -1,
                "ocrEnabled", isOCREnabled(),
                "experimentCode", String.valueOf(OCRConfigUtility.getExperimentCode())
        );
    }

    /**
     * Same report with the phone extension and its input type added; only the UTHelper record also
     * carries the barcode algorithm.
     */
    public static void utUserConfirmedMobile(String eventType, String mailNo, String mobile, int mobileInputType
            , String mobileExt, int mobileExtInputType){
        UTHelper.commit(eventType, "mailNo", mailNo,
                "mobile", mobile,
                "mobileInputType", mobileInputType,
                "mobileExt", mobileExt,
                "mobileExtInputType", mobileExtInputType,
                "mailNoInputType", mailNoEditText != null ? mailNoEditText.getTag() : -1,
                "ocrEnabled", isOCREnabled(),
                "inPackBarcodeAlgorithm", String.valueOf(BarcodeConfig.inPackBarcodeAlgorithm),
                "experimentCode", String.valueOf(OCRConfigUtility.getExperimentCode()));

        OCRBuried.getInstance().event(eventType, mailNo,
                "mobile", mobile,
                "mobileInputType", mobileInputType,
                "mobileExt", mobileExt,
                "mobileExtInputType", mobileExtInputType,
                "mailNoInputType", mailNoEditText != null ? mailNoEditText.getTag() : -1,
                "ocrEnabled", isOCREnabled(),
                "experimentCode", String.valueOf(OCRConfigUtility.getExperimentCode()));
    }

    /**
     * Clears per-waybill data and the presenters, but keeps the bound views, receivers and
     * EventBus registrations; only stopOCRService removes those.
     */
    public static void exit(){

        // 去掉所有变量
        resetCachedImage();
        lastTraceId.set("");
        traceId = null;
        imgBarcode = null;
        barRect = null;

        promoteRecs = null;
        CostTimeHelper.clear();
        OCRGuidePresenter.exit();
        OCRResultPresenter.exit();
        OCRImageAndWordPositionKeeper.exit();
    }

    /************************************************ 界面展示逻辑 ****************************************************/

    // 展示OCR结果；情况1：结果过滤完成；情况2：等到OCR结果超时
    public static void showOCRResult(final String mailNO,
                                     final List<OCRReceiver> recs,
                                     final String imgBase64,
                                     Rect rect
                                     ){

        // A null or empty list returns without touching promoteRecs or the screen.
        if(recs == null || recs.isEmpty()){
            // 不做处理
            return;
        }

        // Keeps the shown list as the current candidates, so that later merges and filters start
        // from it.
        OCRManager.promoteRecs = recs;
        final String toast;
        boolean isLegal;
        // 图片没有条码且扫描了多次，则提醒确认运单号
        if (TextUtils.isEmpty(imgBarcode)
                && (scanCount > 1)
                && (!deviceDoNotSendBarcodeAtAll())) {

            // Example: an image without a barcode, scanCount 2 and a device model outside the
            // blacklist produce the confirm-waybill toast. isLegal travels with the toast to the
            // presenter.
            toast = String.format("请确认当前扫描包裹单号为%s", getMailNO());
            isLegal = true;
        } else {
            toast = null;
            isLegal = false;
        }
        // The guide is dismissed before the picker opens, so the two never show together.
        OCRGuidePresenter.dismiss(OCRManager.context);

        // Opens the picker over the mobile field. Choosing a candidate fills the fields; choosing
        // manual input focuses the mobile field. Both callbacks clear promoteRecs so that late
        // events have nothing left to show.
        OCRResultPresenter.present(OCRManager.context,
                OCRManager.mobileEditText,
                traceId,
                mailNO,
                recs,
                imgBase64,
                rect,
                toast, isLegal,
                true,
                true,
                new OCRResultPresenter.UserSelectOCRResultCallback() {
                    @Override
                    public void onUserSelectOCRResult(OCRReceiver rc) {
                        final String recMobile = rc.getReceiverMobile();
                        final String recName = rc.getReceiverName();

                        if(mobileEditText == null){
                            return;
                        }
                        // The mobile field's tag carries the recognise type, so confirmation
                        // reports can record how the number was obtained.
                        mobileEditText.setTag(rc.getMobileRecognizeType());
                        // A recognise type that carries the auto-fill flag sets autoFilled, which
                        // makes later calibration and filter events leave the filled field alone.
                        if(MobileInputType.checkAutoFillFlag(rc.getMobileRecognizeType()) == true){
                            autoFilled = true;
                        }
                        mobileEditText.setText(recMobile);
                        if (!TextUtils.isEmpty(recName)) {
                            // The name is written, with tag 1, only when the candidate has one;
                            // otherwise a name already typed is kept.
                            nameEditText.setTag(1);
                            nameEditText.setText(recName);
                        }
                        // The extension field is shown and filled for candidates with an
                        // extension. Otherwise it is hidden and cleared, so that an extension from
                        // an earlier choice cannot remain.
                        if (phoneExtEditText != null) {
                            if (!TextUtils.isEmpty(rc.getMobileExt())) {
                                phoneExtEditText.setVisibility(View.VISIBLE);
                                phoneExtEditText.setTag(1);
                                phoneExtEditText.setText(rc.getMobileExt());
                                try {
                                    // Setting the keyed tag is wrapped in a try block; failures
                                    // are printed and the text stays set.
                                    phoneExtEditText.setTag(R.id.mobile_ext_input_type, rc.getMobileExtInputType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                phoneExtEditText.setVisibility(View.GONE);
                                phoneExtEditText.setTag(0);
                                phoneExtEditText.setText("");
                                try {
                                    phoneExtEditText.setTag(R.id.mobile_ext_input_type, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        // 缓存的字段清空
                        promoteRecs = null;
                    }
                },
                new OCRResultPresenter.UserWannaInputManuallyCallback() {
                    @Override
                    public void onUserWannaInputManually() {
                        if (mobileEditText != null) {
                            mobileEditText.requestFocus();
                        }

                        // 缓存的字段清空
                        promoteRecs = null;
                    }
                },
                null
        );
    }

    // 展示OCR引导
    public static void showOCRGuide(String mailNO) {

        // 看看OCR引导是否打开？
        if (isOCRGuideEnabled() == false) {
            // The guide shows only when the stored guide flag allows it.
            return;
        }

        // 识别结果正在展示，则不展示引导
        boolean isResultShow = OCRResultPresenter.isShowing(context instanceof InPackageActivityV2
                ? ((InPackageActivityV2) context).wirelessKeyboardExView : null);
        // The guide is not shown while the result picker is open. The picker is looked up through
        // the keyboard view when the context is an InPackageActivityV2.
        if (!isResultShow) {

            // The guide ends the timing for this trace id and shows the OCR image stored for the
            // waybill, if any.
            CostTimeHelper.end(traceId);
            OCRGuidePresenter.showGuide(OCRManager.context,
                    OCRManager.mobileEditText,
                    null,
                    OCRImageAndWordPositionKeeper.getOCRImage(mailNO),
                    new OCRResultPresenter.UserWannaInputManuallyCallback() {
                        @Override
                        public void onUserWannaInputManually() {
                            if (mobileEditText != null) {
                                mobileEditText.requestFocus();
                            }
                        }
                    },
                    null);

        }
    }

    public static boolean isOCREnabled(){

        return ocrEnabled;
    }

    public static boolean isOCRGuideEnabled(){
        // Read from shared preferences; it defaults to true when the flag has never been stored.
        return SharedPreUtils.getInstance(MilavanApplication.getInstance()).getBooleanStorage("cached_ocr_guide_flag", true);
    }

    public static void startOCRService(Activity activity,
                                       Object subscriber,
                                       EditText mobileEditText,
                                       EditText nameEditText,
                                       EditText mailNoEditText,
                                       EditText companyNameEditText,
                                       EditText phoneExtEditText
    ){
        // Views and the subscriber are bound before the config pull, so the config callback and
        // the event handlers can use them.
        try {
            context = activity;
            OCRManager.subscriber = subscriber;
            OCRManager.mobileEditText = mobileEditText;
            OCRManager.nameEditText = nameEditText;
            OCRManager.mailNoEditText = mailNoEditText;
            OCRManager.companyNameEditText = companyNameEditText;
            OCRManager.phoneExtEditText = phoneExtEditText;

            // 先拉取一下最新的配置
            OCRConfigUtility.pullConfig(new OCRConfigUtility.ConfigPulledListener() {
                @Override
                public void onConfigPulled() {
                    // The config callback may arrive after stopOCRService has set context to null;
                    // in that case it does nothing.
                    if (context == null) {
                        return;
                    }
                    // 拉取配置完成之后开启识别
                    OCRManager.ocrEnabled = false;
                    if (MilavanRuntime.getInstance().isPhone()) {
                        return;
                    }

                    // OCR和PDA的配置都打开？
                    if (OCRConfigUtility.isOCREnabled() && OCRConfigUtility.isAndroidPDAEnabled()) {
                        // 激活扫描枪或者拍照设备
                        ScannerHelper.setupScanner(context);

                        // 注册接收者
                        OCRImageReceiver.register(context);
                        // Image receivers for several scanner families are registered;
                        // stopOCRService unregisters the same set.
                        OCROtherImageReceiver.register(context);
                        UrovoOCRImageReceiver.register(context);
                        IDataOCRImageReceiver.register(context);
                        ZLOCRImageReceiver.register(context);

                        // Starts an external scanner image-broadcast service with the rotate-image
                        // setting. A null return means no such service was found, which is only
                        // logged.
                        Intent i = new Intent();
                        i.setComponent(new ComponentName("com.nlscan.android.scansettings", "com.nlscan.android.scansettings.NLSImageBroadCastService"));
                        i.putExtra("rotateImage", OCRConfigUtility.isRotateImageEnabled());
                        if (context.startService(i) == null) {
                            TLogWrapper.loge(TAG, "com.nlscan.android.scansettings", "StartZLScanServiceFail");
                        }

                        // Both subscribers are registered only when not already registered, since
                        // greenrobot EventBus refuses a second registration of the same object.
                        if (!EventBus.getDefault().isRegistered(OCRManager.subscriber)) {
                            EventBus.getDefault().register(OCRManager.subscriber);
                        }
                        // Set only after everything is registered, so doOCR and onBackupImage do
                        // nothing until the scanners are live.
                        ocrEnabled = true;

                        if (ocrEventSubscriber == null) {
                            ocrEventSubscriber = new OCREventSubscriber();
                        }
                        if (!EventBus.getDefault().isRegistered(ocrEventSubscriber)) {
                            EventBus.getDefault().register(ocrEventSubscriber);
                        }

                        // The waybill watcher resets scanCount on every edit, and the mobile
                        // watcher reacts to masked numbers.
                        OCRManager.mailNoEditText.addTextChangedListener(mailNoWatcher);

                        OCRManager.mobileEditText.addTextChangedListener(mobileWatcher);
                    }
                }
            });

            long curTime = System.currentTimeMillis();
            // Example: a start 10 s after the previous one skips the gray-config request and only
            // initialises the local engine with the config it already has.
            if (curTime - startServiceTimestamp > 30 * 1000L) {
                startServiceTimestamp = System.currentTimeMillis();
                WayBillAesGrayHelper.request(new Callback<MtopMilavanStationWayBillAesOcrGrayData>() {

                    @Override
                    public void callback(MtopMilavanStationWayBillAesOcrGrayData data) {
                        if (context == null) {
                            return;
                        }
                        CNOcrConfig.init(data);
                        // The engine is initialised only after the fetched config has been
                        // applied, because initCnOcr checks CNOcrConfig.
                        initCnOcr();
                    }
                });
            } else {
                initCnOcr();
            }
        } catch (Exception e){

            // A failure at any point during start is logged with the device token; OCR then stays
            // disabled.
            OCRUTHelper.commit("startOCRService", StationDeviceUtils.getDeviceToken(), e.toString());
            OCRBuried.getInstance().event("startOCRService");

        }
    }

    /**
     * Pre-initialises the local engine and LocalOCRService, but only in the Baqiang version with
     * that engine enabled by config.
     */
    private static void initCnOcr() {
        boolean isBaqiang = MilavanRuntime.getInstance().isBaqiangVersion();
        if (!isBaqiang || !CNOcrConfig.isCnOcrEnable()) {
            return;
        }

        CnOcrEngine.getInstance().preInitDefaultConfig(context, result -> {
            TLogWrapper.loge("OCR_MODULE", "initCnOcr", "preInitDefaultConfig: " + result);
        });

        LocalOCRService.init();
    }


    /**
     * Undoes startOCRService. Receivers and subscribers are removed only when OCR was enabled, but
     * the text watchers and every bound reference are always cleared.
     */
    public static void stopOCRService(){
        try {
            // Outside the Baqiang version, the start timestamp is kept and the engine is not
            // released.
            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                // Resetting the timestamp makes the next start request the gray config again.
                startServiceTimestamp = 0L;
            }

                // Only an enabled service holds scanners, receivers and registrations, so only
                // then are they released.
                if (ocrEnabled) {
                    if (MilavanRuntime.getInstance().isBaqiangVersion() && CNOcrConfig.isCnOcrEnable()) {
                        CnOcrEngine.getInstance().release();
                        LocalOCRService.deinit();
                    }

                    // 解除激活扫描枪或者拍照设备
                    ScannerHelper.resetScanner(context);

                    // 取消注册接收者
                    OCRImageReceiver.unregister(context);
                    OCROtherImageReceiver.unregister(context);
                    UrovoOCRImageReceiver.unregister(context);
                    IDataOCRImageReceiver.unregister(context);
                    ZLOCRImageReceiver.unregister(context);

                    if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
                        EventBus.getDefault().unregister(subscriber);
                    }
                    if (ocrEventSubscriber != null && EventBus.getDefault().isRegistered(ocrEventSubscriber)) {
                        EventBus.getDefault().unregister(ocrEventSubscriber);
                    }
                    Intent i = new Intent();
                    i.setComponent(new ComponentName("com.nlscan.android.scansettings", "com.nlscan.android.scansettings.NLSImageBroadCastService"));
                    // Stops the external image-broadcast service that startOCRService started.
                    context.stopService(i);
                }
                // Watchers are removed outside the enabled check, because the fields may still
                // hold them after OCR was turned off.
                if (mailNoEditText != null) {
                    mailNoEditText.removeTextChangedListener(mailNoWatcher);
                }
                if (mobileEditText != null) {
                    mobileEditText.removeTextChangedListener(mobileWatcher);
                }

            // Dropping the activity and views keeps this static class from holding the screen
            // after it closes.
            context = null;
            subscriber = null;
            mobileEditText = null;
            nameEditText = null;
            mailNoEditText = null;
            companyNameEditText = null;
            phoneExtEditText = null;

            resetCachedImage();
            OCRImageAndWordPositionKeeper.reset();
        } catch (Exception e){
            OCRUTHelper.commit("StopOCRServiceException", StationDeviceUtils.getDeviceToken(), e.toString());
            OCRBuried.getInstance().event("StopOCRServiceException", "", "exception", e.toString());
        }
    }

    /**
     * True when at least one candidate exists.
     */
    private static boolean hasRec2Promote(){
        return promoteRecs != null && !promoteRecs.isEmpty();
    }

    private static boolean hasRec2AutoFill(){
        // Auto-fill requires exactly one candidate, marked very confident, with the config
        // allowing auto-input. Example: two candidates, even if both are confident, go to the
        // normal picker instead.
        return promoteRecs != null && promoteRecs.size() == 1 && promoteRecs.get(0).isVeryConfident() && OCRConfigUtility.canAutoInputVeryConfidentMobile();
    }

    private static boolean canNotFilterRecByWordPosition() {
        // Word-position filtering cannot run without a barcode rectangle, OCR text, a company
        // name, and a device model that is on the configured support list.
        if (barRect == null || barRect.equals("-")) {
            return true;
        }
        if (ocrResult == null) {
            return true;
        }
        if (TextUtils.isEmpty(companyNameEditText.getText())) {
            return true;
        }
        if (SystemUtil.getDeviceMode() == null || !OCRConfigUtility.getFilterRecSupportDeviceModelList().contains(SystemUtil.getDeviceMode())) {
            return true;
        }
        return false;
    }

    private static boolean canNotFilterRecByImageQuality() {
        // Always false, so only the config switch decides whether image-quality filtering runs.
        return false;
    }

    /*
        配置关闭时，不做基于词位置的过滤
     */
    private static boolean doNotFilterRecByWordPosition(){
        // True when the config switch for word-position filtering is off.
        return !OCRConfigUtility.filterRecByWordPosition();
    }

    /*
        配置关闭时，不做基于图像质量的过滤
    */
    private static boolean doNotFilterRecByImageQuality(){

        // True when the config switch for image-quality filtering is off.
        return !OCRConfigUtility.filterRecByImageQuality();
    }

    private static boolean doNotFilterRec(){
        // True only when each filter is either switched off or cannot run. Example: word-position
        // filtering switched on but barRect "-", with image-quality filtering switched off, gives
        // true, so results show at once.
        return (doNotFilterRecByWordPosition() || canNotFilterRecByWordPosition())
        && (doNotFilterRecByImageQuality() || canNotFilterRecByImageQuality());
    }

    public static Context getContext(){
        return context;
    }

    public static String getMailNO() {
        try {
            // Returns "" when no field is bound or reading it throws.
            return mailNoEditText != null ? mailNoEditText.getText().toString() : "";
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    public static boolean isMailNOFilled() {
        // True when a waybill field is bound and contains at least one character.
        return mailNoEditText != null && mailNoEditText.getText() != null && mailNoEditText.getText().length() > 0;

    }

    public static boolean mailNOHasChanged(String mailNo){
        String mailNO = getMailNO();

        // 运单号没变
        if(TextUtils.equals(mailNo, "-1") == true){
            // A mail number of "-1" is always treated as unchanged, so such events are never
            // dropped by this check.
            return false;
        }

        // 运单号变了
        if(TextUtils.equals(mailNo, mailNO) == false){
            // Each mismatch is logged with the station id, the event's waybill and the current
            // waybill.
            OCRUTHelper.commit("OCRMailNODiffCurMailNO", MilavanRuntime.getInstance().getStationId(), mailNo, mailNO);
            OCRBuried.getInstance().event("OCRMailNODiffCurMailNO", mailNo, "curMailNO", mailNO);
            return true;
        }

        return false;
    }

    public static String getCompanyName() {
        // Returns "" when no company field is bound.
        return companyNameEditText != null ? companyNameEditText.getText().toString() : "";
    }

    // 根据规则过滤筛选结果
    private static void filterRecs(String mailNo, List<OCRReceiver> recs){
        // 1. 根据词位置过滤
        filterRecsByWordPosition(mailNo, recs);

        // 2. 根据图像质量过滤
        filterRecsByImageQuality(mailNo, recs);
    }

    // 根据词的位置过滤结果
    private static void filterRecsByWordPosition(final String mailNO, List<OCRReceiver> recs){

        // 判断是否需要过滤？
        if(doNotFilterRecByWordPosition() || canNotFilterRecByWordPosition() || recs == null || recs.isEmpty()){

            // When word-position filtering is skipped, an event with no removals is posted anyway,
            // so the filter handler still marks this filter as done.
            OCRFilterResultEvent event = new OCRFilterResultEvent();
            event.setMailNO(mailNO);
            event.setRemoveRecs(null);
            event.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION);
            EventBus.getDefault().post(event);

            return;
        }

        String companyName = companyNameEditText.getText().toString();
        // The candidates go to ProcessReceiverApi. filteredByWordPosition stays false until an
        // event of this type arrives, so until then showing depends on the other conditions or the
        // 1000 ms wait.
        ProcessReceiverApi.processReceiver(mailNO, companyName, ocrResult, recs, barRect);
    }

    // 根据图像的质量过滤结果
    private static CustomQueue queue = null;
    /**
     * Submit time of the pending quality task; 0 means none is pending, and the task itself sets
     * it back to 0 when it ends.
     */
    private static long taskSubmitTimeStamp = 0L;
    /**
     * A task pending longer than this (3000 ms) counts as stuck.
     */
    private static long shutDownThreshold = 3 * 1000;
    private static void filterRecsByImageQuality(String mailNO, List<OCRReceiver> recs){

        // 判断是否需要过滤？
        if(doNotFilterRecByImageQuality() || canNotFilterRecByImageQuality() || recs == null || recs.isEmpty()){
            // When skipped, a no-op event marks the image-quality filter as done.
            OCRFilterResultEvent event = new OCRFilterResultEvent();
            event.setMailNO(mailNO);
            event.setRemoveRecs(null);
            event.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_IMAGE_QUALITY);
            EventBus.getDefault().post(event);

            return;
        }

        // A single serial queue runs the image classification, so quality checks run one after
        // another.
        if (queue == null) {
            queue = new CustomQueue("LocalImageClassify", QueueType.SERIAL);
            queue.setPriority(0);
        }

        // 上一个任务超时未完成，则重建队列
        if (taskSubmitTimeStamp != 0L && System.currentTimeMillis() - taskSubmitTimeStamp > shutDownThreshold) {

            // Example: a task submitted at t=0 and still pending at t=3500 ms causes the queue to
            // be destroyed and rebuilt before the new task is queued, and the stall is logged.
            queue.destroy(0, TimeUnit.MILLISECONDS);
            queue = new CustomQueue("LocalImageClassify", QueueType.SERIAL);
            queue.setPriority(0);

            UTHelper.commit("LocalImageClassify", "traceId", traceId);

            OCRBuried.getInstance().event("LocalImageClassify", mailNO, "traceId", traceId);
        }

        taskSubmitTimeStamp = System.currentTimeMillis();
        queue.async(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                // Each distinct source word is collected once, so each word is classified only
                // once even when several candidates share it.
                List<String> strings = new ArrayList<String>();
                if (recs != null && recs.size() > 0) {
                    for (OCRReceiver receiver : recs) {

                        if (receiver.getSourceWord() != null && !strings.contains(receiver.getSourceWord())) {
                            strings.add(receiver.getSourceWord());
                        }

                    }
                }

                List<String> sourceWords = new ArrayList<String>();
                // 剔除质量不合格的词
                Bitmap ocrImage = OCRImageAndWordPositionKeeper.getOCRImage(mailNO);
                if(ocrImage != null){
                    for(String word : strings){
                        Rect wordRect = OCRImageAndWordPositionKeeper.getWordRect(mailNO, word);
                        if(wordRect != null){
                            // A sharpness score at or below the configured threshold marks the
                            // word as unreadable. Words with no stored image or rectangle are
                            // kept.
                            float sharp = ImageClassifyEngine.getInstance(getContext(), OCRConfigUtility.isUseNewClassifyModel()).sharpConf(ocrImage, wordRect);
                            if(sharp <= OCRConfigUtility.getImageClassifyThreshold()){
                                sourceWords.add(word);
                            }
                        }
                    }
                }

                // Every candidate whose source word was rejected is removed, which may be several
                // candidates for one word.
                List<OCRReceiver> removeRecs = new ArrayList<OCRReceiver>();
                for(OCRReceiver rec : recs){
                    if(rec.getSourceWord() != null && sourceWords.contains(rec.getSourceWord())){
                        removeRecs.add(rec);
                    }
                }

                OCRFilterResultEvent event = new OCRFilterResultEvent();
                event.setMailNO(mailNO);
                event.setRemoveRecs(removeRecs);
                event.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_IMAGE_QUALITY);
                // Posted from the queue thread; the filter handler switches to the UI thread
                // itself.
                EventBus.getDefault().post(event);

                // Cleared only after a normal finish; a thrown exception leaves the timestamp set,
                // so the next submit may rebuild the queue.
                taskSubmitTimeStamp = 0L;

                return null;
            }
        });

    }

    /**
     * Any edit of the waybill counts as a new package for scan counting.
     */
    private static final TextWatcher mailNoWatcher = new StationTextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            onMailNoChanged();
        }
    };

    private static final TextWatcher mobileWatcher = new StationTextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            // A "*" in the mobile field means a masked number was filled in, which triggers the
            // sample upload and clears the cached image.
            if (s != null && s.toString().contains("*")) {
                onMobileInputFilledByDesensitizedMobile();
            }
        }
    };

    public static void onMailNoChanged() {
        // Resets the count that showOCRResult compares against 1 to decide on the confirm-waybill
        // toast.
        scanCount = 0;
    }

    // 删除指定的收件人
    private static List<OCRReceiver> removeRecs(List<OCRReceiver> recs, List<OCRReceiver> removeRecs){

        // With nothing to remove, the same list instance is returned.
        if(removeRecs == null || removeRecs.isEmpty()){
            return recs;
        }

        List<OCRReceiver> finalRecs = new ArrayList<OCRReceiver>();
        for (int i = 0; i < recs.size(); i++) {
            boolean remove = false;

            for (int j = 0; j < removeRecs.size(); j++) {

                // A candidate is removed only when both its mobile and its recognise type match an
                // entry. Example: removing (138…, type 2) keeps (138…, type 1).
                if(TextUtils.equals(recs.get(i).getReceiverMobile(), removeRecs.get(j).getReceiverMobile()) == true
                        && recs.get(i).getMobileRecognizeType() == removeRecs.get(j).getMobileRecognizeType()){
                    remove = true;
                    break;
                }
            }

            if(remove == false){
                finalRecs.add(recs.get(i));
            }
        }

        return finalRecs;
    }



    /**
     * Merges two candidate lists by mobile number. Matching entries from recs2 enrich copies of
     * the recs1 entries; unmatched recs2 entries are appended.
     */
    public static List<OCRReceiver> mergeReceivers(List<OCRReceiver> recs1, List<OCRReceiver> recs2) {

        // 如果任一结果空，则答案在另一个里面
        if (recs1 == null || recs1.isEmpty()) {
            // When one list is null or empty, the other is returned as the same instance, which
            // may itself be null.
            return recs2;
        }

        if (recs2 == null || recs2.isEmpty()) {
            return recs1;
        }

        // recs1 is copied so that the setters below never change objects the caller still holds.
        List<OCRReceiver> clone1 = new ArrayList<OCRReceiver>();
        for (int i = 0; i < recs1.size(); i++) {
            clone1.add(new OCRReceiver(recs1.get(i).getReceiverName(),
                    recs1.get(i).getReceiverMobile(),
                    recs1.get(i).getAddress(),
                    recs1.get(i).getTag(),
                    recs1.get(i).getRecSource(),
                    recs1.get(i).getMobileRecognizeType(),
                    recs1.get(i).isVeryConfident(),
                    recs1.get(i).getSourceWord(),
                    recs1.get(i).getMobileEditDistance(),
                    recs1.get(i).isMobileMatch(),
                    recs1.get(i).isNameMatch()
            ));
        }

        List<OCRReceiver> newRecs = new ArrayList<OCRReceiver>();

        for (int i = 0; i < recs2.size(); i++) {

            boolean find = false;

            for (int j = 0; j < clone1.size(); j++) {
                // The first recs1 entry with the same mobile absorbs the recs2 entry, and the
                // search stops there.
                if (TextUtils.equals(recs2.get(i).getReceiverMobile(), clone1.get(j).getReceiverMobile()) == true) {

                    // 补充姓名
                    if (TextUtils.isEmpty(clone1.get(j).getReceiverName()) && !TextUtils.isEmpty(recs2.get(i).getReceiverName())) {
                        clone1.get(j).setReceiverName(recs2.get(i).getReceiverName());
                    }

                    // The lower recognise type wins. Example: copy type 3, incoming type 1, merged
                    // type 1.
                    if (recs2.get(i).getMobileRecognizeType() < clone1.get(j).getMobileRecognizeType()) {
                        clone1.get(j).setMobileRecognizeType(recs2.get(i).getMobileRecognizeType());
                    }

                    // 添加source word
                    if (TextUtils.isEmpty(clone1.get(j).getSourceWord()) && !TextUtils.isEmpty(recs2.get(i).getSourceWord())) {
                        clone1.get(j).setSourceWord(recs2.get(i).getSourceWord());
                    }

                    // 添加matchType
                    if (TextUtils.isEmpty(clone1.get(j).getMatchType())
                            || (!TextUtils.isEmpty(recs2.get(i).getMatchType()) && recs2.get(i).getMatchType().length() > clone1.get(j).getMatchType().length())) {
                        // The incoming match type replaces the copy's when the copy has none, or
                        // when the incoming one is non-empty and longer.
                        clone1.get(j).setMatchType(recs2.get(i).getMatchType());
                    }

                    // 添加非常确信
                    if (recs2.get(i).isVeryConfident() == true && clone1.get(j).isVeryConfident() == false) {
                        clone1.get(j).setVeryConfident(true);
                    }

                    // 把特殊的user source更新一下
                    if(TextUtils.equals(recs2.get(i).getTag(), "历史用户")
                            || TextUtils.equals(recs2.get(i).getTag(), "老用户")
                            || TextUtils.equals(recs2.get(i).getTag(), "曾经入库")){
                        // Only three specific user tags from recs2 overwrite the copy's tag; other
                        // tags are ignored.
                        clone1.get(j).setTag(recs2.get(i).getTag());
                    }

                    if (recs2.get(i).isMobileMatch()) {
                        clone1.get(j).setMobileMatch(true);
                    }

                    if (recs2.get(i).isNameMatch()) {
                        clone1.get(j).setNameMatch(true);
                    }

                    find = true;
                    break;
                }
            }

            if (find == false) {
                // Entries whose mobile matched nothing are appended as the original objects, not
                // copies.
                newRecs.add(recs2.get(i));
            }
        }

        // Order is preserved: the recs1 copies first, then the new recs2 entries. Example: [A]
        // merged with [A with name, B] gives [A with name, B].
        List<OCRReceiver> result = new ArrayList<OCRReceiver>(clone1);
        for (int i = 0; i < newRecs.size(); i++) {
            result.add(newRecs.get(i));
        }

        return result;
    }

    /**
     * Called when the mobile field receives a masked number. It may upload the current image as a
     * sample, and always clears the image cache.
     */
    public static void onMobileInputFilledByDesensitizedMobile() {
        // 按采样比例上传图片
        if (OCRConfigUtility.ocrTaoCasually()
                && 1 == RandomUtil.getRandom(1, OCRConfigUtility.getOcrTaoSampleRatio())) {
            // The upload happens when the random draw between 1 and the configured ratio equals 1,
            // with "_TAO" added to the trace id.
            OCRImageUploader.upload(imgJpeg, traceId + "_TAO");
        }

        resetCachedImage();
    }

    // 重置缓存的图片
    public static void resetCachedImage(){
        // traceId, imgBarcode, barRect and promoteRecs are kept here; only exit clears them.
        imgBase64 = null;
        imgJpeg = null;
        imgJpegTimestamp = 0L;

        // 能否本地OCR的标记
        imgCanLocalOCR = false;

        // ocr结果相关
        ocrResult = null;

        // 备份帧图像相关
        imgJpegBackupA = null;
        imgJpegBackupB = null;
        backupTraceIdA = null;
        imgBarcodeBackupA = null;
        imgBarcodeBackupB = null;
        backupTraceIdB = null;
    }

    public static void onQueriedNoMobile() {

        // Records the package-query time, then tries OCR on the cached image because the query
        // returned no mobile.
        CostTimeHelper.queryPackage(imgBarcode, traceId);
        doOCR();
    }


    private static boolean deviceDoNotSendBarcodeAtAll() {
        String deviceModel = SystemUtil.getDeviceMode();
        // A missing device model counts as "sends no barcode", which suppresses the
        // confirm-waybill toast.
        if (deviceModel == null || deviceModel.length() == 0) {
            return true;
        }
        List<String> additionalNoticeDeviceBlackList = OCRConfigUtility.getAdditionalNoticeDeviceBlackList();
        // Otherwise the model must appear on the configured blacklist for the toast to be
        // suppressed.
        return additionalNoticeDeviceBlackList.contains(deviceModel);
    }

    /**
     * Empty body; calls have no effect.
     */
    public static void hideHintInMobileInput() {
    }

    /**
     * Empty body; calls have no effect.
     */
    public static void showHintInMobileInput() {
    }

    private static void beepInNeed() {
        // Plays the beep only once per extraction result, since the extraction handler resets
        // beeped.
        if (!beeped) {
            ToneUtil.getInstance().playSound(R.raw.beep);

            beeped = true;
        }
    }

    public static List<OCRReceiver> keepVeryConfidentReceiverOnlyIfExist(List<OCRReceiver> receivers) {
        // Returns the list it is given, unchanged.
        return receivers;
    }
}
