/*
 * Uploads a parcel's local scan images and pickup images to OSS one at a time, then submits a
 * sign-up request that carries the resulting object keys. startSignUp queues local paths only for
 * the kinds of key the package does not already hold, installs an internal UploadListener and
 * starts uploadNextImage. Each upload callback records its key and calls uploadNextImage again, on
 * the UI thread when the context is an Activity, until both queues are empty. The listener then
 * fills in missing key arrays and calls submitSignUp, and the server result is written into the
 * package and passed to the caller's SignUpCallback. The pending and uploaded lists are instance
 * state and are never reset by this class.
 */
package com.milavan.station.offline;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.mtop.business.datamodel.SignUpByMailNoDTO;
import com.milavan.station.mtop.standard.request.SignUpByMailNo;
import com.milavan.station.signfor.bean.SignUpContinuouslyPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CompanyInfoCache;
import app.util.DateFormatUtil;
import app.util.OssStsUploader;
import app.util.RequestCallback;

public class SignUpImageUploader {
    private final Context context;
    /**
     * Set by startSignUp and read by the upload chain for mailNo; the listener writes keys, status
     * and failure details into this same object, so the caller's package is changed in place.
     */
    private SignUpContinuouslyPackage signUpPackage;
    /**
     * One request object, reused for every submit from this instance.
     */
    private final SignUpByMailNo signUpRequest = new SignUpByMailNo();

    /**
     * Local paths of scan images still waiting to upload, taken from the front one per step; stays
     * null when the package already has scanOssKeys or has no local scan images.
     */
    public List<String> pendingScanUploads;
    /**
     * Object keys of successful scan uploads, in upload order; passed to the listener as the scan
     * keys.
     */
    public List<String> uploadedScanKeys = new ArrayList<>();

    /**
     * Same roles as the scan pair above, for pickup images; these keys become picKeys.
     */
    public List<String> pendingPickUploads;
    public List<String> uploadedPickKeys = new ArrayList<>();

    private UploadListener listener;

    // 常量定义
    private static final int ERROR_CODE_UPLOAD_PIC = 2;
    /**
     * Codes passed to SignUpCallback.onFailure: scan upload failure gives 1 with an Activity
     * context and 2 otherwise, pickup failure gives 3 or 4 the same way, 5 means the request
     * itself failed and 6 means the server rejected the sign-up.
     */
    private static final int ERROR_CODE_OSS_ERROR = 1;
    /**
     * Date pattern for the per-day folder segment in object keys.
     */
    private static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    private static final String IMAGE_EXTENSION = ".jpg";
    /**
     * Sent unchanged as operationSource and autoSignUp in every request.
     */
    private static final String OPERATION_SOURCE = "TP_SIGN_UP";
    private static final String AUTO_SIGN_UP_FLAG = "true";

    /**
     * The context is used for uploads, and when it is an Activity, upload results are posted to
     * its UI thread before the next step.
     */
    public SignUpImageUploader(Context context) {
        this.context = context;
    }

    /**
     * Builds prefix + company path segment + "/" + date + "/" + mailNo + "_" + nanoTime + ".jpg";
     * for example prefix "perform/" and mailNo "M1" give
     * "perform/<segment>/<yyyy-MM-dd>/M1_<nanos>.jpg". No separator is added after the prefix, so
     * the prefix must end with "/" itself; the nanoTime suffix keeps keys distinct for several
     * images of one mail number. Used for scan images.
     */
    public static String buildOssKey(String prefixPath, String mailNo) {
        long now = System.currentTimeMillis();
        String datePath = DateFormatUtil.format(DATE_FORMAT_YYYY_MM_DD, new Date(now));
        String base1 = prefixPath + CompanyInfoCache.getPathSegment() + "/" + datePath;
        String finalName = mailNo + "_" + System.nanoTime() + IMAGE_EXTENSION;
        return base1 + "/" + finalName;
    }

