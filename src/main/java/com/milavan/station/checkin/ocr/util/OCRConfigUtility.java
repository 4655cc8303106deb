/*
 * Holds the OCR check-in settings as static fields: server values fill them, and other code reads
 * them through static getters. pullConfig asks a product-subscription endpoint for the "OCR"
 * product. On a successful, non-empty reply, handleOCRConfig first restores every field to its
 * default, then turns OCR on and applies whichever keys the reply's "feature" object carries; a
 * few values go into RuntimeGlobals instead of this class. After every reply, successful or not,
 * handleOCRConfigExtra decides from the current values whether to set up the scanner, register the
 * image receivers and start the scanner's image service. Until the first reply is handled, getters
 * return the field initializers, which match the values resetConfig writes.
 */
package com.milavan.station.checkin.ocr.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.receiver.common.OCRImageReceiver;
import com.milavan.station.checkin.ocr.receiver.common.OCROtherImageReceiver;
import com.milavan.station.checkin.ocr.receiver.idata.IDataOCRImageReceiver;
import com.milavan.station.checkin.ocr.receiver.idata.ScannerHelper;
import com.milavan.station.checkin.ocr.receiver.urovo.UrovoOCRImageReceiver;
import com.milavan.station.checkin.ocr.receiver.zl.ZLOCRImageReceiver;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.dalsania.milavan.request.base.AbstractRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ProductSubscribedRequest;
import app.util.RequestCallback;

public class OCRConfigUtility {

    /**
     * Stays false until a reply contains an "OCR" object; every successful pull sets it back to
     * false in resetConfig before deciding again, so a reply without that object switches OCR off.
     */
    private static boolean ocrEnabled = false;

    private static boolean calibrationEnabled = false;

    private static boolean uploadImageEnabled = false;

    private static boolean rotateImageEnabled = false;

    private static int experimentCode = 0;

    private static boolean showOCRImage = true;

    private static boolean androidPhoneEnabled = true;

    private static boolean androidPDAEnabled = true;

    private static boolean androidPDAUsingCompactApi = false;

    /**
     * Matches an 11-digit number that starts with 1 followed by 3 to 9, and not touched by another
     * digit on either side. In "a13812345678b" it captures 13812345678; in "013812345678" the
     * lookbehind fails because a digit comes before the 1, so there is no match.
     */
    private static String mobilePattern = "(?<!\\d)(1[3-9]\\d{9})(?!\\d)";

    /**
     * Default written back by resetConfig and by the subscribed-OCR block; a server
     * "imageExpireTime" integer replaces it.
     */
    private static int imageExpireTime = 3000;

    private static int conTimeoutMilavan = 3000;

    private static int socTimeoutMilavan = 3000;

    private static boolean inPackageCanGoBack = false;

    /**
     * Matches a masked number: 1, two digits, one to four asterisks, then four digits.
     * "138****5678" matches; "138*****5678" does not match as a whole, because at most four
     * asterisks are allowed.
     */
    private static String desensitizedMobilePattern = "(1\\d{2}\\*{1,4}\\d{4})";

    private static boolean showVeryConfidentRecOnlyIfExist = true;

    private static boolean removeSensitiveMobileIfExistDesensitizedMobile = true;

    /**
     * Lower and upper bounds for the barcode width ratio, 0.4 and 0.8 by default. The server may
     * replace either bound independently, and values are stored as sent, with no range check.
     */
    private static float localOCRBarcodeWidthRatioMin = 0.4f;

    private static float localOCRBarcodeWidthRatioMax = 0.8f;

    private static boolean cloudCalibrateEnabled = true;

    private static boolean localCalibrateEnabled = true;

    private static boolean iDataLocalOCREnabled = true;

    private static boolean autoInputVeryConfidentMobile = true;

    private static int ocrImageSizeThresholdInKB = 65;

    private static boolean localOCREnabled = false;

    private static boolean localOCRFilterOutYunDaBaiShi = true;

    private static boolean recompressImage = true;

    private static boolean recompressImage95WSeries = false;

    private static int disThreshold = 2;

    private static boolean filterOutNameCalibration = false;

