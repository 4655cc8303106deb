/*
 * Runs OCR-assisted package check-in: scanned package images arrive with a barcode, trace id and
 * bar rectangle, are recognised in the cloud or on the device, and the recommended receivers are
 * shown or a guide panel is opened. startOCRService binds the screen's edit fields and pulls
 * config, and handleOCRConfigPulledOnlyForPda enables OCR and registers the internal event
 * subscriber. onImage and onBackupImage store the newest image state, and doOCR consumes it at
 * most once per trace id and then clears it. The subscriber's handlers share promoteRecs, the
 * filter and calibration flags and ocrBegTime, and drop any event whose mail number no longer
 * matches the mail-number field. stopOCRService and exit release engines, receivers, listeners and
 * cached state.
 */
package com.milavan.station.checkin.ocr.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.LruCache;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.station.checkin.activity.InPackageActivityV2;
import com.milavan.station.checkin.event.FillUserInfoEvent;
import com.milavan.station.checkin.event.OCRSpecialMobileEvent;
import com.milavan.station.checkin.ocr.api.ProcessReceiverApi;
import com.milavan.station.checkin.ocr.bean.OCRFeature;
import com.milavan.station.checkin.ocr.bean.ReceiverAreaInfo;
import com.milavan.station.checkin.ocr.event.CanSubSendMsgEvent;
import com.milavan.station.checkin.ocr.event.GetTransferInfoEvent;
import com.milavan.station.checkin.ocr.event.OCREASResultEvent;
import com.milavan.station.checkin.ocr.event.OCRExtractionResultEvent;
import com.milavan.station.checkin.ocr.event.OCRFilterResultEvent;
import com.milavan.station.checkin.ocr.event.OCRShowInputKeyboard;
import com.milavan.station.checkin.ocr.event.OCRShowResultDirectlyEvent;
import com.milavan.station.checkin.ocr.event.ScanImageEvent;
import com.milavan.station.checkin.ocr.event.SupportFoldShowEvent;
import com.milavan.station.checkin.ocr.evo.OCRManagerEvo;
import com.milavan.station.checkin.ocr.receiver.common.OCRImageReceiver;
import com.milavan.station.checkin.ocr.receiver.common.OCROtherImageReceiver;
import com.milavan.station.checkin.ocr.receiver.idata.IDataOCRImageReceiver;
import com.milavan.station.checkin.ocr.receiver.idata.ScannerHelper;
import com.milavan.station.checkin.ocr.receiver.urovo.UrovoOCRImageReceiver;
import com.milavan.station.checkin.ocr.receiver.zl.ZLOCRImageReceiver;
import com.milavan.station.checkin.ocr.service.CloudOCRService;
import com.milavan.station.checkin.ocr.service.LocalOCRService;
import com.milavan.station.checkin.ocr.ui.OCRGuidePresenter;
import com.milavan.station.checkin.ocr.ui.OCRResultPresenter;
import com.milavan.station.checkin.ocr.util.BaqiangImageKeeper;
import com.milavan.station.checkin.ocr.util.CNOcrConfig;
import com.milavan.station.checkin.ocr.util.OCRConfigUtility;
import com.milavan.station.checkin.ocr.util.OCRImageAndWordPositionKeeper;
import com.milavan.station.checkin.ocr.util.OCRTraceIdHelper;
import com.milavan.station.checkin.ocr.util.OCRUTHelper;
import com.milavan.station.checkin.ocr.util.WayBillEASGrayHelper;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.SystemUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.engine.ImageClassifyEngine;
import com.milavan.station.ocr.event.OCRCalibrationResultEvent;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.stream.ztld.BA1ZltdHelper;
import com.milavan.station.ocr.util.StreamOcrCostTimePda;
import com.milavan.station.ocr.util.UTHelper;
import com.google.android.material.internal.TextWatcherAdapter;
import com.dalsania.cnocr.algorithm.FocusOcrEngine;
import com.dalsania.cnocr.algorithm.QualityOcrEngine;
import com.taobao.android.dispatchqueue.QueueType;
import com.taobao.android.dispatchqueue.queue.CustomQueue;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.util.MailNoUtils;
import app.util.OcrCostTracker;
import app.util.OcrGuideEvent;
import app.util.VoicePlayer;

/**
 * All state is static, so only one bound check-in screen is served at a time; binding a new screen
 * overwrites the previous field references.
 */
public class OCRManager {
    private static final String TAG                 = "OCRManager";
    /**
     * Milliseconds after ocrBegTime past which receivers are shown even if only one of the two
     * filters has reported back.
     */
    private static final long   waitTimeThreshold   = 1000;
    /**
     * Trace id of the last image handed to OCR; doOCR returns early when the current traceId
     * equals it, so one image is recognised at most once. exit resets it to "".
     */
    private static final AtomicReference<String> lastTraceId     = new AtomicReference<>("");
    /**
     * Per-mail-number feature objects, filled lazily by getFeatureByMailNo.
     */
    public static Map<String, OCRFeature> sFeatures = new HashMap<>();
    public static List<AlgoResult> sAlgoResultsCurrent;
    public static List<AlgoResult> sAlgoResultsNext;
    private static OCREventSubscriber ocrEventSubscriber;
    private static Object subscriber;
    private static Activity context;
    private static EditText mobileEditText;
    private static EditText nameEditText;
    private static EditText mailNoEditText;
    private static EditText companyNameEditText;
    private static EditText phoneExtEditText;
    /**
     * Images received since the mail-number field was last edited; mailNoWatcher resets it, and
     * showOCRResult warns the user when it exceeds 1 while the image came without a barcode.
     */
    private static int scanCount;
    private static boolean ocrEnabled;
    private static String imgBase64;
    /**
     * Newest primary image bytes; doOCR only uses them while imgJpegTimestamp is younger than the
     * configured image expire time, and clears them afterwards.
     */
    private static byte[] imgJpeg;
    private static long imgJpegTimestamp;
    private static boolean imgCanLocalOCR;
    private static String imgBarcode;
    /**
     * Two backup-frame slots, each holding bytes, barcode and trace id; doOCR replays a slot
     * through local OCR when its barcode equals the current mail number.
     */
    private static byte[] imgJpegBackupA;
    private static byte[] imgJpegBackupB;
    private static String backupTraceIdA;
    private static String backupTraceIdB;
    private static String imgBarcodeBackupA;
    private static String imgBarcodeBackupB;

    /**
     * Which calibration source (cloud or local) has answered for the current recognition; reset on
     * each primary extraction event.
     */
    private static boolean cloudCalibrated;
    private static boolean localCalibrated;

    /**
     * Set once the word-position or image-quality filter has reported; when both are true the
     * result can be shown without waiting for waitTimeThreshold.
     */
    private static boolean filteredByWordPosition;
    private static boolean filteredByWordImageQuality;

    /**
     * Set when the user fills a receiver whose recognize type carries the auto-fill flag; later
     * calibration, filter and direct-show events then leave the filled fields alone.
     */
    private static boolean autoFilled;

    /**
     * Raw OCR output from the latest extraction, passed to the word-position filter; cleared by
     * resetCachedImage.
     */
    private static String ocrResult;
    /**
     * Current list of recommended receivers; replaced by extraction and calibration events, shrunk
     * by filter events, and set to null once the user fills a receiver or chooses manual input.
     */
    private static List<OCRReceiver> promoteRecs;
    /**
     * Pipe-separated bar rectangle of the newest image; "-" or null makes the word-position filter
     * unavailable.
     */
    private static String barRect;
    /**
     * Start time of the current recognition, taken when a primary extraction event arrives, used
     * against waitTimeThreshold.
     */
    private static long ocrBegTime;
    private static String traceId;
    /**
     * When the gray config was last requested; startOCRService requests it again only after 30 s,
     * and stopOCRService resets it to 0 on this device version.
     */
    private static long startServiceTimestamp;

    public static String sMailNoFromScan;

    /**
     * Three LRU caches of 10 entries each keyed by mail number; the eleventh distinct mail number
     * evicts the least recently used entry.
     */
    private static final LruCache<String, String> sMailBarRectString       = new LruCache<>(10);
    private static final LruCache<String, ReceiverAreaInfo> sMailAreaInfoString = new LruCache<>(10);
    private static final LruCache<String, Boolean>          sMailIsBase64       = new LruCache<>(10);//mailNo是否是 拼成base64

    public static Context getContext() {
        return context;
    }