    /**
     * Same layout as buildOssKey with "_scene_" between mailNo and the nanoTime suffix; used for
     * pickup images.
     */
    public static String buildSceneOssKey(String prefixPath, String mailNo) {
        long now = System.currentTimeMillis();
        String datePath = DateFormatUtil.format(DATE_FORMAT_YYYY_MM_DD, new Date(now));
        String base1 = prefixPath + CompanyInfoCache.getPathSegment() + "/" + datePath;
        String finalName = mailNo + "_scene_" + System.nanoTime() + IMAGE_EXTENSION;
        return base1 + "/" + finalName;
    }

    /**
     * Returns as soon as the first upload is started; every outcome arrives later through
     * signUpCallback.
     */
    public void startSignUp(SignUpContinuouslyPackage signUpPackage, SignUpCallback signUpCallback) {
        this.signUpPackage = signUpPackage;

        // Pickup images are queued only when the package has no picKeys: a package with picKeys
        // ["k"] and two local images queues nothing and submits ["k"].
        if (signUpPackage.picKeys == null || signUpPackage.picKeys.length == 0) {
            if (signUpPackage.localImageList != null && signUpPackage.localImageList.length > 0) {
                pendingPickUploads = new ArrayList<>(signUpPackage.localImageList.length);
                Collections.addAll(pendingPickUploads, signUpPackage.localImageList);
            }
        }

        if (signUpPackage.scanOssKeys == null || signUpPackage.scanOssKeys.length == 0) {
            if (signUpPackage.localScanImageList != null && signUpPackage.localScanImageList.length > 0) {
                pendingScanUploads = new ArrayList<>(signUpPackage.localScanImageList.length);
                Collections.addAll(pendingScanUploads, signUpPackage.localScanImageList);
            }
        }

        // The listener must exist before uploadNextImage runs, because with both queues empty that
        // call reaches onAllUploaded at once.
        this.listener = new UploadListener() {
            @Override
            public void onError(int errorCode) {
                signUpCallback.onFailure(errorCode, null);
            }

            @Override
            public void onAllUploaded(List<String> pickKeys, List<String> scanKeys) {
                // Key arrays the package did not carry yet are filled with exactly what this
                // instance uploaded, just before submitting; existing keys are kept.
                if (SignUpImageUploader.this.signUpPackage.picKeys == null || SignUpImageUploader.this.signUpPackage.picKeys.length == 0) {
                    SignUpImageUploader.this.signUpPackage.picKeys = pickKeys.toArray(new String[0]);
                }
                if (SignUpImageUploader.this.signUpPackage.scanOssKeys == null || SignUpImageUploader.this.signUpPackage.scanOssKeys.length == 0) {
                    SignUpImageUploader.this.signUpPackage.scanOssKeys = scanKeys.toArray(new String[0]);
                }

                // A successful call with signUpDTO.success false is reported as code 6 together
                // with the server message, code and receiver phone; a failed call is reported as
                // code 5 with the error message.
                submitSignUp(SignUpImageUploader.this.signUpPackage, (success, signUpDTO, rawResponseMap, errorMessage) -> {
                    SignUpContinuouslyPackage currentPackage = SignUpImageUploader.this.signUpPackage;
                    if (success) {
                        if (signUpDTO.success) {
                            currentPackage.status = "success";
                            signUpCallback.onSuccess(currentPackage);
                        } else {
                            currentPackage.status = "failed";
                            currentPackage.failReason = signUpDTO.message;
                            currentPackage.failCode = signUpDTO.code;
                            try {
                                if (signUpDTO.extendInfo != null) {
                                    // Reading the phone is wrapped so that a bad extendInfo only
                                    // logs a trace and the failure callback still runs.
                                    currentPackage.mobile = signUpDTO.extendInfo.getString("receiverPhone");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            signUpCallback.onFailure(6, currentPackage);
                        }
                    } else {
                        currentPackage.status = "failed";
                        currentPackage.failReason = errorMessage;
                        signUpCallback.onFailure(5, currentPackage);
                    }
                });
            }
        };

        // The tracking event is logged right after the first upload starts, whatever the later
        // outcome.
        uploadNextImage(context);
        logSignUpEvent(signUpPackage.mailNo, signUpPackage.pickUpMethodCode);
    }

    /**
     * For upload failures (codes 1 to 4) onFailure receives a null package; only codes 5 and 6
     * pass the package.
     */
    public interface SignUpCallback {
        void onSuccess(SignUpContinuouslyPackage signUpPackage);
        void onFailure(int i, SignUpContinuouslyPackage signUpPackage);
    }

    /**
     * Internal bridge between the upload chain and startSignUp's result handling.
     */
    private interface UploadListener {
        void onError(int i);
        void onAllUploaded(List<String> pickKeys, List<String> scanKeys);
    }

    /**
     * Handles one file per call: the scan queue is emptied fully before any pickup image is taken,
     * and each success callback calls this method again, so uploads run strictly one after
     * another.
     */
    private void uploadNextImage(Context context) {
        String fileName;
        if (pendingScanUploads != null && pendingScanUploads.size() > 0) {
            // The path is removed before the upload starts; if it fails the chain stops, this file
            // is not retried and later entries stay queued.
            fileName = pendingScanUploads.remove(0);
            StationOSSConfig ossConfig = StationOSSConfig.SEND_HOME_DEPRECATED;
            String prefixPath = "perform/";
            // Custom endpoint, region, bucket and folder are used only when all four are
            // non-empty; one empty field falls back to the default config and the "perform/"
            // prefix.
            if (RuntimeGlobals.sendHomeOssSettings != null
                    && !TextUtils.isEmpty(RuntimeGlobals.sendHomeOssSettings.endpoint)
                    && !TextUtils.isEmpty(RuntimeGlobals.sendHomeOssSettings.regionId)
                    && !TextUtils.isEmpty(RuntimeGlobals.sendHomeOssSettings.bucket)
                    && !TextUtils.isEmpty(RuntimeGlobals.sendHomeOssSettings.folder)) {
                ossConfig = new StationOSSConfig(RuntimeGlobals.sendHomeOssSettings.endpoint,
                        RuntimeGlobals.sendHomeOssSettings.regionId,
                        RuntimeGlobals.sendHomeOssSettings.bucket);
                prefixPath = RuntimeGlobals.sendHomeOssSettings.folder;
            }

            String ossKey = buildOssKey(prefixPath, signUpPackage.mailNo);
            OssStsUploader.uploadFileAsync(context, ossConfig, fileName, ossKey,
                    (success, objectKey, imagePath) -> onScanImageUploaded(context, success, objectKey, imagePath));

        } else if (pendingPickUploads != null && pendingPickUploads.size() > 0) {
            fileName = pendingPickUploads.remove(0);
            StationOSSConfig ossConfig = StationOSSConfig.SEND_HOME_DEPRECATED;
            String prefixPath = "perform/";
            if (RuntimeGlobals.sendHomeOssSettings != null
                    && !TextUtils.isEmpty(RuntimeGlobals.sendHomeOssSettings.endpoint)
                    && !TextUtils.isEmpty(RuntimeGlobals.sendHomeOssSettings.regionId)
                    && !TextUtils.isEmpty(RuntimeGlobals.sendHomeOssSettings.bucket)
                    && !TextUtils.isEmpty(RuntimeGlobals.sendHomeOssSettings.folder)) {
                ossConfig = new StationOSSConfig(RuntimeGlobals.sendHomeOssSettings.endpoint,
                        RuntimeGlobals.sendHomeOssSettings.regionId,
                        RuntimeGlobals.sendHomeOssSettings.bucket);
                prefixPath = RuntimeGlobals.sendHomeOssSettings.folder;
            }

            // Pickup images get the "_scene_" key form.
            String ossKey = buildSceneOssKey(prefixPath, signUpPackage.mailNo);
            OssStsUploader.uploadFileAsync(context, ossConfig, fileName, ossKey,
                    (success, objectKey, imagePath) -> onPickImageUploaded(context, success, objectKey, imagePath));
        } else {
            // Reached when both queues are null or empty, including directly from startSignUp when
            // nothing needed uploading; the accumulated lists are handed over as they are.
            if (this.listener != null) {
                this.listener.onAllUploaded(uploadedPickKeys, uploadedScanKeys);
            }
        }
    }

    /**
     * On success the key is recorded and the next upload follows; on failure the chain ends with
     * code 1 via the UI thread for an Activity, or code 2 directly otherwise.
     */
    private void onScanImageUploaded(final Context context, boolean success, String objectKey, String imagePath) {
        if (success) {
            uploadedScanKeys.add(objectKey);
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(() -> resumeScanUpload(context));
            } else {
                uploadNextImage(context);
            }
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(this::reportScanUploadFailure);
            } else if (this.listener != null) {
                this.listener.onError(ERROR_CODE_UPLOAD_PIC);
            }
        }
    }

