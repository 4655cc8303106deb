/*
 * Keeps the OCR feature settings in static fields and refreshes them from a remote configuration
 * fetched over mtop. pullConfig stores one listener and sends an OCRConfigRequest. The reply type
 * it names, OCRConfigResponse, is the type the nested subscriber handles, and that subscriber is
 * registered on the default EventBus when the class is initialized. A successful reply first
 * resets every setting to its default, then overwrites settings key by key from the "feature"
 * object inside the model's "OCR" object, so absent keys keep their defaults. An mtop error for
 * the same request type leaves the settings untouched. In both cases the stored listener is called
 * once and cleared, and the rest of the app reads the current values through the static getters.
 */
package com.milavan.station.ocr.util;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.impl.mtop.common.CNMtopUtil;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.xone.XOneEvent;
import com.milavan.station.utils.StationDeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * All configuration lives in static fields and the class has no instance state. Each handled reply
 * therefore replaces the values for every caller in the process at once.
 */
public class OCRConfigUtility {

    /**
     * Becomes true only when the reply's model contains an "OCR" object, because no feature key
     * controls it. Before the first reply, and after a reply that is unsuccessful or has no "OCR"
     * object, it is false.
     */
    private static boolean ocrEnabled;
    /**
     * Two-step rule: resetConfig sets it to false, and the presence of the "OCR" object switches
     * it to true. After that, the "calibrate" key can still override it.
     */
    private static boolean calibrationEnabled;
    private static boolean showCalibratedRecsOnly;
    /**
     * Same two-step rule as calibrationEnabled: false after reset, true once "OCR" exists, and
     * then overridable by the "uploadImage" key.
     */
    private static boolean uploadImageEnabled;
    private static boolean rotateImageEnabled;
    /**
     * Read with getIntValue, but only after getInteger has shown the key is present. The other
     * integer keys are read with getInteger and unboxed directly after the same null check.
     */
    private static int dailyFrequencyLimit = 1000;
    private static int apiIndex = 1;
    private static int experimentCode = 0;
    private static boolean showOCRImage = true;
    private static boolean androidPhoneEnabled = true;
    private static boolean androidPDAEnabled = true;
    private static boolean androidPDAUsingCompactApi = false;
    /**
     * Matches an 11-digit number that starts with 1 and has 3 to 9 as its second digit. The
     * lookarounds reject a match glued to other digits: in "Tel:13812345678" group 1 is
     * 13812345678, while "913812345678" gives no match. The server can replace it through
     * "mobilePattern".
     */
    private static String mobilePattern = "(?<!\\d)(1[3-9]\\d{9})(?!\\d)";
    private static boolean filterMailNO;
    /**
     * Matches one or more letters, digits or hyphens, so "AB-123" matches in full and "AB 123"
     * does not. The value is stored beside mailNOMinLen, whose default is 7, and filterMailNO,
     * which stays false unless the "filterMailNO" key sets it. This class never applies any of the
     * three itself.
     */
    private static String mailNOPattern = "([a-zA-Z0-9]|-)+";
    private static int mailNOMinLen = 7;
    /**
     * Matches any text that holds a bracketed part: "A[12]B" matches, while "A12B" does not.
     */
    private static String shelfCodePattern = "(.*\\[.*\\].*)";
    private static boolean filterBlank = true;
    private static int imageExpireTime = 3000;
    private static int conTimeoutMilavan = 3000;
    private static int socTimeoutMilavan = 3000;
    private static boolean inPackageCanGoBack = false;
    private static int maxOCRPromoteReceiverCount = 3;
    /**
     * Matches a masked mobile number: a 1, two digits, one to four asterisks and four digits, for
     * example "138****5678". Unlike most fields, the "OCR" branch does not reassign it.
     * resetConfig has already restored its default before any feature key is read.
     */
    private static String desensitizedMobilePattern = "(1\\d{2}\\*{1,4}\\d{4})";
    private static boolean showVeryConfidentRecOnlyIfExist = true;
    private static boolean removeSensitiveMobileIfExistDesensitizedMobile = true;
    /**
     * The minimum and maximum come from separate keys and are set independently. This class never
     * compares them, so a reply can set them in any order.
     */
    private static float localOCRBarcodeWidthRatioMin = 0.4f;
    private static float localOCRBarcodeWidthRatioMax = 0.8f;
    private static boolean cloudCalibrateEnabled = true;
    private static boolean localCalibrateEnabled = true;
    private static boolean iDataLocalOCREnabled = true;
    private static boolean autoInputVeryConfidentMobile = true;
    private static int ocrImageSizeThresholdInKB = 65;
    /**
     * Unlike ocrEnabled, this stays false even when the "OCR" object is present. Only the
     * "localOCREnabled" key can turn it on.
     */
    private static boolean localOCREnabled;
    private static boolean localOCRFilterOutYunDaBaiShi = true;
    private static boolean useNewModel = true;
    private static int maxLocalOCRCostTimeThatCanGoCloud = 300;
    private static int maxImageSizeThatCanGoCloudAfterLocalOCR = 50;
    private static boolean recompressImage = true;
    private static boolean recompressImage95WSeries = false;
    private static int disThreshold = 2;
    private static boolean filterOutNameCalibration = false;
    private static boolean filterRecByWordPosition = true;
    private static boolean filterRecByImageQuality = true;
    /**
     * A comma-separated list held as one string. getFilterRecSupportDeviceModelList splits it on
     * every call, and additionalNoticeDeviceBlackList uses the same format.
     */
    private static String filterRecSupportDeviceModels = "N5S-V";
    private static boolean ocrTaoCasually = true;
    private static int ocrTaoSampleRatio = 5;
    private static float imageClassifyThreshold = 0.02f;
    private static String additionalNoticeDeviceBlackList = "i6200S-08";
    private static boolean accelerateOSSEnabled = false;
    private static boolean useNewClassifyModel = true;
    private static boolean mergeMobileWordEnabled = true;
    private static boolean extractMobileExt = true;
    /**
     * Captures a 3- or 4-digit group in square brackets. In "A[1234]" group 1 is 1234, while
     * "[12]" and "[12345]" do not match, because the closing bracket must follow right after three
     * or four digits.
     */
    private static String extractMobileExtPattern = "\\[(\\d{3,4})\\]";

