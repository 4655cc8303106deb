/*
 * Fetches the encrypted-waybill OCR gray flags for this device and caches them in a shared static
 * field, then answers per-carrier questions from that cache. It also sends a waybill image to a
 * cloud OCR service and turns the reply into OcrResult receivers. Until request gets a successful
 * reply, filter and phoneFilter read a freshly constructed data object. The short aesRequest
 * overload fills in the platform and carrier itself and publishes the result on the default
 * EventBus, while the full overload hands the result to the caller's callback.
 */
package com.milavan.station.checkin.ocr.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.event.EncryptLast4MobileEvent;
import com.milavan.station.checkin.ocr.api.MilavanOCRApi;
import com.milavan.station.checkin.ocr.api.WayBillAesOcrGrayService;
import com.milavan.station.checkin.ocr.api.WayBillAesOcrService;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.event.OCRAesResultEvent;
import com.milavan.station.common_business.response.MtopMilavanStationWayBillAesOcrData;
import com.milavan.station.common_business.response.MtopMilavanStationWayBillAesOcrGrayData;
import com.milavan.station.common_business.utils.AppInfoUtil;
import com.milavan.station.common_business.utils.DeviceInfoUtil;
import com.milavan.station.common_business.utils.OcrReportUtil;
import com.milavan.station.common_business.utils.PhoneInfoUtil;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.service.CloudCalibrateService;
import com.milavan.station.ocr.util.StreamOcrCostTimePda;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WayBillAesGrayHelper {

    private static final WayBillAesOcrGrayService wayBillEasOcrGrayService = new WayBillAesOcrGrayService();

    /**
     * Only request replaces this, and only on a successful non-null reply. It is volatile so that
     * filter and phoneFilter on other threads read the newest object.
     */
    private static volatile MtopMilavanStationWayBillAesOcrGrayData ocrGrayData = new MtopMilavanStationWayBillAesOcrGrayData();

    private static final WayBillAesOcrService wayBillAesOcrService = new WayBillAesOcrService();

    /**
     * Read once when the class loads, then sent with every gray request as the availableCores
     * parameter.
     */
    private static final int availableCores = Runtime.getRuntime().availableProcessors();



    /**
     * Both carrier tags are matched as substrings of the carrier code, not as whole codes.
     */
    private static final String CP_SF = "SF";

    private static final String CP_JD = "JD";

    /**
     * Collects device identity and hardware details, plus an extraMap JSON string holding the app
     * version and utdid, and asks the gray service for flags. On a successful non-null reply the
     * cached flags are swapped and cb, if not null, receives them. On failure the cache is
     * unchanged and cb is not called.
     */
    public static void request(Callback<MtopMilavanStationWayBillAesOcrGrayData> cb) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", DeviceInfoUtil.getDeviceToken());
        params.put("deviceModel", PhoneInfoUtil.getModel());
        Platform platform = DeviceInfoUtil.getInstance().isPhone() ? Platform.PHONE : Platform.PDA;
        params.put("platform", platform.getName());
        params.put("brand", PhoneInfoUtil.getBrand());
        params.put("osVersion", PhoneInfoUtil.getOsVersion());

        params.put("availableCores", String.valueOf(availableCores));
        params.put("cpu", Build.HARDWARE);

        JSONObject extraObj = new JSONObject();
        extraObj.put("appVersion", AppInfoUtil.getVersionName(DeviceInfoUtil.getInstance().getContext()));
        extraObj.put("utdid", DeviceInfoUtil.getUtdid());
        params.put("extraMap", extraObj.toJSONString());

        wayBillEasOcrGrayService.request(params, (success, response, responseMap, message) -> {
            MtopMilavanStationWayBillAesOcrGrayData data = (MtopMilavanStationWayBillAesOcrGrayData) response;
            if (success && data != null) {
                ocrGrayData = data;
                if (cb != null) cb.callback(data);
            }
        });

    }

    /**
     * Picks the gray flag for a carrier code, testing SF before JD, so SF wins when both appear.
     * For example, "SF01" gives isOpenSfEasGray, "JDL" gives isOpenJDEasGray, and "ZTO", null or
     * "" fall back to isOpenCpEasGray.
     */
    public static boolean filter(String cpCode){
        if (TextUtils.isEmpty(cpCode) || !(cpCode.contains(CP_SF) || cpCode.contains(CP_JD))){
            return ocrGrayData.isOpenCpEasGray();
        }

        if (cpCode.contains(CP_SF)){
            return ocrGrayData.isOpenSfEasGray();
        }
        return ocrGrayData.isOpenJDEasGray();
    }

    /**
     * Routes carriers the same way as filter, but codes naming neither SF nor JD, including null
     * or empty ones, fall back to isOpenPhoneEasGray instead of the general carrier flag.
     */
    public static boolean phoneFilter(String cpCode){
        if (TextUtils.isEmpty(cpCode) || !(cpCode.contains(CP_SF) || cpCode.contains(CP_JD))){
            return ocrGrayData.isOpenPhoneEasGray();
        }

        if (cpCode.contains(CP_SF)){
            return ocrGrayData.isOpenSfEasGray();
        }
        return ocrGrayData.isOpenJDEasGray();
    }

    /**
     * Sends one waybill image to the cloud OCR service and converts the reply into an OcrResult
     * for callback. A failed call still produces a result, with empty receivers and maps. Cost,
     * receivers and canSubSendMsg are reported after the callback returns.
     */
    public static void aesRequest(String traceId, String barcode, String imageByteArray, byte[] imageJpeg, String barcodeCoordinates, String imgPath, String platform, String cpCode, String cpId, CloudCalibrateService.Callback<OcrResult> callback) {
        Log.d("DEBUG_OCR", "aesRequest========> called");
        Map<String, String> params = new HashMap<>();
        String stationId = DeviceInfoUtil.getInstance().getStationId();
        params.put("stationId", stationId);
        params.put("mailNo", barcode);
        params.put("deviceToken", DeviceInfoUtil.getDeviceToken());
        params.put("deviceModel", PhoneInfoUtil.getModel());
        // A non-empty imgPath is sent instead of the inline image. imageByteArray goes into the
        // request only when imgPath is null or empty.
        if (!TextUtils.isEmpty(imgPath)) {
            params.put("imgPath", imgPath);
        } else {
            params.put("imageByteArray", imageByteArray);
        }
        params.put("barcodeCoordinates", barcodeCoordinates);
        params.put("cpCode", cpCode);
        params.put("cpId", cpId);
        // Asks the service to evaluate the supportEncryptCheckin gray code; the answer comes back
        // through isSupportEncryptCheckin on the reply.
        params.put("grayServiceCodes", "supportEncryptCheckin");

        // This start time and the XOneEvent.i mark pair with the cost computed and the XOneEvent.o
        // emitted in the reply handler.
        final long ocrTime = System.currentTimeMillis();
        XOneEvent.i("cloud_ocr_es");
        wayBillAesOcrService.request(params, (success, response, responseMap, message) -> {
            MtopMilavanStationWayBillAesOcrData data = (MtopMilavanStationWayBillAesOcrData) response;

            Log.d("DEBUG_OCR", "aesRequest========> success: " + success);

            // Cleared on each reply, success or failure, before the reply is parsed.
            MilavanOCRApi.ocring.set(false);
            long cost = System.currentTimeMillis() - ocrTime;
            OcrReportUtil.reportCostTime(traceId, barcode, "ocr_cloud_aes", cost);
            List<OCRReceiver> ocrReceivers = new ArrayList<>();

            Map<String, String> parameters = new HashMap<>();
            Map<String, String> mapParameters = new HashMap<>();
            JSONArray mobileNumberPositionList = new JSONArray();
            // A null reply leaves the receivers, both maps and the position list empty, and these
            // still go on to the keeper, the callback and the reports.
            if (data != null){
                if (data.getExtFeature() != null) {
                    parameters.putAll(data.getExtFeature());
                }
                if (data.getTransferInfo() != null) {
                    mapParameters.putAll(data.getTransferInfo());
                }
                if (data.getReceiverList() != null && data.getReceiverList().size() > 0) {
                    for (MtopMilavanStationWayBillAesOcrData.OCRReceiver receiver : data.getReceiverList()) {
                        OCRReceiver ocrReceiver = new OCRReceiver();
                        ocrReceiver.setReceiverName(receiver.getName());
                        ocrReceiver.setReceiverMobile(receiver.getMobile());
                        ocrReceiver.setSourceWord(receiver.getSourceWord());
                        ocrReceiver.setMobileExt(receiver.getMobileExt());
                        ocrReceiver.setEncryptLast4Mobile(receiver.getEncryptLast4Mobile());
                        ocrReceiver.setRecSource(receiver.getRecSource());
                        ocrReceiver.setCanEdit(receiver.isCanEdit());
                        ocrReceiver.setBuildingInfo(receiver.getBuildingInfo());
                        // mobileExtInputType becomes 2 when either an extension or an encrypted
                        // last-four is present. Otherwise the receiver keeps its default value.
                        if (!TextUtils.isEmpty(ocrReceiver.getMobileExt())){
                            ocrReceiver.setMobileExtInputType(2);
                        }else if (!TextUtils.isEmpty(ocrReceiver.getEncryptLast4Mobile())){
                            ocrReceiver.setMobileExtInputType(2);
                        }
                        ocrReceiver.setTag(receiver.getTag());
                        ocrReceiver.setAddress(receiver.getAddress());
                        ocrReceiver.setMatchType(receiver.getMatchType());
                        // Without a display strategy, the name and mobile highlight flags stay at
                        // their defaults.
                        if (receiver.getDisplayStrategy() != null) {
                            MtopMilavanStationWayBillAesOcrData.UserInfoDisplayStrategy strategy = receiver.getDisplayStrategy();
                            ocrReceiver.setNameMatch(strategy.isNameHighlight());
                            ocrReceiver.setMobileMatch(strategy.isMobileHighlightSpan());
                        }
                        ocrReceiver.setVeryConfident(receiver.isVeryConfident());

                        // 手机号识别类型：matchType 为空或为抽取时取 2，否则取 6
                        if (TextUtils.isEmpty(ocrReceiver.getMatchType()) || ocrReceiver.getMatchType().contains("extraction")){
                            ocrReceiver.setMobileRecognizeType(2);
                        } else {
                            ocrReceiver.setMobileRecognizeType(6);
                        }

                        // The same map is used below to find the mobile number's position. The
                        // stored value is a read-only view over this map rather than a copy.
                        Map<String, String> extFeature = receiver.getExtFeature();
                        if (extFeature != null) {
                            // 以UnmodifiableMap类型保存
                            ocrReceiver.setExtFeature(Collections.unmodifiableMap(extFeature));
                        }
                        ocrReceiver.setDecisionTag(receiver.getDecisionTag());
                        ocrReceiver.setDecisionExtInfo(receiver.getDecisionExtInfo());
                        ocrReceivers.add(ocrReceiver);

                        // 输出位置信息
                        if (extFeature != null && extFeature.containsKey("position")) {
                            // The position string must parse as a JSON array, and each hit adds an
                            // entry of word set to the receiver mobile and points set to that
                            // array. For example, "[[1,2],[3,4]]" yields one entry with those two
                            // points. A parse failure is caught, so that receiver is still
                            // returned but has no position entry.
                            String positionString = extFeature.get("position");
                            if (!TextUtils.isEmpty(positionString)) {
                                JSONArray positionJSONArray = null;
                                try {
                                    positionJSONArray = JSON.parseArray(positionString);
                                    JSONObject entity = new JSONObject();
                                    entity.put("word", ocrReceiver.getReceiverMobile());
                                    entity.put("points", positionJSONArray);
                                    mobileNumberPositionList.add(entity);
                                } catch (Exception e) {
                                    // 正确的时候没有走这里
                                }
                            }
                        }

                    }
                }
            }

            // 保存位置信息
            OCRImageAndWordPositionKeeper.parseAesCloudOCRResult(barcode, imageJpeg, mobileNumberPositionList);

            // Without a callback no OcrResult is built, but the reporting below still runs.
            if (callback != null) {
                Log.d("DEBUG_OCR", "aesRequest========> " + barcode);
                OcrResult result = new OcrResult(ocrReceivers, parameters, mapParameters);
                // canSubSendMsg and supportEncryptCheckin are copied only from a non-null reply;
                // otherwise the result keeps OcrResult's defaults.
                if (data != null) {
                    result.setCanSubSendMsg(data.getCanSubSendMsg());
                    result.setSupportEncryptCheckin(data.isSupportEncryptCheckin());
                }

                callback.callback(result);
            }
            // This is false when there is no reply, so the reports show canSubSendMsg as false for
            // failed calls.
            boolean canSubSend = data != null && data.getCanSubSendMsg();
            StreamOcrCostTimePda.ocrStreamWaybillRecgonize(barcode, "ocr_cloud_aes", cost);
            // Both analytics calls record the receiver list and the platform string the caller
            // passed in.
            UTHelper.commit("CloudOCR",new Object[]{"traceId",traceId,"api","aes","mailNO", barcode
                    ,"receivers" , ocrReceivers,
                    "costTime" ,cost,
                    "canSubSendMsg",canSubSend,
                    "platform", platform});
            OCRBuried.getInstance().event("CloudOCR", barcode,
                    new Object[]{ "traceId", traceId, "api", "aes","receivers" , ocrReceivers, "costTime" , cost, "canSubSendMsg", canSubSend
                    , "platform", platform});
            // Closes the cloud_ocr_es mark opened before the request, passing the call's success
            // flag rather than whether any receivers were found.
            XOneEvent.o("cloud_ocr_es", "", traceId, success, Collections.emptyMap());
        });
    }

    /**
     * Entry point for the PDA. The carrier code and id come from OCRManager's static sCpCode and
     * sCpId at call time, and the result is posted on the default EventBus instead of being
     * returned.
     */
    public static void aesRequest(String traceId, String barcode, String imageByteArray, byte[] imageJpeg, String barcodeCoordinates, String imgPath) {
        Log.d("DEBUG_OCR", "aesRequest barcode: " + barcode + " traceId: " + traceId);
        aesRequest(traceId, barcode, imageByteArray, imageJpeg, barcodeCoordinates, imgPath, Platform.PDA.getName(), OCRManager.sCpCode, OCRManager.sCpId, (result) -> {
            // Only a single very-confident receiver with a non-empty encrypted last-four triggers
            // an EncryptLast4MobileEvent; two receivers, or one that is not very confident, skip
            // it. result is never null here, because the full overload builds it before calling
            // back.
            if (result.getReceivers() != null && result.getReceivers().size() == 1 && result.getReceivers().get(0).isVeryConfident()) {
                OCRReceiver ocrReceiver = result.getReceivers().get(0);
                if (!TextUtils.isEmpty(ocrReceiver.getEncryptLast4Mobile())) {
                    EventBus.getDefault().post(new EncryptLast4MobileEvent(ocrReceiver.getEncryptLast4Mobile()));
                }
            }
            // This event is posted for every reply, including failures with no receivers. It
            // carries the barcode, the trace id and the imageByteArray string given by the caller,
            // even when imgPath was sent instead.
            OCRAesResultEvent event = new OCRAesResultEvent();
            event.setMailNO(barcode);
            event.setOcrResult(result);
            event.setReceivers(result.getReceivers());
            event.setImageBase64(imageByteArray);
            event.setTraceId(traceId);
            EventBus.getDefault().post(event);
        });
    }
}
