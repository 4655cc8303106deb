/*
 * Queries order information for a mail number. queryOrderInfoByMailNo flattens an OcrEvolutionDTO
 * into a string map and sends it through a WaybillDecisionRequester. The callback passes the
 * decision and the timing values to the registered listener as a success or a failure. On success,
 * a bizDate in the response that differs from the stored station code replaces it in
 * ShelfCodeUtils. The listener must be set with setOnQueryOrderInfoByMailNoListener for any result
 * to be delivered.
 */
package com.milavan.station.checkin.ocr.api;

import android.text.TextUtils;

import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.DateFormatUtil;
import app.util.ShelfCodeUtils;
import app.util.WaybillDecisionRequester;

/**
 * 进化服务，通过mailNo查询订单信息
 */
public class OcrEvolutionApi {

    /**
     * Read once in the constructor, so a later change in StationAndDeviceInfoUtils is not seen by
     * this instance.
     */
    private final String mSourceFrom;
    private final WaybillDecisionRequester mWaybillDecision;

    /**
     * Read when the response arrives, not when the query starts, so setting it before the callback
     * runs is enough. If it is null, the result is dropped.
     */
    private OnQueryOrderInfoByMailNoListener mOnQueryOrderInfoByMailNoListener;

    public OcrEvolutionApi() {
        mWaybillDecision = new WaybillDecisionRequester();
        mSourceFrom = StationAndDeviceInfoUtils.getInstance().getSourceFrom();
    }

    public void queryOrderInfoByMailNo(OcrEvolutionDTO ocrEvolutionDTO){
        Map<String, String> map = new HashMap<>();
        // requestFrom, mailNo, sourceFrom and operateType are always sent. An unset requestFrom
        // goes out as "-1", and a null mailNo is stored as a null value. The optional fields below
        // are added only when non-empty.
        map.put("requestFrom", String.valueOf(ocrEvolutionDTO.requestFrom));
        map.put("mailNo", ocrEvolutionDTO.mailNo);
        map.put("sourceFrom", mSourceFrom);
        map.put("operateType", String.valueOf(ocrEvolutionDTO.operateType));
        if (!TextUtils.isEmpty(ocrEvolutionDTO.lightBarCode)) {
            map.put("lightBarCode", ocrEvolutionDTO.lightBarCode);
        }
        if (!TextUtils.isEmpty(ocrEvolutionDTO.recName)) {
            map.put("recName", ocrEvolutionDTO.recName);
        }
        if (!TextUtils.isEmpty(ocrEvolutionDTO.imagePath)) {
            map.put("imagePath", ocrEvolutionDTO.imagePath);
        }
        if (!TextUtils.isEmpty(ocrEvolutionDTO.imageByteArray)) {
            map.put("imageByteArray", ocrEvolutionDTO.imageByteArray);
        }
        if (!TextUtils.isEmpty(ocrEvolutionDTO.localOCRInfo)) {
            map.put("localOCRInfo", ocrEvolutionDTO.localOCRInfo);
        }
        if (!TextUtils.isEmpty(ocrEvolutionDTO.grayServiceCodes)) {
            map.put("grayServiceCodes",ocrEvolutionDTO.grayServiceCodes);
        }
        if (!TextUtils.isEmpty(ocrEvolutionDTO.cpId)) {
            map.put("cpId", ocrEvolutionDTO.cpId);
        }
        if (!TextUtils.isEmpty(ocrEvolutionDTO.cpCode)) {
            map.put("cpCode", ocrEvolutionDTO.cpCode);
        }
        // Must stay after the localOCRInfo put above. Both write the same key, so a non-empty
        // ocrResult replaces localOCRInfo in the map.
        if (!TextUtils.isEmpty(ocrEvolutionDTO.ocrResult)) {
            map.put("localOCRInfo", ocrEvolutionDTO.ocrResult);
        }
        if (!TextUtils.isEmpty(ocrEvolutionDTO.deviceModel)) {
            map.put("deviceModel", ocrEvolutionDTO.deviceModel);
        }
        if (!TextUtils.isEmpty(ocrEvolutionDTO.scanMode)) {
            map.put("scanMode", ocrEvolutionDTO.scanMode);
        }

        // The mailNo handed to the listener is the one the requester passes back to this callback.
        mWaybillDecision.request(map, (result, waybillDecisionDTO, data, mailNo) -> {
            if (result){
                if(data != null && !data.isEmpty()){
                    String bizDate = (String) data.get("bizDate");
                    String stationCode = ShelfCodeUtils.getStationCode();
                    // Only a non-empty bizDate that differs from the stored station code triggers
                    // the update. The value is stored as the station code, and, formatted with
                    // "yyyy-MM-dd", as the max cabinet number.
                    if(!TextUtils.isEmpty(bizDate) && !bizDate.equals(stationCode)){
                        ShelfCodeUtils.setStationCode(bizDate);
                        ShelfCodeUtils.setMaxCabinetNo(DateFormatUtil.format(bizDate,"yyyy-MM-dd"));
                    }
                }
                String eagleEyeTraceId = "";
                // data may be null here, because only the block above checks it. The empty catch
                // absorbs the null access or a non-String value and leaves "".
                try {
                    eagleEyeTraceId = (String)data.get("eagleEyeTraceId");
                } catch (Exception e) {
                }

                long totalTime = 0L;
                try {
                    // A missing key or a value that is not a Long leaves 0. Each timing value is
                    // read in its own try, so one bad value does not reset the others.
                    totalTime = null != data && null != data.get("totalTime") ? ((Long)data.get("totalTime")).longValue() : 0L;
                } catch (Exception e) {
                }

                long firstDataTime = 0L;
                try {
                    firstDataTime = null != data && null != data.get("firstDataTime") ? ((Long)data.get("firstDataTime")).longValue() : 0L;
                } catch (Exception e) {
                }

                long serverRT = 0L;
                try {
                    serverRT = null != data && null != data.get("serverRT") ? ((Long)data.get("serverRT")).longValue() : 0L;
                } catch (Exception e) {

                }
                if (mOnQueryOrderInfoByMailNoListener != null) {
                    mOnQueryOrderInfoByMailNoListener.onQueryOrderInfoByMailNoSuccess(waybillDecisionDTO, mailNo, eagleEyeTraceId, totalTime, firstDataTime, serverRT);
                }
            }else {
                // Same extraction as the success branch. On failure the listener gets retCode
                // instead of the decision object.
                String eagleEyeTraceId = "";
                try {
                    eagleEyeTraceId = (String)data.get("eagleEyeTraceId");
                } catch (Exception e) {
                }

                long totalTime = 0L;
                try {
                    totalTime = null != data && null != data.get("totalTime") ? ((Long)data.get("totalTime")).longValue() : 0L;
                } catch (Exception e) {
                }

                long firstDataTime = 0L;
                try {
                    firstDataTime = null != data && null != data.get("firstDataTime") ? ((Long)data.get("firstDataTime")).longValue() : 0L;
                } catch (Exception e) {
                }

                long serverRT = 0L;
                try {
                    serverRT = null != data && null != data.get("serverRT") ? ((Long)data.get("serverRT")).longValue() : 0L;
                } catch (Exception e) {

                }

                // Stays "" when data or retCode is missing or not a String, so the failure
                // callback never receives a null retCode from this step.
                String retCode = "";
                try {
                    if(null != data && null != data.get("retCode")) {
                        retCode = (String)data.get("retCode");
                    }
                } catch (Exception e) {
                }


                if (mOnQueryOrderInfoByMailNoListener != null) {
                    mOnQueryOrderInfoByMailNoListener.onQueryOrderInfoByMailNoFailed(retCode, mailNo, eagleEyeTraceId, totalTime, firstDataTime, serverRT);
                }
            }
        });

    }