    /**
     * A single slot for the caller waiting on the current pull. If pullConfig is called again
     * before the reply arrives, the first listener is replaced and never called. Both handlers
     * null the slot after one call, so a later stray event cannot call the same listener twice.
     */
    private static ConfigPulledListener listener;
    /**
     * Held in a static field so the registered instance stays referenced for the life of the
     * class. Nothing here unregisters it.
     */
    private static OCRConfigResponseSubscriber subscriber;

    static {
        // Runs once, during class initialization. Java guarantees this happens before the body of
        // pullConfig executes, so the subscriber is on the bus before any request goes out.
        subscriber = new OCRConfigResponseSubscriber();
        EventBus.getDefault().register(subscriber);
    }

    /**
     * Restores each configuration field to the same value as its initializer; listener and
     * subscriber are not touched. It runs at the start of every reply the subscriber handles. A
     * key dropped from the server config therefore falls back to its default instead of keeping
     * the previous reply's value. A new setting needs a matching entry here, in its initializer
     * and, where relevant, in the "OCR" branch.
     */
    private static void resetConfig() {
        ocrEnabled = false;
        calibrationEnabled = false;
        showCalibratedRecsOnly = false;
        uploadImageEnabled = false;
        rotateImageEnabled = false;
        dailyFrequencyLimit = 1000;
        apiIndex = 1;
        experimentCode = 0;
        showOCRImage = true;
        androidPhoneEnabled = true;
        androidPDAEnabled = true;
        androidPDAUsingCompactApi = false;
        mobilePattern = "(?<!\\d)(1[3-9]\\d{9})(?!\\d)";
        filterMailNO = false;
        mailNOPattern = "([a-zA-Z0-9]|-)+";
        mailNOMinLen = 7;
        shelfCodePattern = "(.*\\[.*\\].*)";
        filterBlank = true;
        imageExpireTime = 3000;
        conTimeoutMilavan = 3000;
        socTimeoutMilavan = 3000;
        inPackageCanGoBack = false;
        maxOCRPromoteReceiverCount = 3;
        desensitizedMobilePattern = "(1\\d{2}\\*{1,4}\\d{4})";
        showVeryConfidentRecOnlyIfExist = true;
        removeSensitiveMobileIfExistDesensitizedMobile = true;
        localOCRBarcodeWidthRatioMin = 0.4f;
        localOCRBarcodeWidthRatioMax = 0.8f;
        cloudCalibrateEnabled = true;
        localCalibrateEnabled = true;
        iDataLocalOCREnabled = true;
        autoInputVeryConfidentMobile = true;
        ocrImageSizeThresholdInKB = 65;
        localOCREnabled = false;
        localOCRFilterOutYunDaBaiShi = true;
        useNewModel = true;
        maxLocalOCRCostTimeThatCanGoCloud = 300;
        maxImageSizeThatCanGoCloudAfterLocalOCR = 50;
        recompressImage = true;
        recompressImage95WSeries = false;
        disThreshold = 2;
        filterOutNameCalibration = false;
        filterRecByWordPosition = true;
        filterRecByImageQuality = true;
        filterRecSupportDeviceModels = "N5S-V";
        ocrTaoCasually = true;
        ocrTaoSampleRatio = 5;
        imageClassifyThreshold = 0.02f;
        additionalNoticeDeviceBlackList = "i6200S-08";
        accelerateOSSEnabled = false;
        useNewClassifyModel = true;
        mergeMobileWordEnabled = true;
        extractMobileExt = true;
        extractMobileExtPattern = "\\[(\\d{3,4})\\]";
    }

