/*
 * Sends one waybill recognition request and wires its answer into cost tracking and the caller's
 * listener. It also builds and fills PackageInfo objects. generatePackageInfo creates one from
 * barcode data, and addOCRResultToPackageInfo copies an OcrResult into it. easRequest fills an
 * OcrEvolutionApi DTO, marks the request start, issues the query, and on either callback brackets
 * the listener call with OCRCostTracker marks before ending the trace.
 */
package com.milavan.station.checkin.ocr.evo;

import android.text.TextUtils;

import com.milavan.station.checkin.ocr.api.OcrEvolutionApi;
import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.foundation.utils.SystemUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.model.OcrResult;
import com.milavan.station.ocr.model.PackageInfo;

public class OCRRequestEvo {

    private static final String TAG = "OCRRequestEvo";

    /**
     * Returns null for a null packageInfo; ocrResult must be non-null because its getters are
     * called. The same instance is filled and returned.
     */
    public static PackageInfo addOCRResultToPackageInfo(PackageInfo packageInfo, OcrResult ocrResult) {
        if (packageInfo == null) {
            return null;
        }
        packageInfo.setOcrResult(ocrResult);
        packageInfo.setReceivers(ocrResult.getReceivers());
        packageInfo.setCanSubSendMsg(ocrResult.isCanSubSendMsg());
        packageInfo.setSupportEncryptCheckin(ocrResult.isSupportEncryptCheckin());
        packageInfo.setSupportFoldShow(ocrResult.isSupportFoldShow());
        packageInfo.setFreshItem(ocrResult.isFreshItem());
        return packageInfo;
    }

    /**
     * The traceId given here must be the one passed to OCRCostTracker.start, or the tracker calls
     * made here find no record.
     */
    public static void easRequest(String traceId, String barcode, String lightBarcodeArray, String ocrWord, String ocrImagePath, String scanMode, OnOCRResultListener listener) {
        OcrEvolutionApi.OcrEvolutionDTO ocrEvolutionDTO = new OcrEvolutionApi.OcrEvolutionDTO();

        ocrEvolutionDTO.requestFrom = 3;
        ocrEvolutionDTO.mailNo = barcode;

        // When empty, the DTO's own lightBarCode value is left unchanged.
        if (!TextUtils.isEmpty(lightBarcodeArray)) {
            ocrEvolutionDTO.lightBarCode = lightBarcodeArray;
        }

        ocrEvolutionDTO.imagePath = ocrImagePath;
        ocrEvolutionDTO.imageByteArray = ocrWord;
        // Fixed comma-separated list of service codes sent with every request.
        ocrEvolutionDTO.grayServiceCodes = "supportEncryptCheckin,supportFoldShow,supportNewVirtual,supportWaybillEncryptInfo,checkInModeBroad";
        ocrEvolutionDTO.deviceModel = SystemUtil.getDeviceMode();//设备型号
        ocrEvolutionDTO.scanMode = scanMode; // 当前的扫描场景

        OcrEvolutionApi ocrEvolutionApi = new OcrEvolutionApi();
        // Stamped just before the query is issued, so preRequestCost covers everything from chain
        // start to dispatch.
        OCRCostTracker.markRequestStart(traceId);
        ocrEvolutionApi.queryOrderInfoByMailNo(ocrEvolutionDTO);
        ocrEvolutionApi.setOnQueryOrderInfoByMailNoListener(new OcrEvolutionApi.OnQueryOrderInfoByMailNoListener() {
            @Override
            public void onQueryOrderInfoByMailNoFailed(String resultCode, String msg, String eagleEyeTraceId,
                                                       long mtopTotalTime, long wallTime, long serverRT) {
                if (listener != null) {
                    // The result-callback marks bracket only the listener call, so the onResult
                    // cost measures the listener's own work.
                    OCRCostTracker.markOnResultStart(traceId);
                    listener.onResult(false, null, resultCode, msg, mtopTotalTime, wallTime, serverRT,
                            traceId);
                    OCRCostTracker.markOnResultEnd(traceId);
                } else {
                    TLogWrapper.loge("StationCheckIn", "-easRequest-", "failed callback == null " + " traceId: " + eagleEyeTraceId + " msg: " + msg + " barcode: " + barcode);
                }
                // Ends the trace whether or not a listener exists, reporting failure with the
                // server's result code.
                OCRCostTracker.end(traceId, eagleEyeTraceId, false, resultCode, mtopTotalTime, serverRT);
            }

            @Override
            public void onQueryOrderInfoByMailNoSuccess(WaybillDecisionDTO waybillDecisionDTO, String msg, String eagleEyeTraceId,
                                                        long mtopTotalTime, long wallTime, long serverRT) {
                if (listener != null) {
                    OCRCostTracker.markOnResultStart(traceId);
                    // The literal "SUCCESS" is passed as the result code, and end reports the same
                    // value.
                    listener.onResult(true, waybillDecisionDTO, "SUCCESS", msg, mtopTotalTime, wallTime,
                            serverRT, traceId);
                } else {
                    TLogWrapper.loge("StationCheckIn", "-easRequest-", "success callback == null " + " traceId: " + traceId);
                }
                // wallTime reaches the listener but not the tracker, which computes its own wall
                // cost from its stamps.
                OCRCostTracker.end(traceId, eagleEyeTraceId, true, "SUCCESS", mtopTotalTime, serverRT);
            }
        });
    }

    /**
     * The barcode vendor string is stored as the light barcode, and isReceiverDirectly is stored
     * as hasAuth.
     */
    public static PackageInfo generatePackageInfo(String barcode, String barcodeVendor, String barcodeCompanyCode,
                                                  String barcodeCompanyId, boolean isReceiverDirectly) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.setMailNo(barcode);
        packageInfo.setLightBarCode(barcodeVendor);
        packageInfo.setCompanyCode(barcodeCompanyCode);
        packageInfo.setCompanyId(barcodeCompanyId);
        packageInfo.setHasAuth(isReceiverDirectly);
        return packageInfo;
    }
}