    /**
     * Comma-separated list of five service codes. It is final, so neither pullConfig nor
     * resetConfig ever changes it.
     */
    public static final String grayServiceCodes = "supportEncryptCheckin,supportFoldShow,supportNewVirtual,supportWaybillEncryptInfo,checkInModeBroad";

    private static boolean filterRecByWordPosition = true;

    private static boolean filterRecByImageQuality = true;
    private static boolean mergeMobileWordEnabled = true;

    /**
     * Comma-separated device model list; getFilterRecSupportDeviceModelList splits it. The default
     * holds one model.
     */
    private static String filterRecSupportDeviceModels = "N5S-V";

    private static boolean ocrTaoCasually = true;

    private static int ocrTaoSampleRatio = 5;

    private static float imageClassifyThreshold = 0.02f;

    /**
     * Comma-separated device list, split by getAdditionalNoticeDeviceBlackList; the default is a
     * single entry.
     */
    private static String additionalNoticeDeviceBlackList = "i6200S-08";

    private static boolean accelerateOSSEnabled = false;

    private static boolean useNewClassifyModel = true;
    private static boolean extractMobileExt = true;
    /**
     * Captures three or four digits inside square brackets: "[1234]" yields 1234, while "[12]" and
     * "[12345]" yield nothing.
     */
    private static String extractMobileExtPattern = "\\[(\\d{3,4})\\]";

    public static boolean isMergeMobileWordEnabled() {
        return mergeMobileWordEnabled;
    }

    public static boolean isUseNewClassifyModel() {
        return useNewClassifyModel;
    }

    public static boolean isAccelerateOSSEnabled() {
        return accelerateOSSEnabled;
    }

    /**
     * Splits on commas each time, giving a new fixed-size list. Entries are not trimmed, so "a, b"
     * yields "a" and " b". Trailing empty entries are dropped, so "a,b," gives two items, but an
     * empty string still gives one empty entry.
     */
    public static List<String> getAdditionalNoticeDeviceBlackList() {
        return Arrays.asList(additionalNoticeDeviceBlackList.split(","));
    }

    public static float getImageClassifyThreshold() {
        return imageClassifyThreshold;
    }

    public static String getFilterRecSupportDeviceModels() {
        return filterRecSupportDeviceModels;
    }

    public static boolean filterRecByWordPosition() {
        return filterRecByWordPosition;
    }

    public static boolean filterRecByImageQuality() {
        return filterRecByImageQuality;
    }

    public static int getOcrTaoSampleRatio() {
        return ocrTaoSampleRatio;
    }

    public static boolean ocrTaoCasually() {
        return ocrTaoCasually;
    }

    /**
     * Same split rules as the blacklist getter: a server value "N5S-V,X1" becomes two models, and
     * spaces around commas are kept inside the entries.
     */
    public static List<String> getFilterRecSupportDeviceModelList() {
        return Arrays.asList(filterRecSupportDeviceModels.split(","));
    }

    public static int getDisThreshold() {
        return disThreshold;
    }

    public static boolean isFilterOutNameCalibration() {
        return filterOutNameCalibration;
    }

    public static boolean needRecompressImage95WSeries() {
        return recompressImage95WSeries;
    }

