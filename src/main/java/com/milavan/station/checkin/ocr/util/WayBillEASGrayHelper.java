/*
 * Fetches a per-device gray (rollout) configuration from the server and uses its flags to decide,
 * per waybill number, whether cloud EAS recognition and on-device name extraction are enabled.
 * easRequest builds a recognition request for one waybill image, choosing between an already
 * uploaded image key, inline base64, or a locally extracted name. It then turns the server's
 * waybill decision into an OcrResult with OCRReceiver entries. Until request() succeeds, every
 * flag check reads a default-constructed data object. The short easRequest overload wraps the long
 * one, updates OCRManager's area info for the mail and posts the result on EventBus.
 */
package com.milavan.station.checkin.ocr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.event.EncryptLast4MobileEvent;
import com.milavan.station.checkin.ocr.api.MilavanOCRApi;
import com.milavan.station.checkin.ocr.api.OcrEvolutionApi;
import com.milavan.station.checkin.ocr.api.WayBillEASOcrGrayService;
import com.milavan.station.checkin.ocr.bean.OCRFeature;
import com.milavan.station.checkin.ocr.bean.ReceiverAreaInfo;
import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.checkin.ocr.event.OCREASResultEvent;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.common_business.response.MtopMilavanStationWayBillEASOcrGrayData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SystemUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.model.userinfo.TextStyle;
import com.milavan.station.ocr.service.CloudCalibrateService;
import com.milavan.station.ocr.util.StreamOcrCostTimePda;
import com.milavan.station.ocr.util.StreamOcrCostTimePhone;
import com.dalsania.cnocr.model.OCRResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.DeviceFeatureHelper;
import app.util.EdgeNameExtractor;
import app.util.MailNoUtils;

public class WayBillEASGrayHelper {

    /**
     * Substrings looked for in the waybill number by filter and phoneFilter to pick a
     * carrier-specific gray flag; SF is tested before JD.
     */
    private static final String CP_SF = "SF";
    private static final String CP_JD = "JD";

    private static final WayBillEASOcrGrayService wayBillEasOcrGrayService = new WayBillEASOcrGrayService();
    /**
     * Volatile so that a replacement made in the network callback is seen by the threads calling
     * filter or edgeNameExtract. It starts non-null, so those checks never dereference null before
     * the first successful request.
     */
    private static volatile MtopMilavanStationWayBillEASOcrGrayData ocrGrayData = new MtopMilavanStationWayBillEASOcrGrayData();
    /**
     * Sampled once at class load and sent to the server as availableCores.
     */
    private static final int availableCores = Runtime.getRuntime().availableProcessors();

    //key:traceId
    public static Map<String, BeanImageOssKey> sImageOssKey = new ConcurrentHashMap<>();

    /**
     * Describes the device (token, model, platform, brand, OS, cores, CPU, plus app version and
     * utdid packed as a JSON string under extraMap) and asks for its gray flags. Only a
     * successful, non-null response replaces ocrGrayData and reaches the callback; on failure the
     * previous flags stay and the callback is never called.
     */
    public static void request(CloudCalibrateService.Callback<MtopMilavanStationWayBillEASOcrGrayData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", StationAndDeviceInfoUtils.getDeviceToken());
        params.put("deviceModel", SystemUtil.getDeviceMode());
        params.put("platform", (StationAndDeviceInfoUtils.getInstance().isPhone() ? Platform.PHONE : Platform.PDA).getName());
        params.put("brand", SystemUtil.getDevicesBrand());
        params.put("osVersion", SystemUtil.getOsSystemVersion());
        params.put("availableCores", String.valueOf(availableCores));
        params.put("cpu", android.os.Build.HARDWARE);
        JSONObject extInfo = new JSONObject();
        extInfo.put("appVersion", DeviceFeatureHelper.getAppVersion(StationAndDeviceInfoUtils.getInstance().getApplication()));
        extInfo.put("utdid", StationAndDeviceInfoUtils.getUtdid());
        params.put("extraMap", extInfo.toJSONString());
        wayBillEasOcrGrayService.request(params, (success, data, headers, rawResult) -> {
            if (success && data != null) {
                ocrGrayData = data;
                if (callback != null) {
                    callback.callback(data);
                }
            }
        });
    }

