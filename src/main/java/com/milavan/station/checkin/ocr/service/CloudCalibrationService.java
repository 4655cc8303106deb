/*
 * Sends a mail number and its OCR text to OcrEvolutionApi and turns the returned waybill decision
 * into receivers, feature maps and flags. On Baqiang builds, results travel over EventBus as an
 * OCRCalibrationResultEvent. Those builds get an empty cloud result event when calibration is
 * disabled, when the OCR text is empty or when the query fails, so listeners keyed by mail number
 * always receive an answer. Other builds get raw results through OnCalibrateCallback.
 * generateCalibrateResult builds a CalibrateResult from the decision's first package entry, plus
 * receivers derived from the whole decision.
 */
package com.milavan.station.checkin.ocr.service;

import android.text.TextUtils;

import com.milavan.station.checkin.event.EncryptLast4MobileEvent;
import com.milavan.station.checkin.ocr.api.OcrEvolutionApi;
import com.milavan.station.checkin.ocr.util.OCRConfigUtility;
import com.milavan.station.checkin.ocr.util.WayBillEASGrayHelper;
import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.utils.SystemUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.event.OCRCalibrationResultEvent;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;
import com.milavan.station.ocr.util.StreamOcrCostTimePda;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudCalibrationService {
    /**
     * Used only on non-Baqiang builds. In the shown code, onCalibrateSuccess always receives null
     * for its exception argument.
     */
    public interface OnCalibrateCallback {
        void onCalibrateSuccess(WaybillDecisionDTO data, String traceId, long costTime, Exception mailNOUnchangedException);
        void onCalibrateFailed(String errorCode, String errorMessage);
    }

    /**
     * On non-Baqiang builds the query is sent without the enable and empty-text checks. The
     * traceId links the request to a stored image key only when it contains mailNO.
     */
    public static void calibrate(String traceId, final String mailNO, String lightBarCode, final String ocrResult, String cpCode, String cpId, String grayServiceCodes, String recName, final OnCalibrateCallback callable) {
        // These early returns post the empty result and make no network request.
        if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
            if (!OCRConfigUtility.isCloudCalibrateEnabled()) {
                EventBus.getDefault().post(OCRCalibrationResultEvent.emptyCloudCalibrateResultEvent(mailNO));
                return;
            }
            if (TextUtils.isEmpty(ocrResult)) {
                EventBus.getDefault().post(OCRCalibrationResultEvent.emptyCloudCalibrateResultEvent(mailNO));
                return;
            }
        }

        OcrEvolutionApi.OcrEvolutionDTO ocrEvolutionDTO = new OcrEvolutionApi.OcrEvolutionDTO();

        ocrEvolutionDTO.requestFrom = 2;
        ocrEvolutionDTO.mailNo = mailNO;
        // An empty light barcode leaves the field unset instead of sending an empty string.
        if (!TextUtils.isEmpty(lightBarCode)) {
            ocrEvolutionDTO.lightBarCode = lightBarCode;
        }
        ocrEvolutionDTO.recName = recName;
        ocrEvolutionDTO.ocrResult = ocrResult;
        if (!TextUtils.isEmpty(traceId)) {
            // A traceId belongs to this mail number only if it contains it. For example, mailNO
            // "123" matches traceId "abc123x". A traceId for another mail number is only logged,
            // and the request goes without an image path.
            if (!traceId.contains(mailNO)) {
                TLogWrapper.loge("StationCheckIn", "-calibrate-", "traceId: " + traceId + " mailNo: " + mailNO);
            } else {
                // If the traceId has no entry in the image key map, imagePath stays unset.
                WayBillEASGrayHelper.BeanImageOssKey beanImageOssKey = WayBillEASGrayHelper.sImageOssKey.get(traceId);
                if (beanImageOssKey != null) {
                    ocrEvolutionDTO.imagePath = beanImageOssKey.imageOssKey;
                }
            }
        } else {
            TLogWrapper.loge("StationCheckIn", "-calibrate-", "traceId is null mailNo: " + mailNO);
        }
        ocrEvolutionDTO.cpId = cpId;
        ocrEvolutionDTO.cpCode = cpCode;
        ocrEvolutionDTO.grayServiceCodes = grayServiceCodes;
        ocrEvolutionDTO.deviceModel = SystemUtil.getDeviceMode();

        OcrEvolutionApi ocrEvolutionApi = new OcrEvolutionApi();
        ocrEvolutionApi.queryOrderInfoByMailNo(ocrEvolutionDTO);
        ocrEvolutionApi.setOnQueryOrderInfoByMailNoListener(new OcrEvolutionApi.OnQueryOrderInfoByMailNoListener() {
            @Override
            public void onQueryOrderInfoByMailNoSuccess(WaybillDecisionDTO data, String responseTraceId, String vendorId, long costTime, long mailNOChanged, long mailNOUnchanged) {
                // calibrateResult stays null when the decision has no package info. The Baqiang
                // branch then posts empty receivers.
                CalibrateResult calibrateResult = null;
                if (data.packageInfoList != null && data.packageInfoList.size() > 0) {
                    calibrateResult = generateCalibrateResult(mailNO, data);

                    if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
                        try {
                            // Only a single, very confident receiver with an encrypted last-four
                            // mobile triggers EncryptLast4MobileEvent. Exceptions are swallowed so
                            // the result event below is still posted.
                            if (calibrateResult.receivers.size() == 1) {
                                OCRReceiver receiver = calibrateResult.receivers.get(0);
                                if (receiver.isVeryConfident()) {
                                    if (!TextUtils.isEmpty(receiver.getEncryptLast4Mobile())) {
                                        EventBus.getDefault().post(new EncryptLast4MobileEvent(receiver.getEncryptLast4Mobile()));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
                    OCRCalibrationResultEvent ocrCalibrationResultEvent = new OCRCalibrationResultEvent();
                    ocrCalibrationResultEvent.setType(OCRCalibrationResultEvent.Type.CLOUD);
                    ocrCalibrationResultEvent.setMailNO(mailNO);
                    // Uses the traceId passed into calibrate, not responseTraceId from the server.
                    ocrCalibrationResultEvent.setTraceId(traceId);

                    if (calibrateResult != null) {
                        ocrCalibrationResultEvent.setReceivers(calibrateResult.receivers);
                        OcrResult ocrResult = new OcrResult(calibrateResult.receivers, calibrateResult.extFeature, calibrateResult.transferInfo);
                        ocrResult.setCanSubSendMsg(calibrateResult.canSubSendMsg);
                        ocrResult.setSupportEncryptCheckin(calibrateResult.supportEncryptCheckin);
                        ocrResult.setSupportFoldShow(calibrateResult.supportFoldShow);
                        ocrResult.setFreshItem(calibrateResult.freshItem);
                        ocrCalibrationResultEvent.setOcrResult(ocrResult);
                    } else {
                        // Empty collections give subscribers non-null receivers and maps even when
                        // nothing was found.
                        ArrayList<OCRReceiver> emptyReceivers = new ArrayList<>();
                        ocrCalibrationResultEvent.setReceivers(emptyReceivers);
                        ocrCalibrationResultEvent.setOcrResult(new OcrResult(emptyReceivers, new HashMap<String, String>(), new HashMap<String, String>()));
                    }

                    // The cost time is recorded before the event is posted.
                    StreamOcrCostTimePda.ocrStreamCalibrate(mailNO, costTime);

                    EventBus.getDefault().post(ocrCalibrationResultEvent);
                } else {
                    if (callable != null) {
                        // Non-Baqiang callers get the raw decision and the server's trace id. The
                        // CalibrateResult built above is not passed to them.
                        callable.onCalibrateSuccess(data, responseTraceId, costTime, null);
                    }
                }
            }

            @Override
            public void onQueryOrderInfoByMailNoFailed(String responseTraceId, String errorCode, String errorMessage, long costTime, long mailNOChanged, long mailNOUnchanged) {

                // A failure on Baqiang posts the same empty result as a disabled calibration.
                // Other builds get the error code and message.
                if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
                    EventBus.getDefault().post(OCRCalibrationResultEvent.emptyCloudCalibrateResultEvent(mailNO));
                } else {
                    if (callable != null) {
                        callable.onCalibrateFailed(errorCode, errorMessage);
                    }
                }
            }
        });
    }
    /**
     * Reads only the first package entry. The returned mailNO is that entry's mail number, so it
     * can differ from the argument. With no entries, the result keeps the passed mailNO, a null
     * freshItem, false flags and an empty list and empty maps.
     */
    public static CalibrateResult generateCalibrateResult(String mailNO, WaybillDecisionDTO result) {
        Boolean freshItem = null;
        boolean canSubSendMsg = false;

        List<OCRReceiver> receivers = new ArrayList<>();
        Map<String, String> extFeature = new HashMap<>();
        Map<String, String> transferInfo = new HashMap<>();

        boolean supportEncryptCheckin = false;
        boolean supportFoldShow = false;

        if (result.packageInfoList != null && result.packageInfoList.size() > 0) {
            MBNewCommonMailQueryData data = result.packageInfoList.get(0);
            mailNO = data.getMailNo();
            freshItem = data.isFreshItem();
            canSubSendMsg = data.canSubSendMsg;

            // The receivers are derived from the whole decision, not only from the first entry.
            receivers = WayBillEASGrayHelper.generateOCRReceivers(result).receivers;

            // The entries are copied into new maps, and a null map from the entry stays an empty
            // map.
            if (data.getExtFeature() != null) {
                extFeature.putAll(data.getExtFeature());
            }
            if (data.getTransferInfo() != null) {
                transferInfo.putAll(data.getTransferInfo());
            }

            // Any receiver that has a mobile extension or an encrypted last-four mobile gets input
            // type 2. The other receivers keep their existing type.
            for (OCRReceiver receiver: receivers) {
                if (!TextUtils.isEmpty(receiver.getMobileExt())) {
                    receiver.setMobileExtInputType(2);
                } else if (!TextUtils.isEmpty(receiver.getEncryptLast4Mobile())) {
                    receiver.setMobileExtInputType(2);
                }
            }

            supportEncryptCheckin = data.supportEncryptCheckin;
            supportFoldShow = data.supportFoldShow;
        }

        CalibrateResult calibrateResult = new CalibrateResult();
        calibrateResult.mailNO = mailNO;
        calibrateResult.freshItem = freshItem;
        calibrateResult.receivers = receivers;
        calibrateResult.extFeature = extFeature;
        calibrateResult.transferInfo = transferInfo;
        calibrateResult.canSubSendMsg = canSubSendMsg;
        calibrateResult.supportEncryptCheckin = supportEncryptCheckin;
        calibrateResult.supportFoldShow = supportFoldShow;

        return calibrateResult;
    }

    /**
     * A plain holder filled by generateCalibrateResult. calibrate turns its fields into an
     * OcrResult.
     */
    public static class CalibrateResult {
        public String mailNO;
        public Boolean freshItem;
        public List<OCRReceiver> receivers;
        public Map<String, String> extFeature;
        public Map<String, String> transferInfo;
        public boolean canSubSendMsg;
        public boolean supportEncryptCheckin;
        public boolean supportFoldShow;
        public OcrResult ocrResult;
    }
}
