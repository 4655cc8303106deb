/*
 * Drives OCR for scanned waybill barcodes coming from either a PDA scanner or a phone camera. Each
 * mail number gets an OCRSession in a shared map keyed by barcode, which holds its trace id, image
 * and upload state. The image is uploaded with uploadBarcodePic, and checkOssUploadTimeout then
 * polls that session's upload status on the main-thread handler before requestOCR sends the remote
 * request through OCRRequestEvo. A single static listener supplies page state (focus, light bar
 * code, blocking flags) and receives results, so register it before scans arrive; onDestroy clears
 * sessions, the listener and pending polls.
 */
package com.milavan.station.checkin.ocr.evo;

import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.station.checkin.model.BarcodeItemModel;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.model.BarcodeResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

import app.util.AnalyticsReporter;
import app.util.AudioToastPlayer;
import app.util.BarcodeFilter;
import app.util.DateFormatUtil;
import app.util.MailNoUtils;
import app.util.PdaBarcodeDecodeHelper;

/**
 * Entry point for OCR recognition pipeline in check-in flow.
 *
 * Coordinates barcode decoding, PDA CN barcode interception, merged recognition,
 * OSS upload, and EAS (remote OCR) request orchestration.
 */
public class OCRManagerEvo {
    private static final String TAG = "OCRManagerEvo";

    /**
     * Longest time, counted from the session's upload start time, that checkOssUploadTimeout waits
     * for the image upload before sending OCR with the inline image instead.
     */
    private static final long OSS_UPLOAD_TIMEOUT_MS = 600;
    /**
     * Delay between status checks while an upload is pending; with the 600 ms limit that is at
     * most about 12 checks before the timeout path is taken.
     */
    private static final long POLL_INTERVAL_MS = 50;

    /**
     * Handler on the main looper, so every delayed poll runs on the UI thread; onDestroy removes
     * all its callbacks, which cancels polls still pending.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * One session per barcode: a later put for the same barcode replaces the earlier session, and
     * upload callbacks look sessions up by barcode, so they update whichever session is current.
     */
    private static final Map<String, OCRSession> sOcrSessionMap = new ConcurrentHashMap<>();
    private static final PdaBarcodeDecodeHelper sPdaBarcodeDecodeHelper = new PdaBarcodeDecodeHelper();
    private static final BarcodeFilter sBarcodeChoiceHelper = new BarcodeFilter();

    public static final String UNIT_CENTER = "center";
    public static final String UNIT_UNSH = "unsh";
    /**
     * Public mutable settings written from outside this class; tbSegment holds the regex patterns
     * that checkBarCodeIsTaoBao tests mail numbers against.
     */
    public static String stationUnit;
    public static List<String> tbSegment;
    public static boolean openMergedRecognize;

    /**
     * Only one listener is held at a time; registering replaces the previous one, and every caller
     * checks it for null because scans can arrive before the page registers.
     */
    private static OnOCRResultListener sOnOCRResultListener;

    // ==================== Public API ====================

    public static void registerOnOCRResultListener(OnOCRResultListener listener) {
        sOnOCRResultListener = listener;
    }

    public static void unregisterOnOCRResultListener() {
        sOnOCRResultListener = null;
    }

    public static void clearOcrSession() {
        // Sessions are dropped only while openMergedRecognize is true, so onDestroy leaves them in
        // place when that flag is false.
        if (openMergedRecognize) {
            sOcrSessionMap.clear();
        }
    }

    public static OCRSession getOcrSession(String barcode) {
        return sOcrSessionMap.get(barcode);
    }

