/*
 * Builds and parses trace ids that join station id, mail number, device token, a millisecond
 * timestamp and the experiment code with "_". Any step that throws gives "-1" in place of the
 * whole id. Both generators use the same field order, so the parser can read the mail number from
 * the second field.
 */
package com.milavan.station.ocr.util;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.utils.DateUtils;
import com.milavan.station.utils.StationDeviceUtils;

import java.util.Date;

public class OCRTraceIdHelper {

    public static String extractMailNOFromTraceId(String traceId) {
        try {
            // Only index 1 is read, so a mail number that itself contains "_" comes back cut off:
            // "S1_MN_9_tok..." yields "MN". A null id or an id without "_" throws, which is caught
            // and gives "-1".
            String[] traceIdElements = traceId.split("_");
            return traceIdElements[1];
        } catch (Exception e) {
            return "-1";
        }
    }

    public static String genNewTraceId(String mailNO) {
        try {
            return MilavanRuntime.getInstance().getStationId() + "_" + mailNO + "_" +
                    StationDeviceUtils.getDeviceToken() + "_" + DateUtils.getDate2Str("yyyy_MM_dd_HH_mm_ss_SSS", new Date()) + "_" +
                    OCRConfigUtility.getExperimentCode();
        } catch (Exception e) {
            return "-1";
        }
    }

    /**
     * Unlike the one-argument version, this one takes the mail number from OCRManager and writes
     * "-1" for a null one. Any exception leaves traceId at "-1", so the result is either a whole
     * id or "-1".
     */
    public static String genNewTraceId() {
        String traceId = "-1";
        try {
            String stationId = MilavanRuntime.getInstance().getStationId();
            String mailNO = OCRManager.getMailNO();
            traceId = stationId + "_" + (mailNO == null ? "-1" : mailNO) + "_" +
                    StationDeviceUtils.getDeviceToken() + "_" + DateUtils.getDate2Str("yyyy_MM_dd_HH_mm_ss_SSS", new Date()) + "_" +
                    OCRConfigUtility.getExperimentCode();
        } catch (Exception e) {
        }
        return traceId;
    }
}