    /**
     * Uses sourceType 1, which selects the PDA statistics branch, and takes the light barcode from
     * the mail's cached OCRFeature, or an empty string when none is cached.
     */
    public static void easRequest(String traceId, String mail, String imageBase64, byte[] imageBytes, String bizCode) {
        new StringBuilder().append("easRequest barcode: ").append(mail).append(" traceId: ").append(traceId);
        easRequest(1, traceId, mail, OCRManager.sFeatures.get(mail) != null ? OCRManager.sFeatures.get(mail).lightBarCode : "", imageBase64, imageBytes, bizCode, ocrResult -> {
            // The encrypted last-4 event is posted only when there is exactly one receiver and it
            // is marked very confident. With two receivers, or one that is not confident, nothing
            // is posted.
            if (ocrResult.getReceivers() != null && ocrResult.getReceivers().size() == 1 && ocrResult.getReceivers().get(0).isVeryConfident()) {
                OCRReceiver receiver = ocrResult.getReceivers().get(0);
                if (!TextUtils.isEmpty(receiver.getEncryptLast4Mobile()) ) {
                    EventBus.getDefault().post(new EncryptLast4MobileEvent(receiver.getEncryptLast4Mobile()));
                }
            }
            OCREASResultEvent resultEvent = new OCREASResultEvent();
            resultEvent.setMailNO(mail);
            resultEvent.setOcrResult(ocrResult);
            resultEvent.setReceivers(ocrResult.getReceivers());
            resultEvent.setSupportFoldShow(ocrResult.isSupportFoldShow());
            resultEvent.setImageBase64(imageBase64);
            resultEvent.setTraceId(traceId);

            // Area info is stored only when receiver_area_info is present and parses to a non-null
            // object. Otherwise any previous entry for this mail is removed, so stale area info
            // from an earlier scan is not reused.
            if (ocrResult.getExtFeature() != null && ocrResult.getExtFeature().containsKey("receiver_area_info")){
                ReceiverAreaInfo receiverAreaInfo = JSON.parseObject(ocrResult.getExtFeature().get("receiver_area_info"), ReceiverAreaInfo.class);
                if (receiverAreaInfo != null) {
                    // A null mail is only logged; the put still happens with the null key.
                    if (mail == null) {
                        TLogWrapper.loge("StationCheckIn", "-easRequest-", "barcode is null");
                    }
                    OCRManager.putMailAreaInfo(mail, receiverAreaInfo);
                } else {
                    OCRManager.removeMailAreaInfo(mail);
                }
            } else {
                OCRManager.removeMailAreaInfo(mail);
            }

            // Posted after the area info map is updated, so subscribers reacting to this event
            // already see the current area info for the mail.
            EventBus.getDefault().post(resultEvent);
        });
    }