    /**
     * Pickup counterpart of onScanImageUploaded; failure ends the chain with code 3 for an
     * Activity context or 4 otherwise.
     */
    private void onPickImageUploaded(final Context context, boolean success, String objectKey, String imagePath) {
        if (success) {
            uploadedPickKeys.add(objectKey);
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(() -> resumePickUpload(context));
            } else {
                uploadNextImage(context);
            }
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(this::reportPickUploadFailure);
            } else if (this.listener != null) {
                this.listener.onError(4);
            }
        }
    }

    /**
     * Runs on the UI thread; reports a scan upload failure as code 1.
     */
    private void reportScanUploadFailure() {
        if (this.listener != null) {
            this.listener.onError(ERROR_CODE_OSS_ERROR);
        }
    }

    /**
     * Continues the chain from the UI thread after a scan upload.
     */
    private void resumeScanUpload(Context context) {
        uploadNextImage(context);
    }

    /**
     * Runs on the UI thread; reports a pickup upload failure as code 3.
     */
    private void reportPickUploadFailure() {
        if (this.listener != null) {
            this.listener.onError(3);
        }
    }

    /**
     * Continues the chain from the UI thread after a pickup upload.
     */
    private void resumePickUpload(Context context) {
        uploadNextImage(context);
    }

    /**
     * Flattens the package into a map of strings: key arrays and feature are sent as JSON strings,
     * and feature is also parsed for the address ids below.
     */
    private void submitSignUp(SignUpContinuouslyPackage signUpPackage, final RequestCallback<SignUpByMailNoDTO> callback) {
        Map<String, String> signUpRequestParam = new HashMap<>();
        signUpRequestParam.put("mailNo", signUpPackage.mailNo);
        signUpRequestParam.put("pickUpPics", JSON.toJSONString(signUpPackage.picKeys));
        signUpRequestParam.put("pickUpMethod", signUpPackage.pickUpMethodCode);
        signUpRequestParam.put("pickUpDesc", signUpPackage.pickUpMethod);
        signUpRequestParam.put("scanPics", JSON.toJSONString(signUpPackage.scanOssKeys));
        signUpRequestParam.put("collectInformation", JSON.toJSONString(signUpPackage.feature));
        signUpRequestParam.put("operationSource", OPERATION_SOURCE);
        signUpRequestParam.put("autoSignUp", AUTO_SIGN_UP_FLAG);
        // The station id is added only when the runtime has one selected.
        if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
            signUpRequestParam.put("selectedStationId", String.valueOf(MilavanRuntime.getInstance().getSelectedStationId()));
        }
        signUpRequestParam.put("scanDateTime", String.valueOf(signUpPackage.timestamp));

        // One entry per ocrInfo key that equals a local image path; its ossKey field holds that
        // local path, not the uploaded object key.
        JSONArray picCheckArray = new JSONArray();

        // Collect OCR results for images whose local path matches an ocrInfo key
        JSONObject extendInfo = signUpPackage.extendInfo;
        if (extendInfo != null && extendInfo.containsKey("ocrInfo")) {
            JSONObject ownOcrInfo = extendInfo.getJSONObject("ocrInfo");
            // For example ocrInfo {"/a.jpg": {"checkResult": x}} with localImageList ["/a.jpg"]
            // yields [{"ossKey": "/a.jpg", "checkResult": x}]; a path listed in both local lists
            // yields two entries, and only the three named fields are copied when present.
            for (String key: ownOcrInfo.keySet()) {
                if (signUpPackage.localImageList != null) {
                    for (String localImg: signUpPackage.localImageList) {
                        if (key.equals(localImg)) {
                            JSONObject ocrItem = ownOcrInfo.getJSONObject(key);
                            JSONObject jO = new JSONObject();
                            jO.put("ossKey", localImg);
                            if (ocrItem.containsKey("specificResult")) { jO.put("specificResult", ocrItem.get("specificResult")); };
                            if (ocrItem.containsKey("checkResult")) { jO.put("checkResult", ocrItem.get("checkResult")); };
                            if (ocrItem.containsKey("specificScore")) { jO.put("specificScore", ocrItem.get("specificScore")); };
                            picCheckArray.add(jO);
                        }
                    }
                }

                if (signUpPackage.localScanImageList != null) {
                    for (String localImg: signUpPackage.localScanImageList) {
                        if (key.equals(localImg)) {
                            JSONObject ocrItem = ownOcrInfo.getJSONObject(key);
                            JSONObject jO = new JSONObject();
                            jO.put("ossKey", localImg);
                            if (ocrItem.containsKey("specificResult")) { jO.put("specificResult", ocrItem.get("specificResult")); };
                            if (ocrItem.containsKey("checkResult")) { jO.put("checkResult", ocrItem.get("checkResult")); };
                            if (ocrItem.containsKey("specificScore")) { jO.put("specificScore", ocrItem.get("specificScore")); };
                            picCheckArray.add(jO);
                        }
                    }
                }
            }
        }
        // Always sent, as "[]" when no OCR entry matched.
        signUpRequestParam.put("picCheckResult", JSON.toJSONString(picCheckArray));

        // Each id is read separately so one failure does not drop the others; if feature does not
        // parse, all four are left out and the request is still sent.
        if (!TextUtils.isEmpty(signUpPackage.feature)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(signUpPackage.feature);
                try { signUpRequestParam.put("estateId", jsonObject.getString("estateId")); } catch (Exception e) { e.printStackTrace(); };
                try { signUpRequestParam.put("buildingId", jsonObject.getString("buildingId")); } catch (Exception e) { e.printStackTrace(); };
                try { signUpRequestParam.put("unitId", jsonObject.getString("unitId")); } catch (Exception e) { e.printStackTrace(); };
                try { signUpRequestParam.put("houseNumber", jsonObject.getString("houseNumber")); } catch (Exception e) { e.printStackTrace(); };
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The callback gets the transport outcome and, on success, the parsed DTO used by
        // startSignUp's listener.
        signUpRequest.request(signUpRequestParam, callback);
    }

    /**
     * Reports a tracking event with the mail number and pickup method; any exception is swallowed
     * so tracking never interrupts sign-up.
     */
    public static void logSignUpEvent(String mailNo, String pickUpMethodCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("mailNo", mailNo);
            params.put("pickUpMethodCode", pickUpMethodCode);
            MilavanStatistics.makeUt("Page_cnStationSendHomeAutoUpload", "sign_one", params);
        } catch (Exception e) {
            // Ignore
        }
    }
}