    public static boolean needRecompressImage() {
        return recompressImage;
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

    public static boolean isiDataLocalOCREnabled() {
        return iDataLocalOCREnabled;
    }

    public static boolean canAutoInputVeryConfidentMobile() {
        return autoInputVeryConfidentMobile;
    }

    public static boolean isCloudCalibrateEnabled() {
        return cloudCalibrateEnabled;
    }

    public static boolean isLocalCalibrateEnabled() {
        return localCalibrateEnabled;
    }

    public static float getLocalOCRBarcodeWidthRatioMin() {
        return localOCRBarcodeWidthRatioMin;
    }

    public static float getLocalOCRBarcodeWidthRatioMax() {
        return localOCRBarcodeWidthRatioMax;
    }

    public static boolean isExtractMobileExt() {
        return extractMobileExt;
    }

    public static String getExtractMobileExtPattern() {
        return extractMobileExtPattern;
    }

    public static boolean removeSensitiveMobileIfExistDesensitizedMobile() {
        return removeSensitiveMobileIfExistDesensitizedMobile;
    }

    public static boolean showVeryConfidentReceiverOnlyIfExist() {
        return showVeryConfidentRecOnlyIfExist;
    }

    public static String getDesensitizedMobilePattern() {
        return desensitizedMobilePattern;
    }

    /**
     * True only after a reply whose JSON holds an "OCR" object, even when that object has no
     * "feature" section.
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

    public static int getExperimentCode() {
        return experimentCode;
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

    public static int getImageExpireTime() {
        return imageExpireTime;
    }


    /**
     * Starts an asynchronous request; the settings change only when the callback runs, so callers
     * reading getters right after this returns still see the previous values. The product list is
     * sent as a JSON array in string form.
     */
    public static void pullConfig(final Context context) {
        AbstractRequest request = new ProductSubscribedRequest();
        Map query = new HashMap<>();
        query.put("productCodes", "[\"OCR\"]");

        request.request(query, new RequestCallback<String>() {

            @Override
            public void onResult(boolean isSuccess, String response, Map headers, String message) {
                // On failure or an empty body the fields are not reset, so the values from the
                // last handled reply, or the initializers, stay in force.
                if (isSuccess && !TextUtils.isEmpty(response)) {
                    handleOCRConfig(response);
                }
                // Runs on every reply, including failures, so each pullConfig call reaches the
                // receiver registration again whenever the current flags allow it.
                handleOCRConfigExtra(context);
            }
        });
    }

    /**
     * Wires up the device-side image pipeline, and only for non-phone devices with both OCR and
     * the PDA flag on. Scanner setup comes first, then registration of every image receiver, then
     * an explicit service start, and last the OCRManager notice. A null context or a phone device
     * ends the method before anything is registered.
     */
    private static void handleOCRConfigExtra(Context context) {
        if (context == null) {
            TLogWrapper.loge("StationCheckIn", "startOCRService", "pullConfig OCRManager.context == null");
            return;
        }

        // Phones never reach the receiver registration; the androidPhoneEnabled flag is not
        // consulted here.
        if (StationAndDeviceInfoUtils.getInstance().isPhone()) {
            return;
        }

        // Both flags must be true. After a failed first pull, ocrEnabled is still false from its
        // initializer, so this branch only logs.
        if (isOCREnabled() && isAndroidPDAEnabled()) {
            ScannerHelper.setupScanner(context);
            TLogWrapper.loge("StationCheckIn", "onConfigPulled", "register");

            OCRImageReceiver.register(context);
            OCROtherImageReceiver.register(context);
            UrovoOCRImageReceiver.register(context);
            IDataOCRImageReceiver.register(context);
            ZLOCRImageReceiver.register(context);

            // The explicit component targets a service in another package and passes the current
            // rotate flag as the "rotateImage" extra. startService returns null when that service
            // cannot be found, and the method then only logs and carries on.
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.nlscan.android.scansettings", "com.nlscan.android.scansettings.NLSImageBroadCastService");
            intent.setComponent(componentName);
            intent.putExtra("rotateImage", isRotateImageEnabled());
            ComponentName cname = context.startService(intent);
            if (null == cname) {
                TLogWrapper.loge("StationCheckIn", "com.nlscan.android.scansettings",
                        "StartZLScanServiceFail");
            }
            // Called only after all receivers are registered and the service start has been
            // attempted.
            OCRManager.handleOCRConfigPulledOnlyForPda();
        } else {
            TLogWrapper.loge("StationCheckIn", "onConfigPulled", "ocr forbidden");
        }
    }

    /**
     * Applies one reply in three stages. First it resets everything to defaults, so a key missing
     * from this reply reverts instead of keeping the last pull's value. Second, if an "OCR" object
     * exists, it enables OCR with fixed defaults. Third, it overrides from "feature". For example,
     * if a previous reply set disThreshold to 5 and this one lacks the key, the result is 2.
     */
    private static void handleOCRConfig(String config) {
        try {
            // Reset happens before parsing, so unparseable JSON or a reply without "OCR" leaves
            // OCR disabled and every other field at its default.
            resetConfig();

            JSONObject configObj = JSON.parseObject(config);
            if (configObj == null) {
                return;
            }

            JSONObject obj = configObj.getJSONObject("OCR");
            if (obj == null) {
                return;
            }

            // OCR product is subscribed: enable it with default settings
            ocrEnabled = true;
            // Unlike resetConfig, upload and calibration default to true once the product is
            // subscribed. The remaining assignments in this block repeat values resetConfig has
            // just written.
            uploadImageEnabled = true;
            calibrationEnabled = true;
            rotateImageEnabled = false;
            RuntimeGlobals.rotateImageEnabled = false;
            experimentCode = 0;
            showOCRImage = true;
            androidPhoneEnabled = true;
            androidPDAEnabled = true;
            androidPDAUsingCompactApi = false;
            mobilePattern = "(?<!\\d)(1[3-9]\\d{9})(?!\\d)";
            RuntimeGlobals.filterMailNO = false;
            RuntimeGlobals.mailNOPattern = "([a-zA-Z0-9]|-)+";
            RuntimeGlobals.mailNOMinLen = 7;
            RuntimeGlobals.shelfCodePattern = "(.*\\[.*\\].*)";
            RuntimeGlobals.filterBlank = true;
            imageExpireTime = 3000;
            conTimeoutMilavan = 3000;
            socTimeoutMilavan = 3000;
            inPackageCanGoBack = false;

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

            // Without a "feature" object the method stops here, leaving OCR enabled with the
            // defaults above.
            JSONObject featureObj = obj.getJSONObject("feature");
            if (featureObj == null) {
                return;
            }

            // Each key is applied only when present and non-null; an absent key or a JSON null
            // keeps the default just set. The getter is called twice, once to test and once to
            // read.
            if (featureObj.getBoolean("uploadImage") != null) {
                uploadImageEnabled = featureObj.getBoolean("uploadImage");
            }

            if (featureObj.getBoolean("calibrate") != null) {
                calibrationEnabled = featureObj.getBoolean("calibrate");
            }

            // The boxed Integer is unboxed on assignment, and the null check above guards that.
            if (featureObj.getInteger("experimentCode") != null) {
                experimentCode = featureObj.getInteger("experimentCode");
            }

            // Both the local flag and RuntimeGlobals are set from the same key, so they always
            // agree after a pull, as they also do after resetConfig.
            if (featureObj.getBoolean("rotateImage") != null) {
                rotateImageEnabled = featureObj.getBoolean("rotateImage");
                RuntimeGlobals.rotateImageEnabled = featureObj.getBoolean("rotateImage");
            }

            if (featureObj.getString("mobilePattern") != null) {
                mobilePattern = featureObj.getString("mobilePattern");
            }

            // The mail number, shelf code and blank filter settings live only in RuntimeGlobals;
            // code that reads them there sees the new values as soon as they are written.
            if (featureObj.getBoolean("filterMailNO") != null) {
                RuntimeGlobals.filterMailNO = featureObj.getBoolean("filterMailNO");
            }
            if (featureObj.getString("mailNOPattern") != null) {
                RuntimeGlobals.mailNOPattern = featureObj.getString("mailNOPattern");
            }
            if (featureObj.getInteger("mailNOMinLen") != null) {
                RuntimeGlobals.mailNOMinLen = featureObj.getInteger("mailNOMinLen");
            }
            if (featureObj.getString("shelfCodePattern") != null) {
                RuntimeGlobals.shelfCodePattern = featureObj.getString("shelfCodePattern");
            }
            if (featureObj.getBoolean("filterBlank") != null) {
                RuntimeGlobals.filterBlank = featureObj.getBoolean("filterBlank");
            }
            if (featureObj.getInteger("imageExpireTime") != null) {
                imageExpireTime = featureObj.getInteger("imageExpireTime");
            }
            if (featureObj.getInteger("conTimeoutMilavan") != null) {
                conTimeoutMilavan = featureObj.getInteger("conTimeoutMilavan");
            }
            if (featureObj.getInteger("socTimeoutMilavan") != null) {
                socTimeoutMilavan = featureObj.getInteger("socTimeoutMilavan");
            }
            if (featureObj.getBoolean("inPackageCanGoBack") != null) {
                inPackageCanGoBack = featureObj.getBoolean("inPackageCanGoBack");
            }
            if (featureObj.getBoolean("showOCRImage") != null) {
                showOCRImage = featureObj.getBoolean("showOCRImage");
            }

            if (featureObj.getBoolean("androidPhoneEnabled") != null) {
                androidPhoneEnabled = featureObj.getBoolean("androidPhoneEnabled");
            }

            if (featureObj.getBoolean("androidPDAEnabled") != null) {
                androidPDAEnabled = featureObj.getBoolean("androidPDAEnabled");
            }

            if (featureObj.getBoolean("androidPDAUsingCompactApi") != null) {
                androidPDAUsingCompactApi = featureObj.getBoolean("androidPDAUsingCompactApi");
            }

            if (featureObj.getString("desensitizedMobilePattern") != null) {
                desensitizedMobilePattern = featureObj.getString("desensitizedMobilePattern");
            }

            if (featureObj.getBoolean("showVeryConfidentRecOnlyIfExist") != null) {
                showVeryConfidentRecOnlyIfExist = featureObj.getBoolean("showVeryConfidentRecOnlyIfExist");
            }

            if (featureObj.getBoolean("removeSensitiveMobileIfExistDesensitizedMobile") != null) {
                removeSensitiveMobileIfExistDesensitizedMobile = featureObj.getBoolean("removeSensitiveMobileIfExistDesensitizedMobile");
            }

            // Floats are stored as sent. A reply may set min above max, since neither bound is
            // checked against the other.
            if (featureObj.getFloat("localOCRBarcodeWidthRatioMin") != null) {
                localOCRBarcodeWidthRatioMin = featureObj.getFloat("localOCRBarcodeWidthRatioMin");
            }

            if (featureObj.getFloat("localOCRBarcodeWidthRatioMax") != null) {
                localOCRBarcodeWidthRatioMax = featureObj.getFloat("localOCRBarcodeWidthRatioMax");
            }

            if (featureObj.getBoolean("cloudCalibrateEnabled") != null) {
                cloudCalibrateEnabled = featureObj.getBoolean("cloudCalibrateEnabled");
            }

            if (featureObj.getBoolean("localCalibrateEnabled") != null) {
                localCalibrateEnabled = featureObj.getBoolean("localCalibrateEnabled");
            }

            if (featureObj.getBoolean("iDataLocalOCREnabled") != null) {
                iDataLocalOCREnabled = featureObj.getBoolean("iDataLocalOCREnabled");
            }

            if (featureObj.getBoolean("autoInputVeryConfidentMobile") != null) {
                autoInputVeryConfidentMobile = featureObj.getBoolean("autoInputVeryConfidentMobile");
            }

            if (featureObj.getInteger("ocrImageSizeThresholdInKB") != null) {
                ocrImageSizeThresholdInKB = featureObj.getInteger("ocrImageSizeThresholdInKB");
            }

            if (featureObj.getBoolean("localOCREnabled") != null) {
                localOCREnabled = featureObj.getBoolean("localOCREnabled");
            }

            if (featureObj.getBoolean("localOCRFilterOutYunDaBaiShi") != null) {
                localOCRFilterOutYunDaBaiShi = featureObj.getBoolean("localOCRFilterOutYunDaBaiShi");
            }

            if (featureObj.getBoolean("recompressImage") != null) {
                recompressImage = featureObj.getBoolean("recompressImage");
            }

            if (featureObj.getBoolean("recompressImage95WSeries") != null) {
                recompressImage95WSeries = featureObj.getBoolean("recompressImage95WSeries");
            }

            if (featureObj.getBoolean("filterOutNameCalibration") != null) {
                filterOutNameCalibration = featureObj.getBoolean("filterOutNameCalibration");
            }

            if (featureObj.getInteger("disThreshold") != null) {
                disThreshold = featureObj.getInteger("disThreshold");
            }

            if (featureObj.getBoolean("filterRecByWordPosition") != null) {
                filterRecByWordPosition = featureObj.getBoolean("filterRecByWordPosition");
            }

            if (featureObj.getBoolean("filterRecByImageQuality") != null) {
                filterRecByImageQuality = featureObj.getBoolean("filterRecByImageQuality");
            }

            // Replaces the whole comma-separated string. For example, "N5S-V,X1" makes the list
            // getter return two models.
            if (featureObj.getString("filterRecSupportDeviceModels") != null) {
                filterRecSupportDeviceModels = featureObj.getString("filterRecSupportDeviceModels");
            }

            if (featureObj.getBoolean("ocrTaoCasually") != null) {
                ocrTaoCasually = featureObj.getBoolean("ocrTaoCasually");
            }

            if (featureObj.getInteger("ocrTaoSampleRatio") != null) {
                ocrTaoSampleRatio = featureObj.getInteger("ocrTaoSampleRatio");
            }

            if (featureObj.getFloat("imageClassifyThreshold") != null) {
                imageClassifyThreshold = featureObj.getFloat("imageClassifyThreshold");
            }

            // Replaces the default entry entirely rather than adding to it; an empty string yields
            // a one-entry list holding an empty string.
            if (featureObj.getString("additionalNoticeDeviceBlackList") != null) {
                additionalNoticeDeviceBlackList = featureObj.getString("additionalNoticeDeviceBlackList");
            }

            if (featureObj.getBoolean("accelerateOSSEnabled") != null) {
                accelerateOSSEnabled = featureObj.getBoolean("accelerateOSSEnabled");
            }

            if (featureObj.getBoolean("useNewClassifyModel") != null) {
                useNewClassifyModel = featureObj.getBoolean("useNewClassifyModel");
            }

            if (featureObj.getBoolean("mergeMobileWordEnabled") != null) {
                mergeMobileWordEnabled = featureObj.getBoolean("mergeMobileWordEnabled");
            }
            if (featureObj.getBoolean("extractMobileExt") != null) {
                extractMobileExt = featureObj.getBoolean("extractMobileExt");
            }

            // Applied last. Any exception thrown earlier in the method skips this and every other
            // assignment after the point of failure.
            if((featureObj.getString("extractMobileExtPattern") != null)){
                extractMobileExtPattern = featureObj.getString("extractMobileExtPattern");
            }

        } catch (Exception e) {
            // Any failure, such as a parse error or a value that cannot be converted, lands here.
            // Fields assigned before the failure keep their new values and later ones keep their
            // defaults. The failure is then reported with the device token and the exception text.
            e.printStackTrace();
            OCRUTHelper.commit("PullOCRConfigException",
                    StationAndDeviceInfoUtils.getDeviceToken(),
                    e.toString());
        }
    }

    /**
     * Restores every mutable field, plus the five RuntimeGlobals values, to the same values as the
     * field initializers. ocrEnabled, upload and calibration end up false, so OCR stays off unless
     * handleOCRConfig finds an "OCR" object afterwards.
     */
    private static void resetConfig() {
        ocrEnabled = false;
        calibrationEnabled = false;
        uploadImageEnabled = false;
        rotateImageEnabled = false;
        RuntimeGlobals.rotateImageEnabled = false;
        experimentCode = 0;
        showOCRImage = true;
        androidPhoneEnabled = true;
        androidPDAEnabled = true;
        androidPDAUsingCompactApi = false;
        mobilePattern = "(?<!\\d)(1[3-9]\\d{9})(?!\\d)";
        RuntimeGlobals.filterMailNO = false;
        RuntimeGlobals.mailNOPattern = "([a-zA-Z0-9]|-)+";
        RuntimeGlobals.mailNOMinLen = 7;
        RuntimeGlobals.shelfCodePattern = "(.*\\[.*\\].*)";
        RuntimeGlobals.filterBlank = true;
        // This value and the next few are written here and in the subscribed block, but no getter
        // in this class returns them.
        imageExpireTime = 3000;
        conTimeoutMilavan = 3000;
        socTimeoutMilavan = 3000;
        inPackageCanGoBack = false;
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
        recompressImage = true;
        recompressImage95WSeries = false;
        disThreshold = 2;
        filterOutNameCalibration = false;

        // The values from here down are repeated in handleOCRConfig's subscribed block. Changing a
        // default means editing both places and the field initializer to keep all three in step.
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
}
