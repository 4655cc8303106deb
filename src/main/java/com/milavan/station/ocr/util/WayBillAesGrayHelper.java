/*
 * Sends waybill images to the aes cloud OCR service, turns each returned receiver into an
 * OCRReceiver plus word positions, and passes the result to a callback and several analytics
 * sinks. It also fetches a set of boolean flags from a second service. filter and phoneFilter
 * choose one of those flags based on the carrier text in a waybill. The flags live in one shared
 * volatile object, which is replaced only by a successful fetch; until then the defaults of a
 * newly constructed object apply.
 */
package com.milavan.station.ocr.util;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.business.response.MtopMilavanStationWayBillAesOcrData;
import com.milavan.station.mtop.business.response.MtopMilavanStationWayBillAesOcrGrayData;
import com.milavan.station.ocr.api.MilavanOCRApi;
import com.milavan.station.ocr.api.WayBillAesOcrGrayService;
import com.milavan.station.ocr.api.WayBillAesOcrService;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.event.OCRAesResultEvent;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.service.CloudCalibrateService;
import com.milavan.station.ocr.service.CloudCalibrateService.Callback;
import com.milavan.station.ocr.xone.XOneEvent;
import com.milavan.station.utils.AppUtils;
import com.milavan.station.utils.StationDeviceUtils;
import com.milavan.station.utils.SystemUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WayBillAesGrayHelper {
    private final static String CP_JD = "JD";
    private final static String CP_SF = "SF";
    /**
     * The flag object starts as an empty instance, so the filters never see null. It is volatile
     * because the service callback replaces it while other threads read it.
     */
    private final static WayBillAesOcrGrayService wayBillEasOcrGrayService = new WayBillAesOcrGrayService();
    private static volatile MtopMilavanStationWayBillAesOcrGrayData ocrGrayData = new MtopMilavanStationWayBillAesOcrGrayData();
    private final static WayBillAesOcrService wayBillAesOcrService = new WayBillAesOcrService();
    /**
     * The core count is read once when the class loads and is sent with every flag request.
     */
    private final static int availableCores = Runtime.getRuntime().availableProcessors();

    /**
     * Builds the request map and sends it. In the response handler it clears the ocring flag,
     * records the cost and converts the receivers. It then calls back with an OcrResult, even when
     * data is null, in which case the receiver list and feature map are empty.
     */
    public static void aesRequest(final String traceId,
                                  final String mailNO,
                                  final String imageBase64,
                                  final byte[] imageBytes,
                                  final String barcodeCoordinates,
                                  String imgPath,
                                  String platform,
                                  final CloudCalibrateService.Callback<OcrResult> callback) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("stationId", MilavanRuntime.getInstance().getStationId());
        requestMap.put("mailNo", mailNO);
        requestMap.put("deviceToken", StationDeviceUtils.getDeviceToken());
        requestMap.put("deviceModel", SystemUtil.getDeviceMode());
        // The request carries either the base64 image or the path, never both; a null or empty
        // path means the base64 image is sent.
        if(TextUtils.isEmpty(imgPath)) {
            requestMap.put("imageByteArray", imageBase64);
        } else {
            requestMap.put("imgPath", imgPath);
        }
        requestMap.put("barcodeCoordinates", barcodeCoordinates);

        // The start time is taken before the request, so costTime covers the whole service round
        // trip.
        final long start = System.currentTimeMillis();
        XOneEvent.i("cloud_ocr_es");
        wayBillAesOcrService.request(requestMap, (success, data, statusCode, errorMsg) -> {
            // This is cleared on every response, whether it succeeded or not.
            MilavanOCRApi.ocring = false;

            long costTime = System.currentTimeMillis() - start;
            CostTimeHelper.ocr(traceId, mailNO, "ocr_cloud_aes", costTime);

            List<OCRReceiver> receiverList = new ArrayList();
            Map<String, String> extFeatureMap = new HashMap<>();
            JSONArray oestJsonArray = new JSONArray();
            if (data != null) {
                if (data.getExtFeature() != null) {
                    extFeatureMap.putAll(data.getExtFeature());
                }
                if (null != data.getReceiverList() && data.getReceiverList().size() > 0) {
                    for (MtopMilavanStationWayBillAesOcrData.OCRReceiver ocrReceiver : data.getReceiverList()) {
                        OCRReceiver receiver = new OCRReceiver();
                        receiver.setReceiverName(ocrReceiver.getName());
                        receiver.setReceiverMobile(ocrReceiver.getMobile());
                        receiver.setSourceWord(ocrReceiver.getSourceWord());
                        receiver.setMobileExt(ocrReceiver.getMobileExt());
                        // The mobile ext input type is set to 2 only when a mobile extension is
                        // present; otherwise it keeps the OCRReceiver default.
                        if (!TextUtils.isEmpty(receiver.getMobileExt())) {
                            receiver.setMobileExtInputType(2);
                        }
                        receiver.setTag(ocrReceiver.getTag());
                        receiver.setAddress(ocrReceiver.getAddress());
                        receiver.setMatchType(ocrReceiver.getMatchType());
                        if (null != ocrReceiver.getDisplayStrategy()) {
                            MtopMilavanStationWayBillAesOcrData.UserInfoDisplayStrategy strategy = ocrReceiver.getDisplayStrategy();
                            receiver.setNameMatch(strategy.isNameHighlight());
                            receiver.setMobileMatch(strategy.isMobileHighlightSpan());
                        }
                        receiver.setVeryConfident(ocrReceiver.isVeryConfident());
                        // An empty matchType, or one containing "extraction", gives recognize type
                        // 2; any other value gives 6. For example, "extraction_a" gives 2 and "db"
                        // gives 6.
                        if (TextUtils.isEmpty(receiver.getMatchType()) || receiver.getMatchType().contains("extraction")) {
                            receiver.setMobileRecognizeType(2);
                        } else {
                            receiver.setMobileRecognizeType(6);
                        }

                        Map<String, String> extFeature = ocrReceiver.getExtFeature();
                        // Each receiver gets a read-only view of its feature map, or an empty map,
                        // so later code cannot change the response data through it.
                        receiver.setExtFeature(extFeature == null
                                ? Collections.<String, Object>emptyMap()
                                : Collections.<String, Object>unmodifiableMap(extFeature));
                        receiverList.add(receiver);

                        // The "position" value is parsed as a JSON array and paired with the
                        // receiver's mobile. A parse failure drops only that position entry; the
                        // receiver itself was already added to the list.
                        if (extFeature != null && extFeature.containsKey("position")) {
                            String word_position = extFeature.get("position");
                            if (!TextUtils.isEmpty(word_position)) {
                                try {
                                    JSONArray positions = JSON.parseArray(word_position);
                                    JSONObject oestJsonObj = new JSONObject();
                                    oestJsonObj.put("word", receiver.getReceiverMobile());
                                    oestJsonObj.put("points", positions);
                                    oestJsonArray.add(oestJsonObj);
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    }
                }
            }

            // The word positions are stored before the callback runs, so code reached from the
            // callback can already find them for this mail number.
            OCRImageAndWordPositionKeeper.parseAesCloudOCRResult(mailNO, imageBytes, oestJsonArray);

            // The callback may be null; reporting still happens in that case.
            if (callback != null) {
                callback.callback(new OcrResult(receiverList, extFeatureMap));
            }

            UTHelper.commit("CloudOCR",
                    "traceId", traceId,
                    "api", "aes",
                    "mailNO", mailNO,
                    "receivers", receiverList,
                    "costTime", costTime,
                    "platform", platform
            );

            // The same cost and receiver data goes to both UT and OCRBuried.
            OCRBuried.getInstance().event("CloudOCR", mailNO, "traceId", traceId,
                    "api", "aes",
                    "receivers", receiverList,
                    "costTime", costTime,
                    "platform", platform);

            // This closes the "cloud_ocr_es" event opened before the request, using the service's
            // success flag.
            XOneEvent.o("cloud_ocr_es","", traceId, success, Collections.emptyMap());
        });
    }

    /**
     * A waybill containing "SF" is checked first, so one that also contains "JD" uses the SF flag.
     * A null or empty waybill, or one with neither code, uses the general cp flag. For example,
     * "SF12" uses the SF flag, "JD9" the JD flag and "YT1" the cp flag.
     */
    public static boolean filter(String waybill) {
        if (TextUtils.isEmpty(waybill) || (!waybill.contains(CP_SF) && !waybill.contains(CP_JD))) {
            return ocrGrayData.isOpenCpEasGray();
        }
        if (waybill.contains(CP_SF)) {
            return ocrGrayData.isOpenSfEasGray();
        }
        return ocrGrayData.isOpenJDEasGray();
    }

    /**
     * This works like filter, except that the fallback for a waybill with neither carrier code is
     * the phone flag instead of the cp flag.
     */
    public static boolean phoneFilter(String waybill) {
        if (TextUtils.isEmpty(waybill) || (!waybill.contains(CP_SF) && !waybill.contains(CP_JD))) {
            return ocrGrayData.isOpenPhoneEasGray();
        }
        if (waybill.contains(CP_SF)) {
            return ocrGrayData.isOpenSfEasGray();
        }
        return ocrGrayData.isOpenJDEasGray();
    }


    /**
     * Sends device details with app version and utdid packed into an "extraMap" JSON string. Only
     * a successful, non-null reply replaces the shared flags and reaches the callback; on failure
     * the old flags stay and the callback is never called.
     */
    public static void request(Callback<MtopMilavanStationWayBillAesOcrGrayData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", MilavanRuntime.getInstance().getDeviceToken());
        params.put("deviceModel", SystemUtil.getDeviceMode());
        // The platform is PHONE when the runtime reports a phone, and PDA otherwise.
        Platform platform = MilavanRuntime.getInstance().isPhone() ? Platform.PHONE : Platform.PDA;
        params.put("platform", platform.getName());
        params.put("brand", SystemUtil.getDevicesBrand());
        params.put("osVersion", SystemUtil.getOsSystemVersion());
        params.put("availableCores", String.valueOf(availableCores));
        params.put("cpu", Build.HARDWARE);

        JSONObject extra = new JSONObject();
        extra.put("appVersion", AppUtils.getAppVerName(MilavanRuntime.getInstance().getApplication()));
        extra.put("utdid", MilavanRuntime.getInstance().getUtdid());
        params.put("extraMap", extra.toJSONString());

        wayBillEasOcrGrayService.request(params, (success, result, statusCode, errorMsg) -> {
            if (success && null != result) {
                ocrGrayData = result;
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
    }

    /**
     * This overload fixes the platform to PDA and posts the result on the default EventBus as an
     * OCRAesResultEvent. The full aesRequest always builds a new OcrResult, so result is never
     * null here.
     */
    public static void aesRequest(final String traceId,
                                  final String mailNO,
                                  final String imageBase64,
                                  final byte[] imageBytes,
                                  final String barcodeCoordinates,
                                  String imgPath) {
        aesRequest(traceId,
                mailNO, imageBase64, imageBytes, barcodeCoordinates, imgPath,
                Platform.PDA.getName(),
                result -> {
                    OCRAesResultEvent event = new OCRAesResultEvent();
                    event.setMailNO(mailNO);
                    event.setOcrResult(result);
                    event.setReceivers(result.getReceivers());
                    event.setImageBase64(imageBase64);
                    event.setTraceId(traceId);
                    EventBus.getDefault().post(event);
                });
    }
}