    /**
     * Sends one recognition request and delivers an OcrResult to callback on success and on
     * failure alike. On failure the result is built from null data, so it has no receivers.
     */
    public static void easRequest(int sourceType,
                                  String traceId,
                                  String mail,
                                  String lightBarCode,
                                  String imageBase64,
                                  byte[] imageBytes,
                                  String bizCode,
                                  CloudCalibrateService.Callback<OcrResult> callback) {

        OcrEvolutionApi.OcrEvolutionDTO requestDto = new OcrEvolutionApi.OcrEvolutionDTO();
        // 请求来源
        requestDto.requestFrom = 1;
        //运单号
        requestDto.mailNo = mail;
        //光条码
        if (!TextUtils.isEmpty(lightBarCode)) {
            requestDto.lightBarCode = lightBarCode;
        }

        //使用base64上传
        boolean base64Upload;
        // A trace id that does not contain the mail number is treated as belonging to another
        // scan. For example, traceId "T1" with mail "SF123" fails the contains check, so the image
        // is sent as base64 and reported with isException true.
        if (!TextUtils.isEmpty(traceId) && !traceId.contains(mail)) {
            base64Upload = true;
            requestDto.imageByteArray = imageBase64;
            reportUploadBase64(mail, true);
            TLogWrapper.loge("StationCheckIn", "-easRequest-", "traceId: " + traceId + " mailNo: " + mail);
        } else if (!TextUtils.isEmpty(traceId) && sImageOssKey.get(traceId) != null) {
            base64Upload = !sImageOssKey.get(traceId).isUploaded || MailNoUtils.isForceBase64();
            if (base64Upload) {
                //上传失败，走base64
                requestDto.imageByteArray = imageBase64;
                reportUploadBase64(mail, false);
            }
            BeanImageOssKey imageOssKey = sImageOssKey.get(traceId);
            requestDto.imagePath = imageOssKey.imageOssKey;
            TLogWrapper.loge("StationCheckIn", "-easRequest-", "=> traceId: " + traceId + " mailNo: " + mail + " imageOssKey: " + imageOssKey.imageOssKey + " isBase64: " + base64Upload);
        } else {
            base64Upload = true;
            requestDto.imageByteArray = imageBase64;
            reportUploadBase64(mail, false);
        }

        //端侧+云侧
        OCRFeature ocrFeature = OCRManager.sFeatures.get(mail);
        // Runs even when ocrFeature is null. In that case edgeNameExtract returns OCRResult.EMPTY,
        // and the block below is skipped anyway.
        OCRResult localOcr = edgeNameExtract(ocrFeature, mail, traceId, imageBytes, sourceType);
        if (ocrFeature != null) {
            //cpId
            requestDto.cpId = ocrFeature.cpId;
            requestDto.cpCode = ocrFeature.cpCode;
            // A valid on-device extraction replaces the image entirely. The path and base64 are
            // blanked, so the server works from ocrResult and recName, and base64Upload becomes
            // false for the statistics reported later.
            if (localOcr.edgeExtractValid()) {
                String resultStr = getLocalOcrString(mail, localOcr);
                requestDto.ocrResult = resultStr;
                List<String> recNames = localOcr.structuredRecNames;
                if (recNames != null && !recNames.isEmpty()) {
                    String recName = localOcr.structuredRecNames.get(0);
                    new StringBuilder().append("easRequest firstName: ").append(recName);
                    requestDto.recName = recName;
                }

                //不传输base64
                requestDto.imagePath = "";
                requestDto.imageByteArray = "";
                base64Upload = false;
            }
        }

        //灰度
        requestDto.grayServiceCodes = "supportEncryptCheckin,supportFoldShow,supportNewVirtual,supportWaybillEncryptInfo,checkInModeBroad";
        requestDto.deviceModel = SystemUtil.getDeviceMode();


        OcrEvolutionApi ocrEvolutionApi = new OcrEvolutionApi();
        ocrEvolutionApi.queryOrderInfoByMailNo(requestDto);
        // Copied into an effectively final local so the anonymous listener can read the value
        // decided above.
        boolean finalBase64Upload = base64Upload;
        ocrEvolutionApi.setOnQueryOrderInfoByMailNoListener(new OcrEvolutionApi.OnQueryOrderInfoByMailNoListener() {

            @Override
            public void onQueryOrderInfoByMailNoSuccess(WaybillDecisionDTO data, String code, String msg, long totalTime, long costOcr, long costEdge) {
                new StringBuilder().append("onQueryOrderInfoByMailNoSuccess========> ").append(mail);
                // Only source 1 records the cloud recognition time in the PDA stream; other
                // sources record only whether base64 was used.
                if (sourceType == 1) {
                    StreamOcrCostTimePda.ocrStreamIsBase64(finalBase64Upload);
                    StreamOcrCostTimePda.ocrStreamWaybillRecgonize(mail, "ocr_cloud_eas", totalTime);
                } else {
                    StreamOcrCostTimePhone.ocrStreamIsBase64(finalBase64Upload);
                }

                OCRManager.putMaiOcrIsBase64(mail, finalBase64Upload);
                if (callback != null) {
                    // The shared recognition-in-progress flag is cleared only when a callback
                    // exists. Without one, the flag keeps its current value and only a log line is
                    // written.
                    MilavanOCRApi.ocring.set(false);
                    OcrResult ocrResult = generateEASResult(mail, imageBytes, data);
                    callback.callback(ocrResult);
                } else {
                    TLogWrapper.loge("StationCheckIn", "-recognize-", "success callback == null  traceId: " + traceId);
                }
            }

            @Override
            public void onQueryOrderInfoByMailNoFailed(String code, String msg, String failTraceId, long totalTime, long costOcr, long costEdge) {
                if (callback != null) {
                    MilavanOCRApi.ocring.set(false);
                    // Null data yields an empty receiver list and empty maps. Positions are still
                    // parsed from the image bytes, with null positions.
                    OcrResult ocrResult = generateEASResult(mail, imageBytes, null);
                    callback.callback(ocrResult);
                }  else {
                    TLogWrapper.loge("StationCheckIn", "-recognize-", "failed callback == null  traceId: " + failTraceId + " msg: " + msg + " traceId: " + failTraceId);
                }

                if (sourceType == 1) {
                    StreamOcrCostTimePda.ocrStreamIsBase64(finalBase64Upload);
                    // -1 stands in for the elapsed time in the PDA stream when the query failed.
                    StreamOcrCostTimePda.ocrStreamWaybillRecgonize(mail, "ocr_cloud_eas", -1);
                } else {
                    StreamOcrCostTimePhone.ocrStreamIsBase64(finalBase64Upload);
                }

                OCRManager.putMaiOcrIsBase64(mail, finalBase64Upload);
            }
        });
    }



