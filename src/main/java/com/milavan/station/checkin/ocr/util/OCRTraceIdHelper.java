/*
 * Builds and parses trace ids of the form stationId_mailNO_deviceToken_timestamp_experimentCode,
 * where the timestamp is itself underscore-separated down to milliseconds. Mail-number extraction
 * relies on the mail number being the second segment, and the no-argument genNewTraceId fills it
 * from OCRManager.getMailNO.
 */
package com.milavan.station.checkin.ocr.util;

import com.milavan.station.checkin.ocr.controller.OCRManager;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;

import java.util.Date;

import app.util.DateFormatUtil;

/**
 * traceId的生成与解析
 */
public class OCRTraceIdHelper {

    /**
     * Any failure, such as a null id or one without an underscore, yields "-1", the same text used
     * for a missing mail number; an underscore inside the station id would shift the segments.
     */
    public static String extractMailNOFromTraceId(String traceId) {
        try {
            return traceId.split("_")[1];
        }catch (Exception e){
            return "-1";
        }
    }

    /**
     * A null mail number is written as "-1"; if building the id throws, the whole id is "-1".
     */
    public static String genNewTraceId(String mailNO) {
        try {
            return (StationAndDeviceInfoUtils.getInstance().getStationId() + "_" + (mailNO != null ? mailNO :
                    "-1") + "_" +
                    StationAndDeviceInfoUtils.getDeviceToken()) + "_" + DateFormatUtil.format("yyyy_MM_dd_HH_mm_ss_SSS", new Date()) +
                    "_" + OCRConfigUtility.getExperimentCode();
        }catch (Exception e){
            return "-1";
        }
    }

    public static String genNewTraceId() {
        //默认使用当前mail号
        return OCRTraceIdHelper.genNewTraceId(OCRManager.getMailNO());
    }
}
