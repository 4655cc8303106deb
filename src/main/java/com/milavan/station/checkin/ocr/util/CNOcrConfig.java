/*
 * Keeps OCR switches and limits as static fields with built-in defaults, which init overwrites
 * from a gray-data response and the getters expose to the rest of the process. Callers get
 * whatever was last set, so any value read before init is the default shown below.
 */
package com.milavan.station.checkin.ocr.util;

import com.milavan.station.common_business.response.MtopMilavanStationWayBillEASOcrGrayData;

public class CNOcrConfig {
    private static boolean FILTER_JD = true;
    private static boolean FILTER_SF = true;
    private static boolean CN_OCR_ENABLE = false;
    private static boolean CN_PHONE_OCR_ENABLE = false;
    private static float regionThreshold = 0.8f;
    /**
     * Milliseconds: 2 * 1000 gives 2000 ms, the default that reset also restores.
     */
    private static int maxLocalOCRCostTimeThatCanGoCloud = 2 * 1000;
    private static boolean openPdaCnAbnormal = false;
    private static boolean openUseEdgeEncrypt = true;
    private static boolean openUseEdgeVirtual = false;
    private static boolean openPhoneFocus = false;
    private static double phoneClarityValve = 0.5;

    public static boolean isFilterJd() {
        return FILTER_JD;
    }

    public static boolean isFilterSf() {
        return FILTER_SF;
    }

    public static boolean isCnOcrEnable() {
        return CN_OCR_ENABLE;
    }

    public static boolean isCnPhoneOcrEnable() {
        return CN_PHONE_OCR_ENABLE;
    }

    public static float getRegionThreshold() {
        return regionThreshold;
    }

    public static int getMaxLocalOCRCostTimeThatCanGoCloud() {
        return maxLocalOCRCostTimeThatCanGoCloud;
    }

    public static boolean isOpenPdaCnAbnormal() {
		return openPdaCnAbnormal;
	}

    public static boolean isOpenUseEdgeEncrypt() {
        return openUseEdgeEncrypt;
    }

    public static boolean isOpenUseEdgeVirtual() {
        return openUseEdgeVirtual;
    }

    public static boolean isOpenPhoneFocus() {
        return openPhoneFocus;
    }

    public static double getPhoneClarityValve() {
        return phoneClarityValve;
    }

    /**
     * The response must be non-null because each of its getters is called without a check. reset
     * runs first, then each of the eleven fields is taken from the response, so after init no
     * field keeps its earlier value.
     */
    public static void init(MtopMilavanStationWayBillEASOcrGrayData mtopMilavanStationWayBillEASOcrGrayData) {
        reset();
        CN_OCR_ENABLE = mtopMilavanStationWayBillEASOcrGrayData.isOpenPdaCNOcr();
        CN_PHONE_OCR_ENABLE = mtopMilavanStationWayBillEASOcrGrayData.isOpenPhoneCnLocalOcr();
        FILTER_JD = mtopMilavanStationWayBillEASOcrGrayData.isOpenPdaJDFilter();
        FILTER_SF = mtopMilavanStationWayBillEASOcrGrayData.isOpenPdaSFFilter();
        maxLocalOCRCostTimeThatCanGoCloud = mtopMilavanStationWayBillEASOcrGrayData.getMaxLocalOCRCostTimeThatCanGoCloud();
        regionThreshold = mtopMilavanStationWayBillEASOcrGrayData.getRegionThreshold();
		openPdaCnAbnormal = mtopMilavanStationWayBillEASOcrGrayData.isOpenPdaCnAbnormal();
        openUseEdgeEncrypt = mtopMilavanStationWayBillEASOcrGrayData.isOpenUseEdgeEncrypt();
        openUseEdgeVirtual = mtopMilavanStationWayBillEASOcrGrayData.isOpenUseEdgeVirtual();
        // openPhoneFocus is filled from the response's phone clarity flag.
        openPhoneFocus = mtopMilavanStationWayBillEASOcrGrayData.isOpenPhoneClarity();
        phoneClarityValve = mtopMilavanStationWayBillEASOcrGrayData.getPhoneClarityValve();
    }

    /**
     * Restores only the two enable flags, the two filter flags and the cost time. The region
     * threshold, the abnormal, edge and phone-focus flags and the clarity value keep whatever they
     * last held.
     */
    public static void reset() {
        CN_OCR_ENABLE = false;
        FILTER_JD = true;
        FILTER_SF = true;
        CN_PHONE_OCR_ENABLE = false;
        maxLocalOCRCostTimeThatCanGoCloud = 2 * 1000;
    }
}