    /**
     * Returns as soon as the request is handed to CNMtopUtil, and the outcome arrives later
     * through OCRConfigResponseSubscriber. A null argument is accepted, because both handlers skip
     * the callback when the slot is empty.
     */
    public static void pullConfig(ConfigPulledListener listener_) {

        // Stored before the request is sent, so a reply cannot arrive and find the slot still
        // unset.
        listener = listener_;
        // The request-type ordinal tags this call. onEvent(MtopErrorEvent) compares against the
        // same ordinal to pick out this request's failures from all mtop errors.
        CNMtopUtil.getInstance(MilavanApplication.getInstance().getApplicationContext())
                .request(new OCRConfigRequest(), ECNMtopRequestType.API_OCR_Config.ordinal(), OCRConfigResponse.class);

        // Uses the "pull_config" key that both handlers later pass to XOneEvent.o.
        XOneEvent.i("pull_config");
    }

    /**
     * A callback with no arguments, so the callee reads the new values through the static getters.
     * It is also called after an mtop failure and after an exception, so a call does not mean a
     * fresh configuration was applied.
     */
    public interface ConfigPulledListener {

        void onConfigPulled();
    }

    /**
     * EventBus finds these handlers by the onEvent name and the type of their single parameter,
     * and under that convention runs them on the posting thread. One handler takes the typed
     * config reply and the other takes every MtopErrorEvent.
     */
    private static class OCRConfigResponseSubscriber {