    /**
     * Chooses the gray flag by carrier. "SF123" uses the SF flag and "JD9" the JD flag; a number
     * containing both uses SF because it is checked first. An empty number, or one containing
     * neither, uses the generic CP flag.
     */
    public static boolean filter(String mailNo) {
        if (TextUtils.isEmpty(mailNo) ||
                (!mailNo.contains(CP_SF) && !mailNo.contains(CP_JD))) {
            return ocrGrayData.isOpenCpEasGray();
        }

        if (mailNo.contains(CP_SF)) {
            return ocrGrayData.isOpenSfEasGray();
        }
        return ocrGrayData.isOpenJDEasGray();
    }

    /**
     * Same carrier selection as filter, but the generic case reads the phone flag instead of the
     * CP flag.
     */
    public static boolean phoneFilter(String mailNo) {
        if (TextUtils.isEmpty(mailNo) ||
                (!mailNo.contains(CP_SF) && !mailNo.contains(CP_JD))) {
            return ocrGrayData.isOpenPhoneEasGray();
        }

        if (mailNo.contains(CP_SF)) {
            return ocrGrayData.isOpenSfEasGray();
        }
        return ocrGrayData.isOpenJDEasGray();
    }

    /**
     * 端侧-本地提取人名
     */
    public static OCRResult edgeNameExtract(OCRFeature feature, String mailNo, String traceId, byte[] imageBytes, int sourceType) {
        // Stays EMPTY when the SDK is below O, the feature is missing or unauthorised, or the gray
        // flag is off. It also stays EMPTY if an exception is thrown before the new result is
        // assigned; a null imageBytes fails on length and lands in the catch.
        OCRResult ocrResult = OCRResult.EMPTY;
        try {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return ocrResult;
            }

            if (feature == null || !feature.hasAuth || !ocrGrayData.isOpenEdgeExtractName()) {
                new StringBuilder().append("not use edge extract name ability: ").append(mailNo);
                return ocrResult;
            }
            //开启端上提取人名
            TLogWrapper.logi("StationCheckIn", "-openEdgeExtractNameAbility-", "");
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            String result = EdgeNameExtractor.getInstance().extractName(bitmap);
            // Assigned before reporting, so an exception thrown by reportEdgeExtractName still
            // returns this extracted result rather than EMPTY.
            ocrResult = new OCRResult(true, result);
            boolean bEdgeExtractValid = ocrResult.edgeExtractValid();
            if (bEdgeExtractValid) {
                TLogWrapper.logi("StationCheckIn", "-edgeExtractNameSuccess-", "traceId: " +  traceId +  " mailNo: " + mailNo + " result: " +  result);
                TLogWrapper.logi("StationCheckIn", "-edgeExtractNameResult-", "name = " + ocrResult.structuredRecNames.get(0));
            } else {
                TLogWrapper.loge("StationCheckIn", "-edgeExtractNameFail-", "traceId: " +  traceId + " mailNo: " + mailNo + " result: " +  result);
            }
            // Reports the first extracted name and the stored image key for this trace id, each
            // falling back to an empty string. Both timing arguments are 0 here, so the reported
            // cost is 0.
            reportEdgeExtractName(mailNo, bEdgeExtractValid, ocrResult.structuredRecNames != null && !ocrResult.structuredRecNames.isEmpty() ? ocrResult.structuredRecNames.get(0) : "", WayBillEASGrayHelper.sImageOssKey.containsKey(traceId) ? WayBillEASGrayHelper.sImageOssKey.get(traceId).imageOssKey: "", 0L, 0L, traceId, sourceType);
        }  catch (Exception e) {
            TLogWrapper.logi("StationCheckIn", "-edgeExtractNameException-", "traceId: " +  traceId + " mailNo: " + mailNo);
        }
        return ocrResult;
    }


    /**
     * Only the first package supplies transfer (sender) info and the snapshot flags. Receivers and
     * their word positions come from all packages via generateOCRReceivers. The positions are
     * handed to OCRImageAndWordPositionKeeper together with the image bytes.
     */
    public static OcrResult generateEASResult(String mail, byte[] imageByteArray, WaybillDecisionDTO data) {
        Map<String, String> extFeature = new HashMap<>();
        List<OCRReceiver> receivers = new ArrayList<>();
        //寄件人信息
        Map<String, String> transferInfo = new HashMap<>();
        BeanOCRReceiversAndPositions beanPositions = null;
        if (data != null) {
            if (data.extFeature != null) {
                extFeature.putAll(data.extFeature);
            }
            if (data.packageInfoList != null && !data.packageInfoList.isEmpty()) {
                //寄件人信息
                transferInfo.putAll(data.packageInfoList.get(0).getTransferInfo());
                beanPositions = generateOCRReceivers(data);
                receivers = beanPositions.receivers;
            }
        }

        // Parsing needs the image bytes, so a call without them skips position handling
        // completely.
        if (imageByteArray != null) {
            OCRImageAndWordPositionKeeper.parseEASCloudOCRResult(mail, imageByteArray, beanPositions == null ? null : beanPositions.positions);
        }

        new StringBuilder().append("generateEASResult========> ").append(mail);
        OcrResult ocrResult = new OcrResult(receivers, extFeature, transferInfo);

        //订单快照字段
        if (data != null && data.packageInfoList != null && !data.packageInfoList.isEmpty()) {
            MBNewCommonMailQueryData queryData = data.packageInfoList.get(0);
            ocrResult.setCanSubSendMsg(queryData.canSubSendMsg);
            ocrResult.setSupportEncryptCheckin(queryData.supportEncryptCheckin);
            ocrResult.setSupportFoldShow(queryData.supportFoldShow);
            ocrResult.setFreshItem(queryData.isFreshItem());
        }
        return ocrResult;
    }

    /**
     * Creates a receiver only for packages whose user tag has a non-empty mobile, so three
     * packages where one lacks a mobile give two receivers. A position entry pairs that mobile as
     * word with the parsed points array. A malformed position string drops only the position; the
     * receiver is kept.
     */
    public static BeanOCRReceiversAndPositions generateOCRReceivers(WaybillDecisionDTO data) {
        List<OCRReceiver> receivers = new ArrayList<>();
        JSONArray arrayPositions = new JSONArray();
        for (MBNewCommonMailQueryData commonMailQueryData : data.packageInfoList) {
            if (commonMailQueryData.getCustomInfoDTO() != null && !TextUtils.isEmpty(commonMailQueryData.getCustomInfoDTO().getMobile())) {
                OCRReceiver receiver = generateReceiver(commonMailQueryData, data.broadcastType, data.tipList);
                receivers.add(receiver);
                Map<String, String> map = commonMailQueryData.getCustomInfoDTO().getExtFeature();
                if (map != null && map.containsKey("position")) {
                    String json = map.get("position");
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONArray jsonArray = JSON.parseArray(json);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("word", receiver.getReceiverMobile());
                            jsonObject.put("points", jsonArray);
                            arrayPositions.add(jsonObject);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return new BeanOCRReceiversAndPositions(receivers, arrayPositions);
    }


    /**
     * Pairs the receiver list with the JSON array of word positions taken from the same packages.
     */
    public static class BeanOCRReceiversAndPositions {
        public List<OCRReceiver> receivers;
        public JSONArray positions;

        public BeanOCRReceiversAndPositions(List<OCRReceiver> receivers, JSONArray positions) {
            this.receivers = receivers;
            this.positions = positions;
        }
    }

    /**
     * Value stored in sImageOssKey per trace id; isUploaded is false until the image upload is
     * marked as done.
     */
    public static class BeanImageOssKey {
        public String mailNo;
        public String imageOssKey;
        public boolean isUploaded;
    }

    /**
     * Copies the package's user tag fields into a new OCRReceiver and writes package-level values
     * (tags, light bar tip and partition code, button and building data, deliver name) back into
     * that same user tag object. The receiver then references it, so the package data is modified
     * in place.
     */
    public static OCRReceiver generateReceiver(MBNewCommonMailQueryData data, String broadcastType, List<TextStyle> tipList) {
        CommonWhUserTagDTO userTagDTO = data.getCustomInfoDTO();
        OCRReceiver receiver = new OCRReceiver();
        if (!TextUtils.isEmpty(data.getTags())) {
            userTagDTO.setTags(data.getTags());
        }
        receiver.setReceiverName(userTagDTO.getName());
        receiver.setReceiverMobile(userTagDTO.getMobile());
        receiver.setSourceWord(userTagDTO.getSourceWord());
        //脱敏手机号
        receiver.setMobileExt(userTagDTO.getMobileExt());
        //加密手机号
        receiver.setEncryptLast4Mobile(userTagDTO.getEncryptLast4Mobile());
        receiver.setRecSource(userTagDTO.getRecSource());
        receiver.setCanEdit(userTagDTO.isCanEdit());
        receiver.setBuildingInfo(userTagDTO.getBuildingInfo());
        if (userTagDTO.getDecisionTagDTO() != null) {
            receiver.setDecisionTagDTO(userTagDTO.getDecisionTagDTO());
        }
        // Input type 2 is set when either a masked mobile or an encrypted last-4 value is present;
        // when both are empty, the default is kept.
        if (!TextUtils.isEmpty(receiver.getMobileExt())) {
            receiver.setMobileExtInputType(2);
        } else if(!TextUtils.isEmpty(receiver.getEncryptLast4Mobile())) {
            receiver.setMobileExtInputType(2);
        }
        receiver.setVeryConfident(userTagDTO.isVeryConfident());
        receiver.setMobileRecognizeType(MobileInputType.REMOTE_OCR_EXTRACT.getCode()); // 云端OCR提取
        Map<String, String> extFeature = userTagDTO.getExtFeature();
        if (extFeature != null) {
            // Wraps the map as a read-only view, not a copy. The deliverName added below goes into
            // the same underlying map, so it still shows through this view.
            receiver.setExtFeature(Collections.unmodifiableMap(extFeature));
        }
        receiver.setDecisionTag(userTagDTO.getDecisionTag());
        receiver.setDecisionExtInfo(userTagDTO.getDecisionExtInfo());
        // 播报的类型
        receiver.setBroadcastType(broadcastType);
        receiver.setTipList(tipList);

        String lightBarTip = data.getLightBarTip();
        // A non-empty package-level value wins, with the user tag's own value as fallback; the
        // chosen value is written to both the user tag and the receiver.
        lightBarTip = TextUtils.isEmpty(lightBarTip) ? userTagDTO.getLightBarTip() : lightBarTip;
        userTagDTO.setLightBarTip(lightBarTip);

        String lightBarPartitionCode = data.getLightBarPartitionCode();
        lightBarPartitionCode = TextUtils.isEmpty(lightBarPartitionCode) ? userTagDTO.getLightBarPartitionCode() : lightBarPartitionCode;
        userTagDTO.setLightBarPartitionCode(lightBarPartitionCode);
        userTagDTO.setSwitchButtonType(data.getSwitchButtonType());
        userTagDTO.setButtonStyle(data.getButtonStyle());
        userTagDTO.setBuildingList(data.getBuildingList());
        userTagDTO.setFormatBuildingName(data.getFormatBuildingName());
        String deliverName = data.getDeliverName();
        if (!TextUtils.isEmpty(deliverName)) {
            Map<String, String> userTagExtMap = userTagDTO.getExtFeature();
            if (userTagExtMap != null) {
                userTagExtMap.put("deliverName", deliverName);
            }
        }

        receiver.setCommonWhUserTagDTO(userTagDTO);
        receiver.setLightBarTip(lightBarTip);
        receiver.setEncryptedMobileKey(data.getEncryptedMobileKey());
        return receiver;
    }

    /**
     * Serialises local mobiles as {"ret":[{"word":...}],"mailNo":...}, so two mobiles give two ret
     * entries. A null, EMPTY or invalid result returns an empty string, and a null mobiles list
     * gives an empty ret array.
     */
    public static String getLocalOcrString(String mailNo, OCRResult localOcr) {
        String result = "";
        if (localOcr != null && localOcr != OCRResult.EMPTY && localOcr.valid()) {
            //mobile-ext
            JSONObject jsonResult = new JSONObject();
            JSONArray retArray = new JSONArray();
            if (localOcr.mobiles != null) {
                for (String m : localOcr.mobiles) {
                    JSONObject obj = new JSONObject();
                    obj.put("word", m);
                    retArray.add(obj);
                }
            }
            jsonResult.put("ret", retArray);
            jsonResult.put("mailNo", mailNo);
            result = jsonResult.toJSONString();
        }
        return result;
    }

    private static void reportEdgeExtractName(String mailNo, boolean result, String name, String ossKey, long localCalibrateTime, long costTime, String traceId, int sourceType) {
        // Remote switch defaulting to true when unset; when false, none of the edge extraction
        // metrics are written.
        boolean grayEdgeExtract = OrangeConfigUtil.getConfig("common", "edgeExtractNameUpload", true);
        if (!grayEdgeExtract) {
            return;
        }
        if (sourceType == 1) {
            StreamOcrCostTimePda.edgeExtractNameCostTime(mailNo, localCalibrateTime + costTime);
            StreamOcrCostTimePda.edgeExtractNameFlag(true);
            StreamOcrCostTimePda.edgeExtractNameResultFlag(result);
            StreamOcrCostTimePda.edgeExtractName(name);
        } else {
            StreamOcrCostTimePhone.edgeExtractNameCostTime(mailNo, localCalibrateTime + costTime);
            StreamOcrCostTimePhone.edgeExtractFlag(true);
            StreamOcrCostTimePhone.edgeExtractResultFlag(result);
            StreamOcrCostTimePhone.edgeExtractName(name);
        }
    }

    /**
     * Records a click event with device model, brand and mail. isException is true only when
     * easRequest found a trace id that does not match the mail.
     */
    private static void reportUploadBase64(String mailNo, boolean isException) {
        HashMap<String, String> map = new HashMap<>();
        map.put("model", android.os.Build.MODEL);
        map.put("brand", android.os.Build.BRAND);
        map.put("mailNo", mailNo);
        map.put("isException", String.valueOf(isException));
        MilavanStatistics.ctrlClick("report_upload_base64", map);
    }

}