    /**
     * ConcurrentHashMap rejects a null key with an exception; the catch logs that case instead of
     * letting it reach the caller.
     */
    public static void removeOcrSession(String barcode) {
        try {
            sOcrSessionMap.remove(barcode);
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "-removeOcrSession-",
                    Log.getStackTraceString(e));
        }
    }

    /**
     * Sessions are cleared before the handler callbacks are removed; a poll that still runs would
     * find no matching state for its barcode afterwards.
     */
    public static void onDestroy() {
        clearOcrSession();
        unregisterOnOCRResultListener();
        sHandler.removeCallbacksAndMessages(null);
        OCRCostTracker.clear();
    }

    // ==================== Barcode Result Entry Points ====================

    public static void onBarcodeDecodedFromPda(FragmentActivity activity, String barcode,
                                                byte[] jpegData, boolean jpegEncoded,
                                                String barcodeSource) {
        // Read before the session is created so the light bar code in force at scan time is stored
        // with this image.
        String lightBarCode = sOnOCRResultListener != null
                ? sOnOCRResultListener.getCurrentLightBarCode() : null;

        // A session that already exists for the same barcode while focus is on the PDA means a
        // repeat scan of the same label, so no new session, upload or OCR is started.
        if (sOnOCRResultListener != null && !sOnOCRResultListener.isCurrentFocusOnPhone()
                && getOcrSession(barcode) != null) {
            TLogWrapper.loge("StationCheckIn", "-onBarcodeDecodedFromPda-",
                    "连续扫描同一个面单，不上传底图: " + barcode);
            return;
        }
        // Creates the session first so uploadBarcodePic and later status checks can find it under
        // this barcode.
        String traceId = createOcrSession(barcode, lightBarCode, jpegData);

        // The "-1" trace id is what generateTraceId returns on failure; only a valid id on an
        // i6200 device goes to OCRManager.onImage, and this branch does no upload of its own.
        if (StringUtil.isNotBlank(barcode) && !"-1".equals(traceId) && isI6200()) {
            openMergedRecognize = false;
            // When the data is already JPEG-encoded no Base64 string is passed, only the raw
            // bytes.
            OCRManager.onImage(barcode,
                    jpegEncoded ? null : encodeBase64(jpegData),
                    jpegData, traceId, jpegEncoded, barcodeSource);
        } else {
            // Without an activity there is nothing to show a choice dialog on, so only the upload
            // below runs.
            if (activity != null) {
                boolean readyToGo = sOnOCRResultListener != null
                        && sOnOCRResultListener.isReadyToGo(barcode);
                boolean lightBarModeBlock = sOnOCRResultListener != null
                        && sOnOCRResultListener.isLightBarModeBlock();
                // Blocking applies only when focus is off the phone; in light bar block mode the
                // new session is discarded as well, so a later scan of the same barcode is not
                // treated as a repeat.
                if (sOnOCRResultListener != null
                        && !sOnOCRResultListener.isCurrentFocusOnPhone()
                        && (readyToGo || lightBarModeBlock)) {
                    if (lightBarModeBlock) {
                        removeOcrSession(barcode);
                    }
                    TLogWrapper.loge("StationCheckIn", "-onBarcodeDecodedFromPda-",
                            "阻塞OCR: " + barcode + " isReadyToGo: " + readyToGo
                                    + " isLightBarModeBlock: " + lightBarModeBlock);
                } else {
                    // Local decode can branch into a choice dialog; each of its outcomes ends in
                    // checkOssUploadTimeout with source 1, 2 or 3.
                    interceptPdaCnDecode(activity, traceId, barcode, lightBarCode, jpegData);
                }
            }
            // Runs whether or not OCR was blocked above, so the image is still uploaded for the
            // session.
            uploadBarcodePic(traceId, barcode, jpegData);
        }
    }

    public static void onBarcodeDecodedFromPhone(FragmentActivity activity,
                                                   BarcodeResult barcodeResult,
                                                   byte[] jpegData,
                                                   float[] centerRatio,
                                                   boolean useRemoteOCR) {
        // Narrowed to results lying in the centre band of the frame, or all results if none lie
        // there.
        List<AlgoResult> filteredResults =
                filterAlgoResultList(barcodeResult.getRawResult(), centerRatio, useRemoteOCR);
        // The first filtered list of a pair goes to the current slot and later ones to the next
        // slot, which OCRManager reads.
        if (OCRManager.sAlgoResultsCurrent == null) {
            OCRManager.sAlgoResultsCurrent = filteredResults;
        } else {
            OCRManager.sAlgoResultsNext = filteredResults;
        }

        // With the config flag on and any results left, the first filtered result is used instead
        // of the decoder's own barcode; e.g. results [A, B] give A.
        String closestBarcode = OrangeConfigUtil.getConfig("common",
                "phoneUseCenterBarcode", true)
                && !filteredResults.isEmpty() ? filteredResults.get(0).text : barcodeResult.getBarcode();

        // Light bar and shelf codes are not waybills: they are only passed to the listener, with
        // no session, upload or OCR.
        if (isLightBarCode(closestBarcode) || isShelfNo(closestBarcode)) {
            if (sOnOCRResultListener != null) {
                sOnOCRResultListener.onMailNoUpdated(closestBarcode);
            } else {
                ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(),
                        "页面正在初始化，请稍等");
            }
        } else {
            // Same repeat-scan rule as the PDA path, but the listener is still told the barcode
            // before returning.
            if (sOnOCRResultListener != null
                    && !sOnOCRResultListener.isCurrentFocusOnPhone()
                    && getOcrSession(closestBarcode) != null) {
                TLogWrapper.loge("StationCheckIn", "-onBarcodeDecodedFromPhone-",
                        "连续扫描同一个面单，阻塞OCR: " + closestBarcode);
                sOnOCRResultListener.onMailNoUpdated(closestBarcode);
                return;
            }
            String phoneLightBarcode = sOnOCRResultListener != null
                    ? sOnOCRResultListener.getCurrentLightBarCode() : null;
            // The session is created before uploadBarcodePic so the upload can record its start
            // time in it.
            String phoneTraceId = createOcrSession(closestBarcode, phoneLightBarcode, jpegData);
            uploadBarcodePic(phoneTraceId, closestBarcode, jpegData);
            final String lightBarcode = phoneLightBarcode;
            final String traceId = phoneTraceId;
            // With the choice option off, the scanned barcode goes straight to OCR with source 6.
            boolean choiceEnabled = sBarcodeChoiceHelper.isChoiceEnabled();
            TLogWrapper.logi("StationCheckIn", "-onBarcodeDecoded-",
                    "onDecodedBarcode：" + closestBarcode + " 多选开关:" + choiceEnabled);
            if (choiceEnabled) {
                List<BarcodeItemModel> choices = sBarcodeChoiceHelper.filter(closestBarcode, filteredResults);
                // A null choice list is treated like an empty one, which leads to noResult.
                int size = choices != null ? choices.size() : 0;
                // More than one candidate: OCR waits until the user picks a barcode in the dialog.
                if (size > 1) {
                    AudioToastPlayer.with(activity).show("请核对运单号");
                    sBarcodeChoiceHelper.showDialog(activity, choices, barcodeItem -> {
                        String selectedTraceId = traceId;
                        // When the picked barcode has no session, the session and upload made for
                        // the first barcode are replaced by ones for the pick; if it already has
                        // one, the existing trace id is reused.
                        if (sOcrSessionMap.get(barcodeItem.getBarcode()) == null) {
                            removeOcrSession(closestBarcode);
                            selectedTraceId = createOcrSession(barcodeItem.getBarcode(),
                                    lightBarcode, jpegData);
                            uploadBarcodePic(selectedTraceId, barcodeItem.getBarcode(),
                                    jpegData);
                            TLogWrapper.logi("StationCheckIn",
                                    "-interceptPhoneCnDecode-",
                                    "createOcrSession: " + barcodeItem.getBarcode()
                                            + " newTraceId: " + selectedTraceId);
                        }
                        // Cost tracking restarts at the user's pick, so time spent in the dialog
                        // is left out.
                        OCRCostTracker.restart(selectedTraceId);
                        checkOssUploadTimeout(4, selectedTraceId,
                                barcodeItem.getBarcode(), lightBarcode, jpegData, false);
                        if (sOnOCRResultListener != null) {
                            sOnOCRResultListener.onMailNoUpdatedOnlyIfSpecialCase(
                                    barcodeItem.getBarcode());
                        } else {
                            ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(),
                                    "页面正在初始化，请稍等");
                        }
                    });
                } else if (size == 1) {
                    // Exactly one candidate: OCR proceeds with the scanned barcode and its trace,
                    // source 5.
                    checkOssUploadTimeout(5, traceId, closestBarcode, phoneLightBarcode,
                            jpegData, false);
                    if (sOnOCRResultListener != null) {
                        sOnOCRResultListener.onMailNoUpdatedOnlyIfSpecialCase(closestBarcode);
                    } else {
                        ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(),
                                "页面正在初始化，请稍等");
                    }
                } else {
                    // No candidates after filtering: OCR is not requested and the listener is told
                    // there is no result.
                    if (sOnOCRResultListener != null) {
                        sOnOCRResultListener.noResult();
                    } else {
                        ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(),
                                "页面正在初始化，请稍等");
                    }
                }
            } else {
                checkOssUploadTimeout(6, traceId, closestBarcode, phoneLightBarcode,
                        jpegData, false);
                if (sOnOCRResultListener != null) {
                    sOnOCRResultListener.onMailNoUpdatedOnlyIfSpecialCase(closestBarcode);
                } else {
                    ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(),
                            "页面正在初始化，请稍等");
                }
            }
        }
    }

    // ==================== OCR Request Orchestration ====================

    public static void checkOssUploadTimeout(int from, final String traceId,
                                               final String mailNo, final String lightBarCode,
                                               final byte[] jpegData,
                                               final boolean hasWaitForOssUpload) {
        // Source 7 restarts cost tracking before any other check, on the first, non-polling call.
        if (from == 7 && !hasWaitForOssUpload) {
            if (RuntimeGlobals.sTLogSpecial) {
                TLogWrapper.loge("StationCheckIn", "-checkOssUploadTimeout-",
                        "连扫入库第二单 barcode: " + mailNo
                                + " barcodeSource: 7");
            }
            OCRCostTracker.restart(traceId);
        }
        // Only mail numbers get OCR; any other barcode type ends the call here.
        if (!isMailNo(mailNo)) {
            return;
        }
        // Blocking depends on the listener's state when focus is off the phone; the light bar
        // check applies only on the first call, not on later polls.
        if (sOnOCRResultListener != null && !sOnOCRResultListener.isCurrentFocusOnPhone()
                && (sOnOCRResultListener.isReadyToGo(mailNo)
                || (!hasWaitForOssUpload && sOnOCRResultListener.isLightBarModeBlock()))) {
            TLogWrapper.loge("StationCheckIn", "-requestOCR-",
                    "阻塞OCR: " + mailNo + " barcodeSource: " + from);
            return;
        }

        final OCRSession session = sOcrSessionMap.get(mailNo);
        // With no session there is no upload status to wait for, so OCR goes out at once with the
        // inline image.
        if (session == null) {
            requestOCR(1, from, traceId, mailNo, lightBarCode, jpegData, true);
            return;
        }

        // Mail numbers matching tbSegment skip the wait; requestOCR sends these without any image.
        if (checkBarCodeIsTaoBao(mailNo)) {
            requestOCR(2, from, traceId, mailNo, lightBarCode, jpegData, false);
            return;
        }

        // The wait start is marked once, on the first call; polls pass true so it is not reset.
        if (!hasWaitForOssUpload) {
            OCRCostTracker.markOssWaitStart(traceId);
        }

        // Status 1 is set by the upload success callback: the uploaded object key is enough, so no
        // inline image is sent.
        int status = session.getOssUploadStatus();
        if (status == 1) {
            requestOCR(3, from, traceId, mailNo, lightBarCode, jpegData, false);
            return;
        }

        // Status 2 is set by the failure callback: the image must go inline since nothing usable
        // was uploaded.
        if (status == 2) {
            requestOCR(4, from, traceId, mailNo, lightBarCode, jpegData, true);
            return;
        }

        // Example: upload started at t=1000 and now is t=1650, so elapsed is 650 ms, which is at
        // least 600, and the session is marked 3 and sent with the inline image.
        long elapsed = System.currentTimeMillis() - session.getOssUploadStartTime();
        if (elapsed >= OSS_UPLOAD_TIMEOUT_MS) {
            session.setOssUploadStatus(3);
            requestOCR(5, from, traceId, mailNo, lightBarCode, jpegData, true);
            return;
        }

        // Otherwise recheck after 50 ms; the lambda holds this session object, not a fresh map
        // lookup.
        sHandler.postDelayed(() -> {
            int retryStatus = session.getOssUploadStatus();
            // A finished upload is handled directly here, with the inline image only on failure.
            if (retryStatus == 1 || retryStatus == 2) {
                requestOCR(6, from, traceId, mailNo, lightBarCode, jpegData,
                        retryStatus == 2);
            } else {
                // Still pending: re-enter with true, which skips the wait-start mark and the light
                // bar block, and ends in the timeout check again.
                checkOssUploadTimeout(from, traceId, mailNo, lightBarCode, jpegData, true);
            }
        }, POLL_INTERVAL_MS);
    }

    /**
     * The first int names which call path asked for OCR and the second the scan source, both only
     * for logs; includeImage chooses whether a Base64 image is sent alongside the OSS key.
     */
    private static void requestOCR(int from, int barcodeSource, String traceId, String mailNo,
                                    String lightBarCode, byte[] jpegData, boolean includeImage) {
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn", "-requestOCR-",
                    "from: " + from + " source: " + barcodeSource
                            + " barcode: " + mailNo + " lightBar: " + lightBarCode
                            + " trace: " + traceId);
        }
        OCRSession session = sOcrSessionMap.get(mailNo);
        // Without a session the OSS key is an empty string.
        String ossKey = session != null ? session.getOssKey() : "";

        // Passes whether the wait ended by timeout, that is status 3, so the cost record can tell
        // a timeout from a finished upload.
        OCRCostTracker.markOssWaitEnd(traceId,
                session != null && session.getOssUploadStatus() == 3);

        boolean isTaoBao = checkBarCodeIsTaoBao(mailNo);
        String purchaseType = isTaoBao ? "INTERNAL" : "EXTERNAL";
        // Three cases: a tbSegment match sends null with INTERNAL, otherwise EXTERNAL with the
        // Base64 image when includeImage is set, or an empty string when it is not.
        String encodedJpeg = isTaoBao ? null : (includeImage ? encodeBase64(jpegData) : "");
        OCRRequestEvo.easRequest(traceId, mailNo, lightBarCode, encodedJpeg,
                ossKey, purchaseType, sOnOCRResultListener);
    }

    public static void requestOCROuter(String barcode, String lightBarCode) {
        // A fresh trace id is made and no session is created, so requestOCR uses whatever session
        // already exists for the barcode, and without one the OSS key is empty.
        String traceId = generateTraceId(barcode);
        requestOCR(7, 8, traceId, barcode, lightBarCode, null, false);
    }

    public static void requestOCRForForceNotTaoBao(String barcode, String lightBarCode) {
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge("StationCheckIn",
                    "-requestOCRForForceNotTaoBao-",
                    "barcode: " + barcode + " lightBarCode: " + lightBarCode);
        }
        // Always sent as EXTERNAL whatever the tbSegment match; the session's own id is the trace
        // and its stored image is sent in full, while no session leaves id, key and image all
        // empty.
        OCRSession session = sOcrSessionMap.get(barcode);
        String ossKey = "";
        String sessionId = "";
        String jpegBase64 = "";
        if (session != null) {
            ossKey = session.getOssKey();
            sessionId = session.getSessionId();
            jpegBase64 = encodeBase64(session.getJpeg());
        }
        OCRRequestEvo.easRequest(sessionId, barcode, lightBarCode, jpegBase64,
                ossKey, "EXTERNAL", sOnOCRResultListener);
    }

    /**
     * Same steps as createOcrSession followed by uploadBarcodePic, without returning the trace id.
     */
    public static void uploadPic(String barcode, String lightBarCode, byte[] jpegData) {
        String traceId = generateTraceId(barcode);
        OCRSession session = new OCRSession(traceId, barcode, jpegData);
        session.setLightBarcode(lightBarCode);
        session.setOssUploadStatus(0);
        sOcrSessionMap.put(barcode, session);
        OCRCostTracker.start(traceId, barcode);
        uploadBarcodePic(traceId, barcode, jpegData);
    }

    // ==================== Barcode Classification ====================

    private static boolean isMailNo(String content) {
        // The second argument is false here but true for the shelf check below; that flag is
        // passed on to LightBarCheckinUtils as is.
        return LightBarCheckinUtils.getBarcodeType(content, false)
                == LightBarCheckinUtils.BarcodeType.MAIL_NO;
    }

    private static boolean isLightBarCode(String content) {
        return LightBarCheckinUtils.getBarcodeType(content, false)
                == LightBarCheckinUtils.BarcodeType.LIGHT_BAR;
    }

    private static boolean isShelfNo(String content) {
        return LightBarCheckinUtils.getBarcodeType(content, true)
                == LightBarCheckinUtils.BarcodeType.SHELF_NO;
    }

    private static boolean checkBarCodeIsTaoBao(String mailNo) {
        // An empty number or no patterns means no match, so such numbers are treated as EXTERNAL.
        if (TextUtils.isEmpty(mailNo) || tbSegment == null || tbSegment.isEmpty()) {
            return false;
        }
        for (String s : tbSegment) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            try {
                // Pattern.matches needs the whole number to match: pattern "TB\d+" matches "TB123"
                // but not "XTB123".
                if (Pattern.matches(s, mailNo)) {
                    return true;
                }
            } catch (Exception e) {
                TLogWrapper.loge("StationCheckIn", "-checkBarCodeIsTaoBao-",
                        "invalid regex: " + s + ", " + e.getMessage());
            }
        }
        return false;
    }

    // ==================== Private Helpers ====================

    private static String createOcrSession(String barcode, String lightBarCode,
                                            byte[] jpegData) {
        // The session starts at status 0, with no upload result yet, and replaces any earlier
        // session for this barcode.
        String traceId = generateTraceId(barcode);
        OCRSession session = new OCRSession(traceId, barcode, jpegData);
        session.setLightBarcode(lightBarCode);
        session.setOssUploadStatus(0);
        sOcrSessionMap.put(barcode, session);
        OCRCostTracker.start(traceId, barcode);
        return traceId;
    }

    static boolean isI6200() {
        // Brand or model containing "i6200", ignoring case; Locale.ROOT keeps the lowercase step
        // free of locale-specific rules.
        return Build.BRAND.toLowerCase(Locale.ROOT).contains("i6200")
                || Build.MODEL.toLowerCase(Locale.ROOT).contains("i6200");
    }

    private static String generateTraceId(String barcode) {
        try {
            // Station id, barcode, device token and a millisecond timestamp joined by underscores,
            // so two scans of the same barcode get different ids.
            return StationAndDeviceInfoUtils.getInstance().getStationId() + "_"
                    + barcode + "_" + StationAndDeviceInfoUtils.getDeviceToken() + "_"
                    + DateFormatUtil.format("yyyy_MM_dd_HH_mm_ss_SSS", new Date());
        } catch (Exception e) {
            // Any failure while building the id yields "-1", which the PDA path checks before
            // using the i6200 route.
            return "-1";
        }
    }

    private static String encodeBase64(byte[] jpegData) {
        // A null image gives null rather than an empty string.
        if (jpegData == null) return null;
        return new String(Base64.encodeBase64(jpegData));
    }

    private static void uploadBarcodePic(final String traceId, final String barcode,
                                          byte[] jpegData) {
        // Only mail numbers are uploaded, so for other barcodes the session stays at status 0.
        if (!isMailNo(barcode)) {
            return;
        }
        OCRSession session = sOcrSessionMap.get(barcode);
        // Start time is stored in the session because checkOssUploadTimeout measures the 600 ms
        // limit from it.
        if (session != null) {
            session.setOssUploadStartTime(System.currentTimeMillis());
        }
        OCRCostTracker.markOssUploadStart(traceId);
        // The object path is returned straight away, while the upload result arrives later through
        // the listener.
        String ossPicPath = OSSUploaderEvo.uploadPicEvo(traceId, barcode,
                MailNoUtils.getOssPath(barcode), jpegData, new OnOSSUploadListener() {
                    @Override
                    public void onSuccess(String mailNo, String objectKey) {
                        if (RuntimeGlobals.sTLogSpecial) {
                            TLogWrapper.loge("StationCheckIn",
                                    "-uploadBarcodePic-",
                                    "onSuccess, traceId: " + traceId
                                            + " mailNo: " + mailNo
                                            + " ossKey: " + objectKey);
                        }
                        // The session is looked up again at callback time, so a session replaced
                        // for the same barcode gets the status and a removed one is skipped.
                        OCRSession s = sOcrSessionMap.get(barcode);
                        if (s != null) {
                            s.setOssUploadStatus(1);
                        }
                        OCRCostTracker.reportOssUploadSuccess(traceId, barcode);
                    }

                    @Override
                    public void onFailed(String mailNo, int errorCode, String errorMessage) {
                        // Status 2 ends any pending poll with an OCR request that carries the
                        // inline image.
                        OCRSession s = sOcrSessionMap.get(barcode);
                        if (s != null) {
                            s.setOssUploadStatus(2);
                        }
                        TLogWrapper.loge("StationCheckIn",
                                "-uploadBarcodePic-",
                                "onFailed, traceId: " + traceId
                                        + " mailNo: " + mailNo
                                        + " errCode: " + errorCode
                                        + " errMsg: " + errorMessage);
                        Map<String, Object> map = new HashMap<>();
                        map.put("errorType", "onCheckInOssUploadFailed");
                        map.put("mailNo", mailNo);
                        map.put("errorCode", String.valueOf(errorCode));
                        map.put("message", errorMessage);
                        AnalyticsReporter.getInstance().report(map);
                    }
                });
        // The OSS key is stored after the upload call returns, on whichever session is then mapped
        // to this barcode.
        OCRSession s2 = sOcrSessionMap.get(barcode);
        if (s2 != null) {
            s2.setOssKey(ossPicPath);
        }
    }

    private static List<AlgoResult> filterAlgoResultList(List<AlgoResult> rawResults,
                                                          float[] centerRatio,
                                                          boolean useRemoteOCR) {
        if (rawResults == null || rawResults.isEmpty()) {
            return new ArrayList<>();
        }

        // Centre filtering is on when the config flag is set or the device is a phone; only with
        // both off are raw results returned unfiltered.
        boolean useCenterBarcode = OrangeConfigUtil.getConfig("common",
                "phoneUseCenterBarcode", true) || StationAndDeviceInfoUtils.getInstance().isPhone();
        if (!useCenterBarcode) {
            return rawResults;
        }

        // centerRatio holds start and end of the band as fractions of image width and needs at
        // least two entries.
        float centerStart = centerRatio[0];
        float centerEnd = centerRatio[1];
        // Width depends on the source: 1920 px for remote OCR and 1280 px otherwise.
        float imageWidth = useRemoteOCR ? 1920.0f : 1280.0f;

        // Example: ratios 0.25 and 0.75 at width 1920 give a band of 480 to 1440 px.
        final int startX = (int) (centerStart * imageWidth);
        final int endX = (int) (centerEnd * imageWidth);

        List<AlgoResult> filteredList = new ArrayList<>();
        for (AlgoResult algoResult : rawResults) {
            if (algoResult != null && !TextUtils.isEmpty(algoResult.text)) {
                List<PointF> points = algoResult.positions;
                if (points == null) {
                    continue;
                }

                float sumX = 0;
                int count = 0;
                for (PointF point : points) {
                    if (point != null) {
                        sumX += point.x;
                        count++;
                    }
                }

                if (count == 0) {
                    continue;
                }

                // Example: corner x values 400, 600, 500, 500 average 500, inside the 480 to 1440
                // band, so the result is kept.
                float avgX = sumX / count;

                // Keep only results whose average x lies within the visible range
                if (avgX >= startX && avgX <= endX) {
                    filteredList.add(algoResult);
                }
            }
        }

        // When no result lies in the band, a copy of the full raw list is returned so the caller
        // still has candidates.
        if (!filteredList.isEmpty()) {
            return filteredList;
        }
        return new ArrayList<>(rawResults);
    }

    private static void interceptPdaCnDecode(FragmentActivity activity, String rawTraceId,
                                                final String mailNo, final String lightBarCode,
                                                final byte[] jpegData) {
        // Each of the three callbacks ends in checkOssUploadTimeout, with source 1, 2 or 3 marking
        // which one it was.
        sPdaBarcodeDecodeHelper.decodeAsync(mailNo, jpegData, new PdaBarcodeDecodeHelper.DecodeCallback() {
            @Override
            public void onDecodeFailed(String barcode) {
                // On failure OCR goes ahead with the barcode as scanned.
                checkOssUploadTimeout(1, rawTraceId, mailNo, lightBarCode, jpegData, false);
            }

            @Override
            public void onCertainResult(String barcode, BarcodeItemModel model) {
                checkOssUploadTimeout(2, rawTraceId, mailNo, lightBarCode, jpegData, false);
            }

            @Override
            public void onUncertainResult(String barcode, List<BarcodeItemModel> choices) {
                // Several candidates: the user must confirm one before OCR starts.
                AudioToastPlayer.with(activity).show("请核对运单号");
                sBarcodeChoiceHelper.showDialog(activity, choices, barcodeItem -> {
                    String newTraceId = rawTraceId;
                    // Same rule as the phone dialog: a pick without a session replaces the
                    // original session and upload, while an existing one keeps the original trace
                    // id.
                    if (sOcrSessionMap.get(barcodeItem.getBarcode()) == null) {
                        removeOcrSession(mailNo);
                        newTraceId = createOcrSession(barcodeItem.getBarcode(),
                                lightBarCode, jpegData);
                        uploadBarcodePic(newTraceId, barcodeItem.getBarcode(), jpegData);
                        TLogWrapper.logi("StationCheckIn",
                                "-interceptPdaCnDecode-",
                                "createOcrSession: " + barcodeItem.getBarcode()
                                        + " newTraceId: " + newTraceId);
                    }
                    // Restarted so that cost figures start at the user's pick rather than at the
                    // scan.
                    OCRCostTracker.restart(newTraceId);
                    checkOssUploadTimeout(3, newTraceId, barcodeItem.getBarcode(),
                            lightBarCode, jpegData, false);
                });
            }
        });
    }
}