        /**
         * Handles a config reply. Because resetConfig runs first, an unsuccessful reply, or one
         * without an "OCR" object, leaves OCR disabled rather than keeping an earlier
         * configuration.
         */
        public void onEvent(@NonNull final OCRConfigResponse event) {

            // Any exception from parsing or reading the model lands in the catch block after
            // resetConfig has run. The fields then keep whatever values were assigned before the
            // failure, and the listener is still called below.
            try {
                resetConfig();

                if (event.getData() != null) {
                    // Each nested check narrows the reply down to a usable model. If any check
                    // fails, nothing beyond the reset is applied, yet the XOneEvent.o call below
                    // still passes true.
                    if (event.getData().getSuccess()) {
                        if (event.getData().getModel() != null) {
                            // The model arrives as a JSON string inside the Result and is parsed
                            // here. A parse failure ends in the catch block.
                            JSONObject model = JSON.parseObject(event.getData().getModel());
                            if (model != null) {
                                // Only the top-level "OCR" object is read, and other model keys
                                // are ignored. This key matches the product code that
                                // OCRConfigRequest sends by default.
                                JSONObject OCR = model.getJSONObject("OCR");
                                if (OCR != null) {
                                    // The "OCR" object's presence alone turns on OCR, image upload
                                    // and calibration. These three are the only values that differ
                                    // from a plain reset before the feature keys are read.
                                    ocrEnabled = true;
                                    uploadImageEnabled = true;
                                    calibrationEnabled = true;
                                    // The assignments from here down to the "feature" lookup
                                    // repeat values that resetConfig has already set.
                                    showCalibratedRecsOnly = false;
                                    rotateImageEnabled = false;
                                    dailyFrequencyLimit = 1000;
                                    apiIndex = 1;
                                    experimentCode = 0;
                                    showOCRImage = true;
                                    androidPhoneEnabled = true;
                                    androidPDAEnabled = true;
                                    androidPDAUsingCompactApi = false;
                                    mobilePattern = "(?<!\\d)(1[3-9]\\d{9})(?!\\d)";
                                    filterMailNO = false;
                                    mailNOPattern = "([a-zA-Z0-9]|-)+";
                                    mailNOMinLen = 7;
                                    shelfCodePattern = "(.*\\[.*\\].*)";
                                    filterBlank = true;
                                    imageExpireTime = 3000;
                                    conTimeoutMilavan = 3000;
                                    socTimeoutMilavan = 3000;
                                    inPackageCanGoBack = false;
                                    maxOCRPromoteReceiverCount = 3;
                                    filterRecByWordPosition = true;
                                    filterRecByImageQuality = true;
                                    filterRecSupportDeviceModels = "N5S-V";
                                    ocrTaoCasually = true;
                                    ocrTaoSampleRatio = 5;
                                    imageClassifyThreshold = 0.02f;
                                    additionalNoticeDeviceBlackList = "i6200S-08";
                                    accelerateOSSEnabled = false;
                                    extractMobileExt = true;
                                    extractMobileExtPattern = "\\[(\\d{3,4})\\]";

                                    // Without a "feature" object the reply still enables OCR, with
                                    // every other setting at its default.
                                    JSONObject feature = OCR.getJSONObject("feature");
                                    if (feature != null) {
                                        // Each key is applied only when it is present and
                                        // non-null, so a partial feature object changes just the
                                        // settings it lists. Every key is read twice: once for the
                                        // null check and once for the value.
                                        if (feature.getBoolean("uploadImage") != null) {
                                            uploadImageEnabled = feature.getBoolean("uploadImage");
                                        }
                                        if (feature.getBoolean("calibrate") != null) {
                                            calibrationEnabled = feature.getBoolean("calibrate");
                                        }
                                        if (feature.getInteger("dailyFrequencyLimit") != null) {
                                            dailyFrequencyLimit = feature.getIntValue("dailyFrequencyLimit");
                                        }
                                        if (feature.getInteger("apiIndex") != null) {
                                            // Unboxing is safe here because the same key was just
                                            // checked for null. The later integer and float keys
                                            // follow the same check-then-unbox pattern.
                                            apiIndex = feature.getInteger("apiIndex");
                                        }
                                        if (feature.getInteger("experimentCode") != null) {
                                            experimentCode = feature.getInteger("experimentCode");
                                        }
                                        if (feature.getBoolean("rotateImage") != null) {
                                            rotateImageEnabled = feature.getBoolean("rotateImage");
                                        }
                                        // A server-supplied pattern replaces the regex as given.
                                        // This class never compiles it, so a malformed pattern is
                                        // accepted here without error.
                                        if (feature.getString("mobilePattern") != null) {
                                            mobilePattern = feature.getString("mobilePattern");
                                        }
                                        if (feature.getBoolean("showCalibratedRecsOnly") != null) {
                                            showCalibratedRecsOnly = feature.getBoolean("showCalibratedRecsOnly");
                                        }
                                        if (feature.getBoolean("filterMailNO") != null) {
                                            filterMailNO = feature.getBoolean("filterMailNO");
                                        }
                                        if (feature.getString("mailNOPattern") != null) {
                                            mailNOPattern = feature.getString("mailNOPattern");
                                        }
                                        if (feature.getInteger("mailNOMinLen") != null) {
                                            mailNOMinLen = feature.getInteger("mailNOMinLen");
                                        }
                                        if (feature.getString("shelfCodePattern") != null) {
                                            shelfCodePattern = feature.getString("shelfCodePattern");
                                        }
                                        if (feature.getBoolean("filterBlank") != null) {
                                            filterBlank = feature.getBoolean("filterBlank");
                                        }
                                        if (feature.getInteger("imageExpireTime") != null) {
                                            // Expiry and timeout values are copied with no range
                                            // check, so zero or negative numbers are stored as
                                            // sent.
                                            imageExpireTime = feature.getInteger("imageExpireTime");
                                        }
                                        if (feature.getInteger("conTimeoutMilavan") != null) {
                                            conTimeoutMilavan = feature.getInteger("conTimeoutMilavan");
                                        }
                                        if (feature.getInteger("socTimeoutMilavan") != null) {
                                            socTimeoutMilavan = feature.getInteger("socTimeoutMilavan");
                                        }

                                        if (feature.getBoolean("inPackageCanGoBack") != null) {
                                            inPackageCanGoBack = feature.getBoolean("inPackageCanGoBack");
                                        }
                                        if (feature.getBoolean("showOCRImage") != null) {
                                            showOCRImage = feature.getBoolean("showOCRImage");
                                        }
                                        if (feature.getBoolean("androidPhoneEnabled") != null) {
                                            androidPhoneEnabled = feature.getBoolean("androidPhoneEnabled");
                                        }
                                        if (feature.getBoolean("androidPDAEnabled") != null) {
                                            androidPDAEnabled = feature.getBoolean("androidPDAEnabled");
                                        }
                                        if (feature.getBoolean("androidPDAUsingCompactApi") != null) {
                                            androidPDAUsingCompactApi = feature.getBoolean("androidPDAUsingCompactApi");
                                        }
                                        if (feature.getInteger("maxOCRPromoteReceiverCount") != null) {
                                            maxOCRPromoteReceiverCount = feature.getInteger("maxOCRPromoteReceiverCount");
                                        }
                                        if (feature.getString("desensitizedMobilePattern") != null) {
                                            desensitizedMobilePattern = feature.getString("desensitizedMobilePattern");
                                        }
                                        if (feature.getBoolean("showVeryConfidentRecOnlyIfExist") != null) {
                                            showVeryConfidentRecOnlyIfExist = feature.getBoolean("showVeryConfidentRecOnlyIfExist");
                                        }
                                        if (feature.getBoolean("removeSensitiveMobileIfExistDesensitizedMobile") != null) {
                                            removeSensitiveMobileIfExistDesensitizedMobile = feature.getBoolean("removeSensitiveMobileIfExistDesensitizedMobile");
                                        }
                                        // getFloat converts numeric JSON values, so an integer
                                        // such as 1 in the reply is stored as 1.0.
                                        if (feature.getFloat("localOCRBarcodeWidthRatioMin") != null) {
                                            localOCRBarcodeWidthRatioMin = feature.getFloat("localOCRBarcodeWidthRatioMin");
                                        }
                                        if (feature.getFloat("localOCRBarcodeWidthRatioMax") != null) {
                                            localOCRBarcodeWidthRatioMax = feature.getFloat("localOCRBarcodeWidthRatioMax");
                                        }
                                        if (feature.getBoolean("cloudCalibrateEnabled") != null) {
                                            cloudCalibrateEnabled = feature.getBoolean("cloudCalibrateEnabled");
                                        }
                                        if (feature.getBoolean("localCalibrateEnabled") != null) {
                                            localCalibrateEnabled = feature.getBoolean("localCalibrateEnabled");
                                        }
                                        if (feature.getBoolean("iDataLocalOCREnabled") != null) {
                                            iDataLocalOCREnabled = feature.getBoolean("iDataLocalOCREnabled");
                                        }
                                        if (feature.getBoolean("autoInputVeryConfidentMobile") != null) {
                                            autoInputVeryConfidentMobile = feature.getBoolean("autoInputVeryConfidentMobile");
                                        }
                                        if (feature.getInteger("ocrImageSizeThresholdInKB") != null) {
                                            ocrImageSizeThresholdInKB = feature.getInteger("ocrImageSizeThresholdInKB");
                                        }
                                        if (feature.getBoolean("localOCREnabled") != null) {
                                            localOCREnabled = feature.getBoolean("localOCREnabled");
                                        }
                                        if (feature.getBoolean("localOCRFilterOutYunDaBaiShi") != null) {
                                            localOCRFilterOutYunDaBaiShi = feature.getBoolean("localOCRFilterOutYunDaBaiShi");
                                        }
                                        if (feature.getBoolean("useNewModel") != null) {
                                            useNewModel = feature.getBoolean("useNewModel");
                                        }
                                        if (feature.getInteger("maxLocalOCRCostTimeThatCanGoCloud") != null) {
                                            maxLocalOCRCostTimeThatCanGoCloud = feature.getInteger("maxLocalOCRCostTimeThatCanGoCloud");
                                        }
                                        if (feature.getInteger("maxImageSizeThatCanGoCloudAfterLocalOCR") != null) {
                                            maxImageSizeThatCanGoCloudAfterLocalOCR = feature.getInteger("maxImageSizeThatCanGoCloudAfterLocalOCR");
                                        }
                                        if (feature.getBoolean("recompressImage") != null) {
                                            recompressImage = feature.getBoolean("recompressImage");
                                        }
                                        if (feature.getBoolean("recompressImage95WSeries") != null) {
                                            recompressImage95WSeries = feature.getBoolean("recompressImage95WSeries");
                                        }
                                        if (feature.getBoolean("filterOutNameCalibration") != null) {
                                            filterOutNameCalibration = feature.getBoolean("filterOutNameCalibration");
                                        }
                                        if (feature.getInteger("disThreshold") != null) {
                                            disThreshold = feature.getInteger("disThreshold");
                                        }
                                        if (feature.getBoolean("filterRecByWordPosition") != null) {
                                            filterRecByWordPosition = feature.getBoolean("filterRecByWordPosition");
                                        }
                                        if (feature.getBoolean("filterRecByImageQuality") != null) {
                                            filterRecByImageQuality = feature.getBoolean("filterRecByImageQuality");
                                        }
                                        // Replaces the whole comma-separated list rather than
                                        // adding to it. The next call to
                                        // getFilterRecSupportDeviceModelList reflects the new
                                        // value.
                                        if (feature.getString("filterRecSupportDeviceModels") != null) {
                                            filterRecSupportDeviceModels = feature.getString("filterRecSupportDeviceModels");
                                        }
                                        if (feature.getBoolean("ocrTaoCasually") != null) {
                                            ocrTaoCasually = feature.getBoolean("ocrTaoCasually");
                                        }
                                        if (feature.getInteger("ocrTaoSampleRatio") != null) {
                                            ocrTaoSampleRatio = feature.getInteger("ocrTaoSampleRatio");
                                        }
                                        if (feature.getFloat("imageClassifyThreshold") != null) {
                                            imageClassifyThreshold = feature.getFloat("imageClassifyThreshold");
                                        }
                                        if (feature.getString("additionalNoticeDeviceBlackList") != null) {
                                            additionalNoticeDeviceBlackList = feature.getString("additionalNoticeDeviceBlackList");
                                        }
                                        if (feature.getBoolean("accelerateOSSEnabled") != null) {
                                            accelerateOSSEnabled = feature.getBoolean("accelerateOSSEnabled");
                                        }
                                        if (feature.getBoolean("useNewClassifyModel") != null) {
                                            useNewClassifyModel = feature.getBoolean("useNewClassifyModel");
                                        }
                                        if (feature.getBoolean("mergeMobileWordEnabled") != null) {
                                            mergeMobileWordEnabled = feature.getBoolean("mergeMobileWordEnabled");
                                        }
                                        if (feature.getBoolean("extractMobileExt") != null) {
                                            extractMobileExt = feature.getBoolean("extractMobileExt");
                                        }
                                        if (feature.getString("extractMobileExtPattern") != null) {
                                            extractMobileExtPattern = feature.getString("extractMobileExtPattern");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached with true whenever no exception was thrown. That includes an
                // unsuccessful reply and a reply without an "OCR" object.
                XOneEvent.o("pull_config", "", "", true, Collections.emptyMap());

            } catch (Exception e) {
                // The failure is recorded in two places under the same "PullOCRConfigException"
                // key. One record is tagged with the device token, the other with the current
                // value of OCRManager.getMailNO().
                OCRUTHelper.commit("PullOCRConfigException",
                        StationDeviceUtils.getDeviceToken(), e.toString());
                OCRBuried.getInstance().event("PullOCRConfigException",
                        OCRManager.getMailNO(), "exception", e.toString());

                XOneEvent.o("pull_config", "", "", false, Collections.emptyMap());
            }

            // Placed after both the try and the catch, so the waiting caller is released whether
            // applying the reply succeeded or threw. Clearing the slot makes the callback
            // one-shot.
            if (listener != null) {
                listener.onConfigPulled();
                listener = null;
            }
        }

        /**
         * Receives every MtopErrorEvent on the bus but acts only on those carrying this request's
         * ordinal. The fields are not reset, so the listener sees the previous reply's values or,
         * before any reply, the initializer defaults with OCR off.
         */
        public void onEvent(MtopErrorEvent event) {

            if (event.getRequestType() == ECNMtopRequestType.API_OCR_Config.ordinal()) {
                if (listener != null) {
                    listener.onConfigPulled();
                    listener = null;
                }

                // A null error code or message is written as the text NULL, so the log line always
                // keeps its three comma-separated parts.
                TLogWrapper.loge("OCRConfigUtility", "PullOCRConfigMtopError",
                        StationDeviceUtils.getDeviceToken() + " , " +
                                (event.getErrorCode() != null ? event.getErrorCode() : "NULL") + " , " +
                                (event.getErrorMessage() != null ? event.getErrorMessage() : "NULL"));
                // Passes false, the same outcome value the catch branch uses.
                XOneEvent.o("pull_config", "", "", false, Collections.emptyMap());
            }
        }
    }

    /**
     * Like every getter below, returns the current static value with no fallback. Before the first
     * reply this is the initializer default, which here is false.
     */
    public static boolean isOCREnabled() {
        return ocrEnabled;
    }

    public static boolean isCalibrationEnabled() {
        return calibrationEnabled;
    }

    public static boolean isUploadImageEnabled() {
        return uploadImageEnabled;
    }

    public static boolean isRotateImageEnabled() {
        return rotateImageEnabled;
    }

    public static int getDailyFrequencyLimit() {
        return dailyFrequencyLimit;
    }

    public static int getApiIndex() {
        return apiIndex;
    }

    public static int getExperimentCode() {
        return experimentCode;
    }

    public static boolean isShowOCRImage() {
        return showOCRImage;
    }

    public static boolean isAndroidPhoneEnabled() {
        return androidPhoneEnabled;
    }

    public static boolean isAndroidPDAEnabled() {
        return androidPDAEnabled;
    }

    public static boolean isAndroidPDAUsingCompactApi() {
        return androidPDAUsingCompactApi;
    }

    public static String getMobilePattern() {
        return mobilePattern;
    }

    /**
     * Has no is-prefix, like filterBlank and the filterRec methods. It returns the flag that stays
     * false unless the server sends "filterMailNO".
     */
    public static boolean filterMailNO() {
        return filterMailNO;
    }

    public static String getMailNOPattern() {
        return mailNOPattern;
    }

    public static int getMailNOMinLen() {
        return mailNOMinLen;
    }

    public static String getShelfCodePattern() {
        return shelfCodePattern;
    }

    public static boolean filterBlank() {
        return filterBlank;
    }

    public static int getImageExpireTime() {
        return imageExpireTime;
    }

    public static int getConTimeoutMilavan() {
        return conTimeoutMilavan;
    }

    public static int getSocTimeoutMilavan() {
        return socTimeoutMilavan;
    }

    public static boolean isInPackageCanGoBack() {
        return inPackageCanGoBack;
    }

    public static int getMaxOCRPromoteReceiverCount() {
        return maxOCRPromoteReceiverCount;
    }

    public static String getDesensitizedMobilePattern() {
        return desensitizedMobilePattern;
    }

    /**
     * The method name differs from the field. The server key to set is
     * "showVeryConfidentRecOnlyIfExist".
     */
    public static boolean showVeryConfidentReceiverOnlyIfExist() {
        return showVeryConfidentRecOnlyIfExist;
    }

    public static boolean removeSensitiveMobileIfExistDesensitizedMobile() {
        return removeSensitiveMobileIfExistDesensitizedMobile;
    }

    public static float getLocalOCRBarcodeWidthRatioMin() {
        return localOCRBarcodeWidthRatioMin;
    }

    public static float getLocalOCRBarcodeWidthRatioMax() {
        return localOCRBarcodeWidthRatioMax;
    }

    public static boolean isCloudCalibrateEnabled() {
        return cloudCalibrateEnabled;
    }

    public static boolean isLocalCalibrateEnabled() {
        return localCalibrateEnabled;
    }

    public static boolean isiDataLocalOCREnabled() {
        return iDataLocalOCREnabled;
    }

    public static boolean canAutoInputVeryConfidentMobile() {
        return autoInputVeryConfidentMobile;
    }

    public static int getOcrImageSizeThresholdInKB() {
        return ocrImageSizeThresholdInKB;
    }

    public static boolean isLocalOCREnabled() {
        return localOCREnabled;
    }

    public static boolean isLocalOCRFilterOutYunDaBaiShi() {
        return localOCRFilterOutYunDaBaiShi;
    }

    public static boolean isUseNewModel() {
        return useNewModel;
    }

    public static int getMaxLocalOCRCostTimeThatCanGoCloud() {
        return maxLocalOCRCostTimeThatCanGoCloud;
    }

    public static int getMaxImageSizeThatCanGoCloudAfterLocalOCR() {
        return maxImageSizeThatCanGoCloudAfterLocalOCR;
    }

    /**
     * Backed by the "recompressImage" key, default true. The 95W variant has its own key, which
     * defaults to false.
     */
    public static boolean needRecompressImage() {
        return recompressImage;
    }

    public static boolean needRecompressImage95WSeries() {
        return recompressImage95WSeries;
    }

    public static boolean isFilterOutNameCalibration() {
        return filterOutNameCalibration;
    }

    public static int getDisThreshold() {
        return disThreshold;
    }

    public static boolean filterRecByWordPosition() {
        return filterRecByWordPosition;
    }

    public static boolean filterRecByImageQuality() {
        return filterRecByImageQuality;
    }

    /**
     * Splits the string again on every call and returns a new fixed-size list. Entries are not
     * trimmed, so "A, B" yields "A" and " B". With the default value the list has one entry,
     * "N5S-V".
     */
    public static List<String> getFilterRecSupportDeviceModelList() {
        return Arrays.asList(filterRecSupportDeviceModels.split(","));
    }

    public static String getFilterRecSupportDeviceModels() {
        return filterRecSupportDeviceModels;
    }

    public static boolean ocrTaoCasually() {
        return ocrTaoCasually;
    }

    public static int getOcrTaoSampleRatio() {
        return ocrTaoSampleRatio;
    }

    public static float getImageClassifyThreshold() {
        return imageClassifyThreshold;
    }

    /**
     * Follows the same splitting rules as getFilterRecSupportDeviceModelList: a new fixed-size
     * list on every call, with untrimmed entries. By default the list has one entry, "i6200S-08".
     */
    public static List<String> getAdditionalNoticeDeviceBlackList() {
        return Arrays.asList(additionalNoticeDeviceBlackList.split(","));
    }

    public static boolean isAccelerateOSSEnabled() {
        return accelerateOSSEnabled;
    }

    public static boolean isUseNewClassifyModel() {
        return useNewClassifyModel;
    }

    public static boolean isMergeMobileWordEnabled() {
        return mergeMobileWordEnabled;
    }

    public static boolean isExtractMobileExt() {
        return extractMobileExt;
    }

    public static String getExtractMobileExtPattern() {
        return extractMobileExtPattern;
    }

    /**
     * The reply type pullConfig passes to CNMtopUtil and the parameter type of the subscriber's
     * first onEvent. Its data is a Result whose model is the JSON config string parsed in the
     * handler.
     */
    public static class OCRConfigResponse extends BaseOutDo {
        private Result<String> data;

        public void setData(Result<String> data) {
            this.data = data;
        }

        /**
         * Overrides the BaseOutDo accessor to return the typed Result<String>. The handler treats
         * null as no configuration and applies only the reset.
         */
        @Override
        public Result<String> getData() {
            return data;
        }
    }

    /**
     * The request body pullConfig sends: the API name, version "1.0", no ecode and a required
     * session. productCodes defaults to a JSON array string with the single code "OCR", the same
     * key the reply handler looks up in the model.
     */
    public static class OCRConfigRequest implements IMTOPDataObject {
        // API请求需要设置项:
        private String API_NAME = "mtop.milavan.station.community.product.getProductSubscribed.unit";
        private String VERSION = "1.0";
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = true;
        // API请求参数:
        private String productCodes = "[\"OCR\"]";

        /**
         * pullConfig uses this constructor, so each request it sends carries the default product
         * codes.
         */
        public OCRConfigRequest() {
        }

        /**
         * Takes the codes as text in the same form as the default, a JSON array string. Nothing
         * here validates the value.
         */
        public OCRConfigRequest(String productCodes) {
            this.productCodes = productCodes;
        }

        public String getAPI_NAME() {
            return API_NAME;
        }

        public String getProductCodes() {
            return productCodes;
        }

        public String getVERSION() {
            return VERSION;
        }

        public boolean isNEED_ECODE() {
            return NEED_ECODE;
        }

        public boolean isNEED_SESSION() {
            return NEED_SESSION;
        }

        /**
         * These setters only change the request object they are called on. pullConfig builds a
         * fresh request each time, so they have no effect on its calls.
         */
        public void setAPI_NAME(String API_NAME) {
            this.API_NAME = API_NAME;
        }

        public void setNEED_ECODE(boolean NEED_ECODE) {
            this.NEED_ECODE = NEED_ECODE;
        }

        public void setNEED_SESSION(boolean NEED_SESSION) {
            this.NEED_SESSION = NEED_SESSION;
        }

        public void setProductCodes(String productCodes) {
            this.productCodes = productCodes;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }
    }
}
