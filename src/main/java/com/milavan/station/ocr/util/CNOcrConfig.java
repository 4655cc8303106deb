/*
 * Holds OCR feature switches and tuning values as process-wide static fields for the PDA and phone
 * scanning flows. init copies every value from one gray-config response, and getters are read from
 * anywhere afterwards. Until init runs, callers see the declared defaults. The PDA switch, the
 * phone switch and the two carrier filters are separate, so a flow must read the getter that
 * matches its device type.
 */
package com.milavan.station.ocr.util;

import com.milavan.station.mtop.business.response.MtopMilavanStationWayBillAesOcrGrayData;

/**
 * <pre>
 * 菜鸟OCR相关配置
 *
 * 这个类多个线程在读,在一个线程里写,且无连锁写,读会有可能读到旧值,
 * 因此如果项目复杂了,需要加线程同步
 * CN_OCR_ENABLE PDA的开关
 * CN_PHONE_OCR_ENABLE 手机端开关
 * FILTER_JD JD过滤开关
 * FILTER_SF SF过滤开关
 * </pre>
 */
public class CNOcrConfig {
    // 专属于PDA
    private static boolean CN_OCR_ENABLE = false;

    /**
     * Filters start on and OCR starts off, so before any config arrives the carrier filters apply
     * but OCR itself does not run.
     */
    private static boolean FILTER_JD = true;
    private static boolean FILTER_SF = true;

    //专属于手机
    private static boolean CN_PHONE_OCR_ENABLE = false;
    /**
     * Local OCR time limit, 2000 by default, that decides whether a result may go on to the cloud.
     * reset restores this default.
     */
    private static int maxLocalOCRCostTimeThatCanGoCloud = 2000;

    /**
     * Region threshold handed out unchanged by getRegionThreshold; 0.8 until init replaces it.
     */
    private static float regionThreshold = 0.8f;

    private static boolean openPdaCnAbnormal;

    private static boolean openUseEdgeEncrypt = true;
    private static boolean openUseEdgeVirtual;
    private static boolean openCnCalibrateMigrate;
    private static boolean openPhoneFocus;
    /**
     * Phone clarity threshold, 0.5 by default. It is paired with openPhoneFocus, which is set from
     * the response's clarity switch.
     */
    private static double phoneClarityValve = 0.5;

    public static int getMaxLocalOCRCostTimeThatCanGoCloud() {
        return maxLocalOCRCostTimeThatCanGoCloud;
    }

    public static double getPhoneClarityValve() {
        return phoneClarityValve;
    }

    public static float getRegionThreshold() {
        return regionThreshold;
    }

    /**
     * reset runs first so the five defaulted fields go back to their start values, then every
     * field is overwritten from data. A null data throws at the first getter call, after reset has
     * already run.
     */
    public static void init(MtopMilavanStationWayBillAesOcrGrayData data) {
        reset();
        CNOcrConfig.CN_OCR_ENABLE = data.isOpenPdaCNOcr();
        CNOcrConfig.CN_PHONE_OCR_ENABLE = data.isOpenPhoneCnLocalOcr();
        CNOcrConfig.FILTER_JD = data.isOpenPdaJDFilter();
        CNOcrConfig.FILTER_SF = data.isOpenPdaSFFilter();
        CNOcrConfig.maxLocalOCRCostTimeThatCanGoCloud = data.getMaxLocalOCRCostTimeThatCanGoCloud();
        CNOcrConfig.regionThreshold = data.getRegionThreshold();
        CNOcrConfig.openPdaCnAbnormal = data.isOpenPdaCnAbnormal();
        CNOcrConfig.openUseEdgeEncrypt = data.isOpenUseEdgeEncrypt();
        CNOcrConfig.openUseEdgeVirtual = data.isOpenUseEdgeVirtual();
        CNOcrConfig.openPhoneFocus = data.isOpenPhoneClarity();
        CNOcrConfig.phoneClarityValve = data.getPhoneClarityValve();
        CNOcrConfig.openCnCalibrateMigrate = data.isOpenCnCalibrateMigrate();
    }

    public static boolean isCnOcrEnable() {
        return CNOcrConfig.CN_OCR_ENABLE;
    }

    public static boolean isCnPhoneOcrEnable() {
        return CNOcrConfig.CN_PHONE_OCR_ENABLE;
    }

    public static boolean isFilterJd() {
        return FILTER_JD;
    }

    public static boolean isFilterSf() {
        return FILTER_SF;
    }

    public static boolean isOpenCnCalibrateMigrate() {
        return openCnCalibrateMigrate;
    }

    public static boolean isOpenPdaCnAbnormal() {
        return openPdaCnAbnormal;
    }


    public static boolean isOpenPhoneFocus() {
        return openPhoneFocus;
    }

    public static boolean isOpenUseEdgeEncrypt() {
        return openUseEdgeEncrypt;
    }

    public static boolean isOpenUseEdgeVirtual() {
        return openUseEdgeVirtual;
    }

    /**
     * Puts back the declared defaults for the two OCR switches, the two carrier filters and the
     * cost limit. The edge, abnormal, calibrate, region and clarity fields keep whatever value
     * they last had.
     */
    public static void reset() {
        CNOcrConfig.CN_OCR_ENABLE = false;
        CNOcrConfig.FILTER_JD = true;
        CNOcrConfig.FILTER_SF = true;
        CNOcrConfig.CN_PHONE_OCR_ENABLE = false;
        CNOcrConfig.maxLocalOCRCostTimeThatCanGoCloud = 2000;
    }
}