    public void setOnQueryOrderInfoByMailNoListener(OnQueryOrderInfoByMailNoListener onQueryOrderInfoByMailNoListener) {
        mOnQueryOrderInfoByMailNoListener = onQueryOrderInfoByMailNoListener;
    }

    /**
     * For each callback invocation, the requester's result flag picks which of the two methods is
     * called.
     */
    public interface OnQueryOrderInfoByMailNoListener {

        void onQueryOrderInfoByMailNoSuccess(WaybillDecisionDTO waybillDecisionDTO, String mailNo, String eagleEyeTraceId,long totalTime, long firstDataTime, long serverRT);

        void onQueryOrderInfoByMailNoFailed(String retCode, String mailNo, String eagleEyeTraceId, long totalTime, long firstDataTime, long serverRT);

    }


    /**
     * Plain holder filled by the caller. Only the fields read in queryOrderInfoByMailNo reach the
     * request, and empty strings are skipped like null.
     */
    public static class OcrEvolutionDTO {
        // 来源
        public int requestFrom = -1;
        //订单号
        public String mailNo;
        //操作类型
        public int operateType;
        //图片路径
        public String imagePath;
        //条码
        public String lightBarCode;
        //OCR识别出来的姓名
        public String recName;
        //客户端本地OCR返回的结果json
        public String localOCRInfo;
        //图片数据
        public String imageByteArray;
        //灰度服务编码
        public String grayServiceCodes;
        //OCR结果，非空时覆盖 localOCRInfo
        public String ocrResult;

        // 快递公司id
        public String cpId;

        //快递公司Code
        public String cpCode;

        //设备型号
        public String deviceModel;

        //扫码模式
        public String scanMode;
    }
}