    public static byte[] getImgJpegByBarCode(String barCode) {
        // TextUtils.equals treats two nulls as equal, so a null barcode matches when no barcode
        // was stored; any other mismatch returns null.
        if (TextUtils.equals(imgBarcode, barCode)) {
            return imgJpeg;
        }
        return null;
    }

    public static String getMailBarRectString(String mailNo) {
        return sMailBarRectString.get(mailNo);
    }

    public static void putMailAreaInfo(String mailNo,ReceiverAreaInfo receiverAreaInfo) {
        sMailAreaInfoString.put(mailNo, receiverAreaInfo);
    }

    public static void removeMailAreaInfo(String mailNo) {
        sMailAreaInfoString.remove(mailNo);
    }

    public static void putMaiOcrIsBase64(String mailNo,boolean isBase64) {
        sMailIsBase64.put(mailNo, isBase64);
    }

    public static boolean getMailOcrIsBase64(String mailNo) {
        // A missing or evicted entry yields null, which Boolean.TRUE.equals turns into false.
        return Boolean.TRUE.equals(sMailIsBase64.get(mailNo));
    }

    public static ReceiverAreaInfo getMailAreaInfo(String mailNo) {
        return sMailAreaInfoString.get(mailNo);
    }

    /**
     * Caches barRect only if it has at least 8 pipe-separated fields, each non-empty, parseable as
     * a float and not negative. "10|20|30|20|30|40|10|40" is cached; "10|-1|30|20|30|40|10|40" and
     * "10||30|20|30|40|10|40" are skipped. A field that fails to parse throws and is only logged,
     * so nothing is cached.
     */
    private static void putMailBarRectString(String mailNo, String barRect) {
        try {
            if (barRect == null || TextUtils.isEmpty(barRect)) {
                return;
            }
            // String.split drops trailing empty strings, so a trailing "|" does not cut the count,
            // while an empty field inside the string stops the caching.
            String[] split = barRect.split("\\|");
            if (split == null || split.length < 8) {
                return;
            }
            for (String s : split) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (Float.parseFloat(s) < 0.0f) {
                    return;
                }
            }
            sMailBarRectString.put(mailNo, barRect);
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "OCRManager", "putMailBarRectString异常：" + "Exception" + e.getMessage());
        }
    }


    /**
     * Resets scanCount on every edit of the mail-number field; attached in
     * handleOCRConfigPulledOnlyForPda and removed in stopOCRService.
     */
    @SuppressLint("RestrictedApi")
    private static final TextWatcher mailNoWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(@NonNull Editable s) {
            onMailNoChanged();
        }
    };

    /**
     * Creates and stores an empty feature on first lookup, so callers never receive null; HashMap
     * accepts a null mail number as a key too.
     */
    public static OCRFeature getFeatureByMailNo(String mailNo) {
        if (sFeatures.get(mailNo) == null) {
            sFeatures.put(mailNo, new OCRFeature());
        }
        return sFeatures.get(mailNo);
    }

    /**
     * Stores the screen and its fields, registers the caller's subscriber once, and pulls OCR
     * config. The engines are initialised after the gray-config callback copies its data into
     * OCRManagerEvo and CNOcrConfig, so that initialisation sees the new config. The callback
     * returns early if stopOCRService has already nulled context. On an exception, the field
     * references assigned so far stay in place.
     */
    public static void startOCRService(Activity context,
                                       Object subscriber,
                                       EditText mobileEditText,
                                       EditText nameEditText,
                                       EditText mailNoEditText,
                                       EditText companyNameEditText,
                                       EditText phoneExtEditText) {
        try {
            OCRManager.context = context;
            OCRManager.subscriber = subscriber;
            OCRManager.mobileEditText = mobileEditText;
            OCRManager.nameEditText = nameEditText;
            OCRManager.mailNoEditText = mailNoEditText;
            OCRManager.companyNameEditText = companyNameEditText;
            OCRManager.phoneExtEditText = phoneExtEditText;


            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber);
            }

            TLogWrapper.loge("StationCheckIn", "startOCRService", "pullConfig");
            OCRConfigUtility.pullConfig(context);
            // The first call sees startServiceTimestamp 0, so the difference is large and the
            // config is requested; a call 10 s later skips the request and initialises with the
            // config already held.
            if ((System.currentTimeMillis() - startServiceTimestamp) > 30000) {
                startServiceTimestamp = System.currentTimeMillis();
                WayBillEASGrayHelper.request(data -> {
                    if (OCRManager.context == null) {
                        return;
                    }
                    OCRManagerEvo.stationUnit = data.getStationUnit();
                    OCRManagerEvo.openMergedRecognize = data.isOpenMergedRecognize();
                    OCRManagerEvo.tbSegment = data.getTbSegment();
                    CNOcrConfig.init(data);
                    initCnOcr();
                });
            } else {
                initCnOcr();
            }
        } catch (Exception e) {
            e.printStackTrace();
            OCRUTHelper.commit("startOCRService", StationAndDeviceInfoUtils.getDeviceToken(), e.toString());
            TLogWrapper.loge("StationCheckIn", "onConfigPulled", "e: " + e.getMessage());
        }
    }

    /**
     * Needs startOCRService to have bound mailNoEditText first, because the watcher is attached to
     * it. The subscriber is created once and registered only when it is not registered already.
     */
    public static void handleOCRConfigPulledOnlyForPda() {
        ocrEnabled = true;
        if (ocrEventSubscriber == null) {
            ocrEventSubscriber = new OCREventSubscriber();
        }
        if (!EventBus.getDefault().isRegistered(ocrEventSubscriber)) {
            EventBus.getDefault().register(ocrEventSubscriber);
        }
        mailNoEditText.addTextChangedListener(mailNoWatcher);
    }

    /**
     * Unregisters the caller's subscriber; on this device version it also releases the engines,
     * unregisters every image receiver, resets the scanner and stops the external image broadcast
     * service. Cached images and word positions are then cleared, and the field references are
     * nulled after the try block, so they are dropped even when a step throws.
     */
    public static void stopOCRService() {
        try {
            if ((subscriber != null) && EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }

            // Zeroing the throttle makes the next startOCRService request gray config again
            // instead of reusing it.
            if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
                startServiceTimestamp = 0;
                if (ocrEnabled) {
                    if (CNOcrConfig.isCnOcrEnable()) {
                        QualityOcrEngine.getInstance().release();
                        FocusOcrEngine.getInstance().release();
                        LocalOCRService.deinit();
                    }
                    // context is still bound at this point; it is only nulled after the try block,
                    // so every unregister call receives the same activity it was registered with.
                    ScannerHelper.resetScanner(context);
                    OCRImageReceiver.unregister(context);
                    OCROtherImageReceiver.unregister(context);
                    UrovoOCRImageReceiver.unregister(context);
                    IDataOCRImageReceiver.unregister(context);
                    ZLOCRImageReceiver.unregister(context);

                    if ((ocrEventSubscriber != null) && EventBus.getDefault().isRegistered(ocrEventSubscriber)) {
                        EventBus.getDefault().unregister(ocrEventSubscriber);
                    }

                    // An explicit component intent stops the scanner settings' image broadcast
                    // service started for this screen.
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.nlscan.android.scansettings", "com.nlscan.android.scansettings.NLSImageBroadCastService");
                    intent.setComponent(componentName);
                    context.stopService(intent);
                }
                if (mailNoEditText != null) {
                    mailNoEditText.removeTextChangedListener(mailNoWatcher);
                }
            }

            // Runs on every device version, so no stale image or backup frame survives into the
            // next session.
            resetCachedImage();

            OCRImageAndWordPositionKeeper.reset();
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "-stopOCRService-", "e: " + e.getMessage());
            OCRUTHelper.commit("StopOCRServiceException", StationAndDeviceInfoUtils.getDeviceToken(), e.toString());
        }

        context = null;
        subscriber = null;
        mobileEditText = null;
        nameEditText = null;
        mailNoEditText = null;
        companyNameEditText = null;
        phoneExtEditText = null;
    }


    /**
     * Initialises nothing unless this device version is set and CN OCR is enabled in config. The
     * BA1ZltdHelper setup sits inside the quality engine's callback, so it runs only after that
     * engine reports its initialisation; its listener returns true on each call.
     */
    private static void initCnOcr() {
        if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion() && CNOcrConfig.isCnOcrEnable()) {
            QualityOcrEngine.getInstance().initialize(context, result -> {
                TLogWrapper.loge("StationCheckIn", "initCnOcr", "CNQOCREngine preInitDefaultConfig: " + result);
                BA1ZltdHelper.getInstance().initialize(context);
                BA1ZltdHelper.getInstance().setListener(() -> true);
            });
            FocusOcrEngine.getInstance().initialize(context, result -> {
                TLogWrapper.loge("StationCheckIn", "initCnOcr", "CNFOCREngine preInitDefaultConfig: " + result);
            });
            LocalOCRService.init();
        }
    }

    /**
     * Exact, case-insensitive match on brand or model, unlike the checks below, which test for a
     * substring.
     */
    private static boolean isN5S() {
        return Build.BRAND.equalsIgnoreCase("N5S") || Build.MODEL.equalsIgnoreCase("N5S");
    }

    private static boolean isI6200() {
        return Build.BRAND.toLowerCase(Locale.ROOT).contains("i6200") || Build.MODEL.toLowerCase(Locale.ROOT).contains("i6200");
    }

    private static boolean isBA1() {
        return Build.MODEL.contains("BA1");
    }

    private static boolean isIWRIST() {
        return Build.BRAND.toUpperCase(Locale.ROOT).contains("IWRIST");
    }

    private static boolean isIDATA() {
        // Lower-cases with the default locale, unlike isI6200, which uses Locale.ROOT.
        return Build.BRAND.toLowerCase().contains("95w") || Build.MODEL.toLowerCase().contains("95w");
    }

    /**
     * The mail number is the second "_" segment of a trace id. When the scanned barcode differs
     * from it, the id is rewritten and also stored into the static traceId through syncTraceId.
     * With "t__9" and barcode "X1" the empty segment becomes "t_X1_9"; on N5S or BA1 devices,
     * "t_M1_9" becomes "t_X1_9". IWRIST and IDATA devices are rewritten only when the segment is
     * empty. An id without "_" throws inside the try and is returned unchanged.
     */
    private static String reconcileTraceId(String barcode, String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return traceId;
        }
        try {
            String mailNo = extractMailNoFromTraceId(traceId);
            // An empty barcode, or a barcode already present in the id, needs no rewrite.
            if (TextUtils.isEmpty(barcode) || barcode.equals(mailNo)) {
                return traceId;
            }
            boolean isN5S = isN5S();
            boolean isBA1 = isBA1();
            boolean isIWRIST = isIWRIST();
            boolean isIDATA = isIDATA();
            TLogWrapper.loge("StationCheckIn", "onImage", "imgBarcode: " + barcode
                    + " mailNo: " + mailNo
                    + " isN5S: " + isN5S
                    + " isBA1: " + isBA1
                    + " isIWRIST: " + isIWRIST
                    + " isIDATA: " + isIDATA
                    + " Build.BRAND: " + Build.BRAND);

            if (!isN5S && !isBA1) {
                if ((isIWRIST || isIDATA) && TextUtils.isEmpty(mailNo)) {
                    traceId = traceId.replace("__", "_" + barcode + "_");
                    traceId = syncTraceId(traceId);
                }
            } else {
                if (TextUtils.isEmpty(mailNo)) {
                    traceId = traceId.replace("__", "_" + barcode + "_");
                    traceId = syncTraceId(traceId);
                    TLogWrapper.loge("StationCheckIn", "onImage", "after traceId: " + traceId);
                } else {
                    // String.replace swaps every occurrence of the mail number, including any
                    // elsewhere in the id.
                    traceId = traceId.replace(mailNo, barcode);
                    traceId = syncTraceId(traceId);
                }
            }
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "onImage", "check traceId and barcode e: " + e.getMessage());
        }
        return traceId;
    }

    /**
     * Word positions of the previous image are cleared before the new image is stored, so the
     * image-quality filter cannot pair new words with old rectangles. The bar rectangle is cached
     * under the barcode for getMailBarRectString.
     */
    private static void updateImageState(String barcode, String base64, byte[] jpeg, String traceId, boolean canLocalOCR, String barRect) {
        OCRImageAndWordPositionKeeper.reset();
        BaqiangImageKeeper.saveBaqiangImageJpeg(barcode, jpeg);
        scanCount++;
        OCRManager.traceId = traceId;
        imgBarcode = barcode;
        imgBase64 = base64;
        imgJpeg = jpeg;
        imgJpegTimestamp = System.currentTimeMillis();
        imgCanLocalOCR = canLocalOCR;
        OCRManager.barRect = barRect;
        putMailBarRectString(barcode, barRect);
    }

    /**
     * Logs each missing field separately; returns true if either the mobile or the name field is
     * unbound.
     */
    private static boolean checkEditTextNull() {
        boolean mobileAndNameEditTextNull = false;
        if (mobileEditText == null) {
            TLogWrapper.loge("StationCheckIn", "onImage", "-onImage : mobileEditText == null");
            mobileAndNameEditTextNull = true;
        }
        if (nameEditText == null) {
            TLogWrapper.loge("StationCheckIn", "onImage", "-onImage : nameEditText == null");
            mobileAndNameEditTextNull = true;
        }

        return mobileAndNameEditTextNull;
    }

    /**
     * OCR starts right away only while the mobile or name field has focus; otherwise the stored
     * image waits for a later doOCR call. Source code 1 marks this path in logs.
     */
    private static void maybeDoOCR(boolean mobileAndNameEditTextNull) {
        if (!mobileAndNameEditTextNull && (mobileEditText.isFocused() || nameEditText.isFocused())) {

            doOCR(1);
        }
    }

    /**
     * Called after a mail-number query found no mobile; records query cost, then runs doOCR with
     * source 2 and returns whether recognition was dispatched.
     */
    public static boolean onQueriedNoMobile(String traceId, long costTime) {
        OcrCostTracker.recordQuery(imgBarcode, OCRManager.traceId);
        StreamOcrCostTimePda.ocrStreamQueryMailNo(traceId, costTime);
        return doOCR(2);
    }

    /**
     * Defaults to true when the flag has never been stored.
     */
    public static boolean isOCRGuideEnabled() {
        return SharedPreUtils.getInstance(StationAndDeviceInfoUtils.getInstance().getApplication()).getBooleanStorage("cached_ocr_guide_flag", true);
    }

    public static boolean isOCREnabled() {
        return ocrEnabled;
    }

    /**
     * True when the device mode is unknown or blacklisted; such devices are not expected to send a
     * barcode, so showOCRResult skips its confirm-mail-number warning.
     */
    private static boolean deviceDoNotSendBarcodeAtAll() {
        String deviceMode = SystemUtil.getDeviceMode();
        if (deviceMode == null || deviceMode.length() == 0) {
            return true;
        }
        return OCRConfigUtility.getAdditionalNoticeDeviceBlackList().contains(deviceMode);
    }

    /**
     * EventBus handlers for the OCR pipeline. The extraction, calibration, EAS and filter handlers
     * post their work to the UI thread through context, because they touch views and the shared
     * static state; the remaining handlers run on the posting thread. All of them rely on a bound
     * context or fields.
     */
    private static class OCREventSubscriber {

        /**
         * Backup frames only merge their receivers into the current list and show it, with no
         * reset. A primary frame resets the per-recognition flags and starts the clock, stores its
         * receivers and starts both filters. It shows the receivers at once only when neither
         * filter applies; otherwise the filter and calibration events decide when to show.
         */
        public void onEvent(OCRExtractionResultEvent event) {
            context.runOnUiThread(() -> {
                if (!TextUtils.isEmpty(event.traceId)) {
                    traceId = event.traceId;
                }
                if (event.isBackupFrame()) {
                    if (mailNOHasChanged(event.getMailNO())) {
                        return;
                    }
                    List<OCRReceiver> receivers = event.getReceivers();
                    if (receivers != null) {
                        promoteRecs = mergeReceivers(promoteRecs, receivers);
                    }
                    showOCRResult(event.getMailNO(), promoteRecs, null, null);
                    return;
                }
                // These are cleared before the mail-number check, so even an extraction for a
                // stale package discards the previous recognition's flags and list.
                cloudCalibrated = false;
                localCalibrated = false;
                filteredByWordPosition = false;
                filteredByWordImageQuality = false;
                autoFilled = false;
                ocrResult = null;
                promoteRecs = new ArrayList<>();
                ocrBegTime = System.currentTimeMillis();
                if (mailNOHasChanged(event.getMailNO())) {
                    return;
                }
                ocrResult = event.getOcrResult();
                List<OCRReceiver> receivers = event.getReceivers();
                if (receivers != null) {
                    promoteRecs = receivers;
                }
                // A filter that does not apply posts its empty-removal event immediately, which
                // marks that filter done; the image-quality filter otherwise reports later from
                // its background queue.
                filterRecs(event.getMailNO(), receivers);
                if (doNotFilterRec()) {
                    showOCRResult(event.getMailNO(), receivers, null, null);
                }
            });
        }


        /**
         * Ignored for a stale package or after an auto-fill. Records which calibration source
         * answered, and replaces the receivers when the new list is non-empty. Exactly one display
         * branch runs, in priority order: fold view, sub-send message, keyboard, auto-fill of a
         * single very confident receiver, then the plain result or guide. The result voice plays
         * in every branch.
         */
        public void onEvent(OCRCalibrationResultEvent event) {
            context.runOnUiThread(() -> {
                if (mailNOHasChanged(event.getMailNO())) {
                    return;
                }
                if (autoFilled) {
                    return;
                }
                StreamOcrCostTimePda.ocrStreamEnd(false, 1003);
                if (!TextUtils.isEmpty(event.getTraceId())) {
                    traceId = event.getTraceId();
                }
                if (event.getType() == OCRCalibrationResultEvent.Type.CLOUD) {
                    cloudCalibrated = true;
                } else if (event.getType() == OCRCalibrationResultEvent.Type.LOCAL) {
                    localCalibrated = true;
                }
                List<OCRReceiver> receivers = event.getReceivers();
                // An empty calibration list keeps the receivers from extraction, because
                // mergeReceivers falls back to the old list.
                if ((receivers != null) && !receivers.isEmpty()) {
                    receivers = mergeReceivers(promoteRecs, receivers);
                    promoteRecs = receivers;
                }
                //运输通知
                if (event.getOcrResult() != null) {
                    EventBus.getDefault()
                            .post(new GetTransferInfoEvent(event.getOcrResult().getTransferInfo(),
                                    event.getOcrResult().isSupportEncryptCheckin(),
                                    event.isFreshItem(),
                                    1));
                }
                if ((event.getOcrResult() != null) &&
                        event.getOcrResult().isSupportFoldShow()) {
                    EventBus.getDefault().post(new SupportFoldShowEvent(event.getReceivers()));
                } else if ((event.getOcrResult() != null) && event.getOcrResult().isCanSubSendMsg()) {
                    EventBus.getDefault().post(new CanSubSendMsgEvent(event.getMailNO(), event.getReceivers()));
                } else if (VoicePlayer.shouldShowKeyboard(event.getOcrResult())) {
                    // 弹出输入键盘
                    EventBus.getDefault().post(new OCRShowInputKeyboard());
                } else if (hasRec2AutoFill()) {
                    showOCRResult(event.getMailNO(), promoteRecs, event.getImageBase64(), event.getRect());
                } else {
                    // With ocrBegTime 400 ms ago and only the position filter done, nothing is
                    // shown yet; at 1200 ms the list is shown even though the quality filter has
                    // not answered.
                    if ((filteredByWordPosition && filteredByWordImageQuality) ||
                            doNotFilterRec() ||
                            ((System.currentTimeMillis() - ocrBegTime) > waitTimeThreshold)) {
                        showOCRResult(event.getMailNO(), promoteRecs, null, null);
                    }
                    // Only a cloud calibration with no receivers opens the guide; a local one with
                    // none leaves the screen unchanged.
                    if (cloudCalibrated && !hasRec2Promote()) {
                        showOCRGuide(event.getMailNO(), "", "");
                    }
                }
                VoicePlayer.playResultVoice(event.getOcrResult());
            });
        }

        /**
         * EAS results bypass promoteRecs: their receivers are shown as delivered, or an empty list
         * opens the guide with toast and voice texts taken from the result's extra-feature map.
         * The handler's own duration is recorded as the result cost.
         */
        public void onEvent(OCREASResultEvent event) {
            context.runOnUiThread(() -> {
                if (mailNOHasChanged(event.getMailNO())) {
                    return;
                }
                long now = System.currentTimeMillis();

                if (!TextUtils.isEmpty(event.getTraceId())) {
                    traceId = event.getTraceId();
                }
                // 运输通知
                if (event.getOcrResult() != null) {
                    EventBus.getDefault()
                            .post(new GetTransferInfoEvent(
                                    event.getOcrResult().getTransferInfo(),
                                    event.getOcrResult().isSupportEncryptCheckin(),
                                    event.getFreshItem(),
                                    2));
                }
                List<OCRReceiver> receivers = event.getReceivers();
                if (event.isSupportFoldShow()) {
                    EventBus.getDefault().post(new SupportFoldShowEvent(event.getReceivers()));
                } else if ((event.getOcrResult() != null) && event.getOcrResult().isCanSubSendMsg()) {
                    EventBus.getDefault().post(new CanSubSendMsgEvent(event.getMailNO(), event.getReceivers()));
                } else if (VoicePlayer.shouldShowKeyboard(event.getOcrResult())) {
                    // 弹出输入键盘
                    EventBus.getDefault().post(new OCRShowInputKeyboard());
                } else if (receivers == null || receivers.isEmpty()) {
                    // Both texts stay "" when there is no result or no extra-feature map; a map
                    // without the "toast" or "voice" key yields null for that text.
                    String extFeatxTips = "";
                    String waitPkgTip = "";
                    if (event.getOcrResult() != null) {
                        if (event.getOcrResult().getExtFeature() != null) {
                            Map<String, String> extFeature = event.getOcrResult().getExtFeature();
                            extFeatxTips = extFeature.get("toast");
                            waitPkgTip = extFeature.get("voice");
                        }
                    }
                    showOCRGuide(event.getMailNO(), extFeatxTips, waitPkgTip);
                } else {
                    showOCRResult(event.getMailNO(), receivers, null, null);
                }
                StreamOcrCostTimePda.getCostTimeOnResult(System.currentTimeMillis() - now);
                StreamOcrCostTimePda.ocrStreamEnd(false, 1003);
                VoicePlayer.playResultVoice(event.getOcrResult());
            });
        }

        /**
         * A stale package is reported as a slow filter and dropped. The filter's done flag is set
         * before the autoFilled check, so the flags stay accurate even after a fill. Receivers are
         * then pruned and shown when both filters are done or the wait has passed. Any exception
         * still shows the current list.
         */
        public void onEvent(OCRFilterResultEvent event) {
            context.runOnUiThread(() -> {
            try {
                if (mailNOHasChanged(event.getMailNO())) {
                    UTHelper.commit("FilterRecTooSlow",
                            "mailNo", event.getMailNO(),
                            "type", event.getType() == OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION ? "FILTER_BY_WORD_POSITION" : "FILTER_BY_WORD_IMAGE_QUALITY");
                    return;
                }
                if (event.getType() == OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION) {
                    filteredByWordPosition = true;
                } else if (event.getType() == OCRFilterResultEvent.Type.FILTER_BY_WORD_IMAGE_QUALITY) {
                    filteredByWordImageQuality = true;
                }
                if (autoFilled) {
                    return;
                }
                // Leaves the list untouched when the event carries no removals, as the
                // skipped-filter events do.
                promoteRecs = removeRecs(promoteRecs, event.getRemoveRecs());
                if ((filteredByWordPosition && filteredByWordImageQuality) ||
                        ((System.currentTimeMillis() - ocrBegTime) > waitTimeThreshold)) {
                    showOCRResult(event.getMailNO(), promoteRecs, null, null);
                }
            } catch (Exception e) {
                showOCRResult(event.getMailNO(), promoteRecs, null, null);
                UTHelper.commit("onOCRFilterRecEventException",
                        "mailNo", event.getMailNO(),
                        "e", e.toString());
            }
            });
        }

        /**
         * Runs on the posting thread. Shows the pending receivers, or the guide when none remain.
         */
        public void onEvent(OCRShowResultDirectlyEvent event) {
            try {
                if (mailNOHasChanged(event.getMailNO())) {
                    UTHelper.commit("OCRShowResultNow", "mailNo", event.getMailNO());
                    return;
                }
                if (autoFilled) {
                    return;
                }
                if (hasRec2Promote()) {
                    showOCRResult(event.getMailNO(), promoteRecs, null, null);
                } else {
                    showOCRGuide(event.getMailNO(), "", "");
                }
            } catch (Exception e) {
                showOCRResult(event.getMailNO(), promoteRecs, null, null);
                UTHelper.commit("onOCRShowResultNowEventException",
                        "mailNo", event.getMailNO(),
                        "e", e.toString());
            }
        }

        // 弹出面板后自动赋值事件
        public void onEvent(CommonWhUserTagDTO commonWhUserTagDTO) {
            // Copies mobile and name straight into the bound fields.
            mobileEditText.setText(commonWhUserTagDTO.getMobile());
            nameEditText.setText(commonWhUserTagDTO.getName());
        }

        // 这里拍摄图片
        public void onEvent(ScanImageEvent event) {
            // Starts cloud OCR of the service's stored image only while the mobile field has
            // focus.
            if (mobileEditText.hasFocus()) {
                CloudOCRService.ocrInBackground();
            }
        }

        // 主动设置进入ocr面板
        public void onEvent(OcrGuideEvent event) {
            // Opens the guide for whatever mail number the field currently holds.
            showOCRGuide(getMailNO(), "", "");
        }
    }

    /**
     * "-1" counts as matching any package. Otherwise the event's mail number must equal the field
     * text: "A1" against "A2" returns true and is reported. getMailNO returns "" rather than null,
     * so a null event mail number counts as changed.
     */
    public static boolean mailNOHasChanged(String ocrMailNo) {
        String curMailNo = getMailNO();
        if ("-1".equals(ocrMailNo)) {
            TLogWrapper.loge("StationCheckIn", "-mailNOHasChanged-", "ocr==> " + ocrMailNo + " cur: " + curMailNo);
        }
        boolean hasChanged = !TextUtils.equals(ocrMailNo, "-1")
                && !TextUtils.equals(ocrMailNo, curMailNo);
        if (hasChanged) {
            OCRUTHelper.commit("OCRMailNODiffCurMailNO", StationAndDeviceInfoUtils.getInstance().getStationId(), ocrMailNo, curMailNo);
            TLogWrapper.loge("StationCheckIn", "-mailNOHasChanged-", "ocr: " + ocrMailNo + " cur: " + curMailNo);
        }
        return hasChanged;
    }

    /**
     * Does nothing visible when the guide flag is off. Otherwise it hides the wireless keyboard if
     * the result panel sits on it, closes the cost trace and opens the guide with this package's
     * OCR image. Manual input focuses the mobile field; temp mobile posts a special-mobile event.
     * The stream end is recorded in both cases, with the played flag true only when the guide
     * opened.
     */
    public static void showOCRGuide(String mailNo, String startFtxTips, String waitPkgTip) {
        boolean isOCRVoicePlayed = false;
        if (isOCRGuideEnabled()) {
            WirelessKeyboardExView inputKeyboardView = null;
            if (context instanceof InPackageActivityV2) {
                inputKeyboardView = ((InPackageActivityV2) context).keyboardView;
            }
            if (OCRResultPresenter.isShowing(inputKeyboardView) && inputKeyboardView.isShown()) {
                inputKeyboardView.hide();
            }
            isOCRVoicePlayed = true;
            OcrCostTracker.finishTrace(traceId);
            OCRGuidePresenter.showGuide(
                    context,
                    mobileEditText,
                    startFtxTips,
                    waitPkgTip,
                    null,
                    OCRImageAndWordPositionKeeper.getOCRImage(mailNo),
                    new OCRResultPresenter.UserWannaInputManuallyCallback() {
                        @Override
                        public void onUserWannaInputManually() {
                            if (mobileEditText != null) {
                                mobileEditText.requestFocus();
                            }
                        }
                    },
                    null,
                    new OCRResultPresenter.TempMobileCallback() {
                        @Override
                        public void inputTempMobile() {
                            try {
                                CommonWhUserTagDTO tag = new CommonWhUserTagDTO();
                                tag.setMobileInputType(MobileInputType.SPECIAL_MOBILE.getCode());
                                // mobile starts as a fixed default and is replaced by the
                                // station's temp mobile when station info has a non-empty one.
                                String mobile = "00000000000";
                                if (StationAndDeviceInfoUtils.getInstance().getStationInfo() != null
                                        && StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile() != null
                                        && !TextUtils.isEmpty(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile())) {
                                    mobile = StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile();
                                }
                                tag.setMobile(mobile);
                                EventBus.getDefault().post(new OCRSpecialMobileEvent(true, tag));
                            } catch (Exception e) {
                                TLogWrapper.loge("StationCheckIn", "-showGuide-", e.getMessage());
                            }
                        }
                    });
        }

        StreamOcrCostTimePda.ocrStreamEnd(isOCRVoicePlayed, 1003);
    }

    /**
     * An empty or null list returns before any state changes. The list becomes the pending list,
     * and the presenter shows it together with an optional image and rectangle. Filling a receiver
     * whose recognize type carries the auto-fill flag sets autoFilled; both the fill and the
     * manual-input choice clear the pending list.
     */
    public static void showOCRResult(String mailNo, List<OCRReceiver> promoteRecs, String imgBase64, Rect rect) {
        if ((promoteRecs == null) || promoteRecs.isEmpty()) {
            return;
        }
        OCRManager.promoteRecs = promoteRecs;

        String toBeDisplayed = null;
        boolean shouldRing = false;
        // With imgBarcode empty, scanCount 2 and a device mode not blacklisted, the panel shows
        // "Please confirm the currently scanned package number is <field value>" and rings.
        if (TextUtils.isEmpty(imgBarcode) &&
                scanCount > 1 &&
                !deviceDoNotSendBarcodeAtAll()) {
            toBeDisplayed = String.format("请确认当前扫描包裹单号为%s", getMailNO());
            shouldRing = true;
        }
        OCRResultPresenter.present(
                context,
                mobileEditText,
                traceId, mailNo,
                promoteRecs,
                imgBase64,
                rect,
                toBeDisplayed,
                shouldRing,
                true,
                true,
                getMailAreaInfo(mailNo),
                (receiver, reCalculateAreaInfo) -> {
                    if (MobileInputType.checkAutoFillFlag(receiver.getMobileRecognizeType())) {
                        autoFilled = true;
                    }
                    EventBus.getDefault().post(new FillUserInfoEvent(receiver, reCalculateAreaInfo));
                    // 填充后清除推荐结果
                    OCRManager.promoteRecs = null;
                },
                () -> {
                    if (mobileEditText != null) {
                        mobileEditText.requestFocus();
                    }
                    // 清除推荐结果
                    OCRManager.promoteRecs = null;
                },
                null,
                new OCRResultPresenter.TempMobileCallback() {
                    @Override
                    public void inputTempMobile() {
                        try {
                            CommonWhUserTagDTO tag = new CommonWhUserTagDTO();
                            tag.setMobileInputType(MobileInputType.SPECIAL_MOBILE.getCode());
                            String mobile = "00000000000";
                            if (StationAndDeviceInfoUtils.getInstance().getStationInfo() != null
                                    && StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile() != null
                                    && !TextUtils.isEmpty(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile())) {
                                mobile = StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile();
                            }
                            tag.setMobile(mobile);
                            EventBus.getDefault().post(new OCRSpecialMobileEvent(true, tag));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * True only for exactly one receiver that is very confident, and only when config allows
     * auto-input of such mobiles.
     */
    private static boolean hasRec2AutoFill() {
        return (promoteRecs != null) &&
                (promoteRecs.size() == 1) &&
                promoteRecs.get(0).isVeryConfident() &&
                OCRConfigUtility.canAutoInputVeryConfidentMobile();
    }

    private static boolean hasRec2Promote() {
        return (promoteRecs != null) && !promoteRecs.isEmpty();
    }

    /**
     * True when each filter is either disabled in config or unavailable; the image-quality half
     * therefore depends on config alone.
     */
    private static boolean doNotFilterRec() {
        return (doNotFilterRecByWordPosition() || canNotFilterRecByWordPosition()) &&
                (doNotFilterRecByImageQuality() || canNotFilterRecByImageQuality());
    }

    private static boolean doNotFilterRecByWordPosition() {
        return !OCRConfigUtility.filterRecByWordPosition();
    }

    /**
     * Word-position filtering needs a bar rectangle other than "-", a raw OCR result, a filled
     * company field and a device mode on the supported list; missing any one makes it unavailable.
     * companyNameEditText is read directly here.
     */
    private static boolean canNotFilterRecByWordPosition() {
        return barRect == null ||
                barRect.equals("-") ||
                ocrResult == null ||
                TextUtils.isEmpty(companyNameEditText.getText()) ||
                SystemUtil.getDeviceMode() == null ||
                !OCRConfigUtility.getFilterRecSupportDeviceModelList().contains(SystemUtil.getDeviceMode());
    }

    // 始终返回false
    private static boolean canNotFilterRecByImageQuality() {
        return false;
    }

    private static boolean doNotFilterRecByImageQuality() {
        return !OCRConfigUtility.filterRecByImageQuality();
    }

    /**
     * Keeps the static traceId in step with a rewritten id and returns it for chaining.
     */
    private static String syncTraceId(String traceId) {
        OCRManager.traceId = traceId;
        return traceId;
    }

    /**
     * "t_M1_9" gives "M1"; an id with no "_" throws ArrayIndexOutOfBoundsException, which every
     * caller catches.
     */
    private static String extractMailNoFromTraceId(String traceId) {
        return traceId.split("_")[1];
    }

    /**
     * Each filter posts one OCRFilterResultEvent when it is skipped or when the image-quality pass
     * finishes; the word-position filter otherwise hands its work to ProcessReceiverApi.
     */
    private static void filterRecs(String mailNo, List<OCRReceiver> receivers) {
        filterRecsByWordPosition(mailNo, receivers);
        filterRecsByImageQuality(mailNo, receivers);
    }

    // 去掉与待移除列表中手机号和识别类型都相同的推荐结果
    private static List<OCRReceiver> removeRecs(List<OCRReceiver> recs, List<OCRReceiver> toRemove) {
        if ((toRemove == null) || toRemove.isEmpty()) {
            return recs;
        }
        List<OCRReceiver> remaining = new ArrayList<>();
        for (OCRReceiver rec : recs) {
            boolean matched = false;
            for (OCRReceiver removeRec : toRemove) {
                if (TextUtils.equals(rec.getReceiverMobile(), removeRec.getReceiverMobile())
                        && rec.getMobileRecognizeType() == removeRec.getMobileRecognizeType()) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                remaining.add(rec);
            }
        }
        return remaining;
    }

    private static void filterRecsByWordPosition(String mailNo, List<OCRReceiver> receivers) {
        if (doNotFilterRecByWordPosition() || canNotFilterRecByWordPosition() ||
                (receivers == null) || receivers.isEmpty()) {
            OCRFilterResultEvent event = new OCRFilterResultEvent();
            event.setMailNO(mailNo);
            event.setRemoveRecs(null);
            event.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION);
            EventBus.getDefault().post(event);
            return;
        }

        ProcessReceiverApi.processReceiver(mailNo, companyNameEditText.getText().toString(), ocrResult, receivers, barRect);
    }

    /**
     * A serial queue runs image classification one task at a time. taskSubmitTimeStamp is non-zero
     * while a task is pending, and shutDownThreshold is how long a pending task may run before the
     * queue is replaced.
     */
    private static CustomQueue queue                 = null;
    private static long        taskSubmitTimeStamp   = 0L;
    private static long        shutDownThreshold     = 3 * 1000L;

    /**
     * For each distinct source word with a rectangle in the stored image, a sharpness score is
     * computed; a score at or below the configured threshold marks the word, and every receiver
     * read from a marked word is removed. With threshold 0.5, a word scoring 0.4 drops its
     * receivers and one scoring 0.6 keeps them. The event is posted from the queue thread, and its
     * handler moves to the UI thread.
     */
    private static void filterRecsByImageQuality(String mailNo, List<OCRReceiver> receivers) {
        if (doNotFilterRecByImageQuality() || canNotFilterRecByImageQuality() ||
                (receivers == null) || receivers.isEmpty()) {
            OCRFilterResultEvent event = new OCRFilterResultEvent();
            event.setMailNO(mailNo);
            event.setRemoveRecs(null);
            event.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_IMAGE_QUALITY);
            EventBus.getDefault().post(event);
            return;
        }

        if (queue == null) {
            queue = new CustomQueue("LocalImageClassify", QueueType.SERIAL);
            queue.setPriority(0);
        }
        // If the previous task was submitted more than 3 s ago and has not reset the stamp, the
        // queue is destroyed and rebuilt so the new task does not wait behind it, and the event is
        // reported.
        if (taskSubmitTimeStamp != 0L) {
            if (System.currentTimeMillis() - taskSubmitTimeStamp > shutDownThreshold) {
                queue.destroy(0L, TimeUnit.MILLISECONDS);
                queue = new CustomQueue("LocalImageClassify", QueueType.SERIAL);
                queue.setPriority(0);
                UTHelper.commit("LocalImageClassify", "traceId", traceId);
            }
        }
        taskSubmitTimeStamp = System.currentTimeMillis();
        queue.async(() -> {

            List<String> srcWordList = new ArrayList<>();
            if (receivers.size() > 0) {
                for (OCRReceiver rcv : receivers) {
                    if (rcv.getSourceWord() != null && !srcWordList.contains(rcv.getSourceWord())) {
                        srcWordList.add(rcv.getSourceWord());
                    }
                }
            }
            List<String> shouldRemoveWordList = new ArrayList<>();
            Bitmap image = OCRImageAndWordPositionKeeper.getOCRImage(mailNo);
            // Without a stored image nothing is marked, but the event is still posted, so the
            // filter counts as done.
            if (image != null) {
                for (String srcWord : srcWordList) {
                    Rect word_position = OCRImageAndWordPositionKeeper.getWordRect(mailNo, srcWord);
                    if (word_position != null) {
                        double imageClass =
                                ImageClassifyEngine.getInstance(getContext(), OCRConfigUtility.isUseNewClassifyModel()).sharpConf(image, word_position);
                        if (imageClass <= OCRConfigUtility.getImageClassifyThreshold()) {
                            shouldRemoveWordList.add(srcWord);
                        }
                    }
                }
            }
            List<OCRReceiver> removeRecs = new ArrayList<>();
            for (OCRReceiver rcv : receivers) {
                String sourceWord = rcv.getSourceWord();
                if (sourceWord != null && shouldRemoveWordList.contains(sourceWord)) {
                    removeRecs.add(rcv);
                }
            }
            OCRFilterResultEvent event = new OCRFilterResultEvent();
            event.setMailNO(mailNo);
            event.setRemoveRecs(removeRecs);
            event.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_IMAGE_QUALITY);
            EventBus.getDefault().post(event);
            // Clearing the stamp tells the next submission that no task is pending.
            taskSubmitTimeStamp = 0L;//恢复标记
            return null;
        });
    }

    /**
     * Returns "" when the field is unbound or reading it throws, never null.
     */
    public static String getMailNO() {
        String mailNo = "";
        try {
            if (mailNoEditText != null) {
                mailNo = mailNoEditText.getText().toString();
            }
        } catch (Exception ignored) {
        }
        return mailNo;
    }

    public static boolean isMailNOFilled() {
        return (mailNoEditText != null) &&
                (mailNoEditText.getText() != null) &&
                (mailNoEditText.getText().length() > 0);
    }

    /**
     * Used after choosing one barcode among several: the trace id is regenerated from that barcode
     * and the image time refreshed, so doOCR treats the stored image as fresh and matching.
     */
    public static void updateMultipleSelectBarcode(String barcode) {
        imgBarcode = barcode;
        traceId = OCRTraceIdHelper.genNewTraceId(imgBarcode);
        updateImgJpegTimestamp();
    }

    public static void updateImgJpegTimestamp() {
        imgJpegTimestamp = System.currentTimeMillis();
    }

    /**
     * With a barcode, the image is uploaded as type 5 under it. Without one, only i6200 devices
     * upload, as type 6 under the mail number, and only when the field's mail number equals the
     * trace id's mail segment; otherwise nothing is uploaded.
     */
    private static void uploadPackageImage(String barcode, byte[] jpegData, String traceId) {
        // 条码
        if (StringUtil.isNotBlank(barcode)) {
            uploadBarcodePic(5, barcode, jpegData);
        } else {
            String mailNO = getMailNO();
            try {
                if (StringUtil.isNotBlank(mailNO)
                        && !TextUtils.isEmpty(traceId) && isI6200()) {
                    String mailNoExtractFromTraceId = extractMailNoFromTraceId(traceId);
                    TLogWrapper.logi("StationCheckIn", "onImage", "========> i6200" + " mailNo:" + mailNO + " mailNoExtractFromTraceId: " + mailNoExtractFromTraceId);
                    if (!TextUtils.isEmpty(mailNoExtractFromTraceId) && mailNoExtractFromTraceId.equals(mailNO)) {
                        uploadBarcodePic(6, mailNO, jpegData);
                    }
                }

            } catch (Exception e) {
                TLogWrapper.logi("StationCheckIn", "onImage", "========> get mailNo again e:" + e.getMessage());
            }
            TLogWrapper.logi("StationCheckIn", "onImage", "========> get mailNo again:" + mailNO);
        }
    }

    /**
     * Saves the image under the mail number, then uploads it by its key with the static traceId,
     * not the caller's value.
     */
    private static void uploadBarcodePic(int type, String mailNo, byte[] jpegData) {
        MailNoUtils.saveImage(mailNo, jpegData);
        MailNoUtils.uploadImage(type, traceId, mailNo, MailNoUtils.getImageKey(mailNo));
    }

    /**
     * Clears the primary image, both backup slots and the raw OCR result; barcode, trace id and
     * bar rectangle survive until exit.
     */
    public static void resetCachedImage() {
        imgBase64 = null;
        imgJpeg = null;
        imgJpegTimestamp = 0L;
        imgCanLocalOCR = false;
        ocrResult = null;

        imgJpegBackupA = null;
        imgJpegBackupB = null;
        backupTraceIdA = null;
        imgBarcodeBackupA = null;
        imgBarcodeBackupB = null;
        backupTraceIdB = null;
    }

    /**
     * Leaves no trace id, barcode, receivers or presenter state behind, so the next session starts
     * clean and its first image is not mistaken for the last OCR'd one.
     */
    public static void exit() {
        resetCachedImage();
        lastTraceId.set("");
        traceId = null;
        imgBarcode = null;
        barRect = null;
        promoteRecs = null;
        OcrCostTracker.clearCache();
        OCRGuidePresenter.exit();
        OCRResultPresenter.exit();
        OCRImageAndWordPositionKeeper.exit();
    }

    //==========================================================================================
    // 其他 UT
    //==========================================================================================

    public static void utUserConfirmedMobile(final String eventName,
                                             String mailno,
                                             String mobile,
                                             int mobileInputType,
                                             String mobileExt,
                                             int mobileExtInputType,
                                             long duration) {
        // Reports with no real-last-4 data and every modified flag false.
        utUserConfirmedMobile(eventName,
                mailno,
                mobile,
                mobileInputType,
                mobileExt,
                mobileExtInputType,
                duration,
                "",
                0,
                false,
                false,
                false,
                false);
    }

    /**
     * Sends one tracking event; the mail-number field's tag is reported as its input type, or -1
     * when the field is unbound.
     */
    public static void utUserConfirmedMobile(final String eventName,
                                             String mailno,
                                             String mobile,
                                             int mobileInputType,
                                             String mobileExt,
                                             int mobileExtInputType,
                                             long duration,
                                             String mobileRealLast4,
                                             int mobileRealLast4InputType,
                                             boolean isMobileModified,
                                             boolean isNameModified,
                                             boolean isMobileExtModified,
                                             boolean isMobileRealLast4Modified) {
        UTHelper.commit(eventName,
                "mailNo", mailno,
                "mobile", mobile,
                "mobileInputType", mobileInputType,
                "mobileExt", mobileExt,
                "mobileExtInputType", mobileExtInputType,
                "mailNoInputType", (mailNoEditText != null) ? mailNoEditText.getTag() : -1,
                "ocrEnabled", isOCREnabled(),
                "inPackBarcodeAlgorithm", String.valueOf(RuntimeGlobals.inPackBarcodeAlgorithm),
                "experimentCode", String.valueOf(OCRConfigUtility.getExperimentCode()),
                "costTime", duration,
                "encryptLast4Mobile", mobileRealLast4,
                "mobileRealLast4InputType", mobileRealLast4InputType,
                "mobileModified", isMobileModified,
                "nameModified", isNameModified,
                "mobileExtModified", isMobileExtModified,
                "encryptLast4Modified", isMobileRealLast4Modified
        );
    }

    public static String getCompanyName() {
        return companyNameEditText != null ? companyNameEditText.getText().toString() : "";
    }

    /**
     * Returns the new list unless it is null or empty, and the old list only in that case: old [a]
     * with new [] gives [a], old [a] with new [b] gives [b], and both null gives null.
     */
    public static List<OCRReceiver> mergeReceivers(List<OCRReceiver> oldList, List<OCRReceiver> newList) {
        if ((oldList == null) || oldList.isEmpty()) {
            return newList;
        } else if ((newList == null) || newList.isEmpty()) {
            return oldList;
        } else {
            return newList;
        }
    }

    /**
     * Dispatches OCR for the stored image at most once per trace id. Fresh images go to cloud or
     * local OCR; otherwise the cloud service's pending path is used, or the reason for skipping is
     * logged and the stream is ended with code 1002. Matching backup frames are replayed, and the
     * cached image is cleared whatever happened, so a repeat call without a new image triggers
     * nothing. Returns whether a primary recognition was dispatched.
     */
    public static boolean doOCR(int from) {
        // A null traceId never equals the stored "", so it passes this gate.
        if (TextUtils.equals(traceId, lastTraceId.get())) {
            StreamOcrCostTimePda.ocrStreamEnd(false, 1002);
            return false;
        }

        boolean isOCRTriggered = false;


        // Needs OCR enabled, an empty mobile field, an image younger than the configured expire
        // time, and either no image barcode or one equal to the field's mail number. With an
        // expire time of 5000 ms, a 3 s old image qualifies and a 6 s old one does not.
        if (ocrEnabled &&
                (mobileEditText != null) &&
                (mobileEditText.getText() != null) &&
                (mobileEditText.getText().length() == 0) &&
                (imgJpeg != null) &&
                (System.currentTimeMillis() - imgJpegTimestamp < OCRConfigUtility.getImageExpireTime()) &&
                (TextUtils.isEmpty(imgBarcode) || TextUtils.equals(imgBarcode, getMailNO()))) {
            try {
                // If the trace id's mail segment differs from the field, a fresh id is generated;
                // a null or underscore-free id throws and is ignored, keeping the old id.
                if (!traceId.split("_")[1].equals(getMailNO())) {
                    String newTraceId = OCRTraceIdHelper.genNewTraceId();
                    TLogWrapper.loge("StationCheckIn",
                            "transformTraceID",
                            traceId + " , " + newTraceId);
                    traceId = newTraceId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Recorded before dispatch, so a second trigger for the same image during recognition
            // is rejected by the gate above.
            lastTraceId.set(traceId);
            // Below Android N, recognition goes to the cloud, with base64 when it is available and
            // raw bytes otherwise.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (imgBase64 != null) {
                    isOCRTriggered = true;
                    CloudOCRService.ocrInBackground(imgBase64, imgJpeg, traceId, barRect);
                    TLogWrapper.loge("StationCheckIn", "-doOCR-", "< 7.0 do real ocr traceId: " + traceId + " thread id: " + Thread.currentThread().getId() + "from: " + from);
                } else {
                    isOCRTriggered = true;
                    CloudOCRService.ocrInBackground(imgJpeg, traceId, barRect);
                    TLogWrapper.loge("StationCheckIn", "-doOCR-", "< 7.0 do real ocr from: " + from);
                }
            } else if (imgCanLocalOCR && LocalCloudOCRDispatcher.canCNLocalOcr(imgBarcode)) {
                isOCRTriggered = true;

                LocalOCRService.doMilaVanOCRInBackground(context, traceId,  imgJpeg);
                TLogWrapper.loge("StationCheckIn", "-doOCR-", "do real ocr 111 from: " + from + " traceId: " + traceId);
            } else if (imgCanLocalOCR &&
                    (!OCRConfigUtility.isLocalOCRFilterOutYunDaBaiShi() ||
                            (companyNameEditText == null) ||
                            TextUtils.isEmpty(companyNameEditText.getText()) ||
                            (!TextUtils.equals(companyNameEditText.getText(), "百世快递") &&
                                    !TextUtils.equals(companyNameEditText.getText(), "韵达快递")))) {

                isOCRTriggered = true;
                LocalOCRService.doOCRInBackground(context, traceId,  imgJpeg, false);
                TLogWrapper.loge("StationCheckIn", "-doOCR-", "do real ocr 222 from: " + from + " traceId: " + traceId);
            } else {
                if (imgBase64 != null) {
                    isOCRTriggered = true;
                    CloudOCRService.ocrInBackground(imgBase64, imgJpeg, traceId, barRect);
                    TLogWrapper.loge("StationCheckIn", "-doOCR-", "do real ocr traceId: " + traceId + " thread id: " + Thread.currentThread().getId() + "from: " + from);
                } else {
                    isOCRTriggered = true;
                    CloudOCRService.ocrInBackground(imgJpeg, traceId, barRect);
                    TLogWrapper.loge("StationCheckIn", "-doOCR-", "do real ocr 444 from: " + from );
                }
            }
        } else if (CloudOCRService.getImgPath() != null) {
            lastTraceId.set(traceId);
            isOCRTriggered = true;
            CloudOCRService.ocrInBackground();
        } else {
            // Logs exactly one reason: OCR disabled, mobile already filled, image expired, or a
            // barcode that differs from the mail number. Only the last also shows a toast on the
            // UI thread.
            if (!ocrEnabled) {
                TLogWrapper.loge("StationCheckIn", "NotOCR", "reason !ocrEnabled , traceId : " + traceId);
            } else if (mobileEditText != null &&
                    mobileEditText.getText() != null &&
                    mobileEditText.getText().length() == 0) {
                if (imgJpeg != null && System.currentTimeMillis() - imgJpegTimestamp < OCRConfigUtility.getImageExpireTime()) {
                    if (!TextUtils.isEmpty(imgBarcode) &&
                            !TextUtils.equals(imgBarcode, getMailNO())) {
                        TLogWrapper.loge("StationCheckIn",
                                "NotOCR",
                                "reason: imageBarcodeDiffMailNo "
                                        + ",imageBarcode: " + imgBarcode
                                        + " ,mailNo: " + getMailNO()
                                        + " ,traceId: " + traceId
                                        + " ,from: " + from);
                        context.runOnUiThread(() -> {
                            try {
                                String tmpMailNo = getMailNO();
                                // A mail number containing both "[" and "]" shows no toast; an
                                // empty one asks to check the scanned content instead.
                                if (!TextUtils.isEmpty(tmpMailNo) && tmpMailNo.contains("[") && tmpMailNo.contains("]")) {
                                    // 单号含方括号时不提示
                                } else if (!TextUtils.isEmpty(tmpMailNo)) {
                                    Toast.makeText(context, String.format("请确认当前扫描包裹单号为%s", tmpMailNo), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "请确认当前扫描内容是否无误", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                } else {
                    TLogWrapper.loge("StationCheckIn",
                            "NotOCR",
                            "reason : imageExpire"
                                    + " , imgJpegTimestamp : " + imgJpegTimestamp
                                    + ", currentTimeMillis: " + System.currentTimeMillis()
                                    + " , traceId: " + traceId);
                }
            } else {
                TLogWrapper.loge("StationCheckIn",
                        "NotOCR",
                        "reason : mobileEditTextNotEmpty "
                                + ", mobile : " + ((mobileEditText != null) && (mobileEditText.getText() != null) ? mobileEditText.getText().toString() : "EMPTY")
                                + " , traceId: " + traceId);
            }
            StreamOcrCostTimePda.ocrStreamEnd(false, 1002);
        }

        // Runs whether or not the primary path dispatched, and passes the backup flag; the slots
        // are cleared just after by resetCachedImage.
        if (ocrEnabled &&
                (mobileEditText != null) &&
                (mobileEditText.getText() != null) &&
                (mobileEditText.getText().length() == 0)) {
            if (TextUtils.equals(imgBarcodeBackupA, getMailNO())) {
                LocalOCRService.doOCR(context, backupTraceIdA, imgJpegBackupA, true);
            }
            if (TextUtils.equals(imgBarcodeBackupB, getMailNO())) {
                LocalOCRService.doOCR(context, backupTraceIdB, imgJpegBackupB, true);
            }
        }

        resetCachedImage();
        return isOCRTriggered;
    }

    /**
     * Fires through mailNoWatcher on each mail-number edit, restarting the scan count for the new
     * package.
     */
    public static void onMailNoChanged() {
        scanCount = 0;
    }

    /**
     * Image path without barcode data. If the mobile field has focus, the image is recognised at
     * once and nothing is kept; otherwise it is stored under a fresh trace id for doOCR. It is
     * also saved under the mail number when that field is filled. mobileEditText must be bound.
     */
    public static void onImage(byte[] jpegData) {
        scanCount++;

        boolean isFocused = mobileEditText.isFocused();
        if (isFocused) {
            CloudOCRService.ocr(jpegData);
            imgJpeg = null;
            imgJpegTimestamp = 0L;
        } else {
            traceId = OCRTraceIdHelper.genNewTraceId();
            imgJpeg = jpegData;
            imgJpegTimestamp = System.currentTimeMillis();
        }
        String mailNo = getMailNO();
        if (StringUtil.isNotBlank(mailNo)) {
            MailNoUtils.saveImage(mailNo, jpegData);
        }
        TLogWrapper.logi("StationCheckIn", "onImage", "To Be Deprecated " + "onImage : jpegData : " + (jpegData != null ? jpegData.length : 0) + " isFocused: " + isFocused);
    }

    /**
     * Order matters: state is stored first, so reconcileTraceId can overwrite the static traceId;
     * the id is reconciled before maybeDoOCR, so doOCR checks the corrected id; the upload comes
     * last.
     */
    public static void onImage(String barcode, String base64, byte[] jpegData, String traceId, boolean canLocalOCR, String barRect) {
        updateImageState(barcode, base64, jpegData, traceId, canLocalOCR, barRect);
        boolean mobileAndNameEditTextNull = checkEditTextNull();
        traceId = reconcileTraceId(barcode, traceId);
        maybeDoOCR(mobileAndNameEditTextNull);
        uploadPackageImage(barcode, jpegData, traceId);

        TLogWrapper.logi("StationCheckIn", "onImage", "onImage: jpegData : " + (jpegData != null ? jpegData.length : 0) + " , imgBarcode : " + barcode + " , traceId : " + traceId);
    }

    /**
     * Only a backup frame whose barcode equals the current mail number is used, and only while OCR
     * is enabled. If the mobile or name field has focus and the mobile field is empty, the frame
     * is recognised locally at once; otherwise it is stored for doOCR. Slot A takes a barcode
     * different from A's, otherwise slot B takes it if different from B's; with both slots empty,
     * "M1" fills A, a second "M1" fills B, and a third is dropped.
     */
    public static void onBackupImage(String barcode, String base64, byte[] jpegData, String traceId, boolean canLocalOCR, String barRect) {
        if (ocrEnabled && TextUtils.equals(barcode, getMailNO())) {
            boolean mobileAndNameEditTextNull = false;
            if (mobileEditText == null) {
                TLogWrapper.loge("StationCheckIn", "onImage", "onBackupImage : mobileEditText == null");
                mobileAndNameEditTextNull = true;
            }
            if (nameEditText == null) {
                TLogWrapper.loge("StationCheckIn", "onImage", "onBackupImage : nameEditText == null");
                mobileAndNameEditTextNull = true;
            }

            // With a field unbound, focus cannot be checked, so the frame is only stored.
            if (mobileAndNameEditTextNull) {
                if (!TextUtils.equals(barcode, imgBarcodeBackupA)) {
                    imgJpegBackupA = jpegData;
                    imgBarcodeBackupA = barcode;
                    backupTraceIdA = traceId;
                } else if (!TextUtils.equals(barcode, imgBarcodeBackupB)) {
                    imgJpegBackupB = jpegData;
                    imgBarcodeBackupB = barcode;
                    backupTraceIdB = traceId;
                }
                return;
            }

            if (mobileEditText.isFocused() || nameEditText.isFocused()) {
                if ((mobileEditText != null) &&
                        (mobileEditText.getText() != null) &&
                        (mobileEditText.getText().length() == 0)) {
                    LocalOCRService.doOCRInBackground(context, traceId,  jpegData, true);
                    return;
                }
            }

            if (!TextUtils.equals(barcode, imgBarcodeBackupA)) {
                imgJpegBackupA = jpegData;
                imgBarcodeBackupA = barcode;
                backupTraceIdA = traceId;
            } else if (!TextUtils.equals(barcode, imgBarcodeBackupB)) {
                imgJpegBackupB = jpegData;
                imgBarcodeBackupB = barcode;
                backupTraceIdB = traceId;
            }
        }
    }
}
