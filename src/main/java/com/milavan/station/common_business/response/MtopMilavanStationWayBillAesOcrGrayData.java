/*
 * Holds switches and tuning values that decide which recognition paths are enabled; it arrives
 * wrapped in a Result inside the gray response. Flags without an initialiser are false by Java
 * default, while the others start with an explicit true or false. The three numbers have defaults
 * of 2000 for maxLocalOCRCostTimeThatCanGoCloud, 0.8 for regionThreshold and 0.5 for
 * phoneClarityValve. Each field has a plain getter and setter, and none of them checks its range.
 */
package com.milavan.station.common_business.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationWayBillAesOcrGrayData implements IMTOPDataObject {

    /**
     * Has no initialiser, so it is false until set, as are openJDEasGray, openCpEasGray,
     * openPhoneEasGray and openPdaCnAbnormal.
     */
    private boolean openSfEasGray;

    /**
     * 是否打开京东新版识别
     */
    private boolean openJDEasGray;

    /**
     * 是否打开中国邮政识别
     */
    private boolean openCpEasGray;

    private boolean openPdaCNOcr = false;

    private boolean openPhoneEasGray;

    private boolean openPhoneCnLocalOcr = false;

    /**
     * One of only three booleans here that start true, along with openPdaSFFilter and
     * openUseEdgeEncrypt.
     */
    private boolean openPdaJDFilter = true;

    private boolean openPdaSFFilter = true;

    /**
     * Defaults to 2000, with no unit declared here; its setter stores any int unchanged, including
     * zero or negatives.
     */
    private int maxLocalOCRCostTimeThatCanGoCloud = 2000;

    /**
     * Stored as a float, while phoneClarityValve is a double, so passing a double to
     * setRegionThreshold needs an explicit cast.
     */
    private float regionThreshold = 0.8f;

    private boolean openPdaCnAbnormal;

    //是否打开Edge加密
    private boolean openUseEdgeEncrypt = true;

    //是否打开端侧虚拟号
    private boolean openUseEdgeVirtual = false;

    //是否打开清晰度检测
    private boolean openPhoneClarity = false;

    //清晰度阀值
    private double phoneClarityValve = 0.5;


    public boolean isOpenSfEasGray() {
        return openSfEasGray;
    }

    public void setOpenSfEasGray(boolean openSfEasGray) {
        this.openSfEasGray = openSfEasGray;
    }

    public boolean isOpenJDEasGray() {
        return openJDEasGray;
    }

    public void setOpenJDEasGray(boolean openJDEasGray) {
        this.openJDEasGray = openJDEasGray;
    }

    public boolean isOpenCpEasGray() {
        return openCpEasGray;
    }

    public void setOpenCpEasGray(boolean openCpEasGray) {
        this.openCpEasGray = openCpEasGray;
    }

    public boolean isOpenPdaCNOcr() {
        return openPdaCNOcr;
    }

    public void setOpenPdaCNOcr(boolean openPdaCNOcr) {
        this.openPdaCNOcr = openPdaCNOcr;
    }

    public boolean isOpenPhoneEasGray() {
        return openPhoneEasGray;
    }

    public void setOpenPhoneEasGray(boolean openPhoneEasGray) {
        this.openPhoneEasGray = openPhoneEasGray;
    }

    public boolean isOpenPhoneCnLocalOcr() {
        return openPhoneCnLocalOcr;
    }

    public void setOpenPhoneCnLocalOcr(boolean openPhoneCnLocalOcr) {
        this.openPhoneCnLocalOcr = openPhoneCnLocalOcr;
    }

    public boolean isOpenPdaJDFilter() {
        return openPdaJDFilter;
    }

    public void setOpenPdaJDFilter(boolean openPdaJDFilter) {
        this.openPdaJDFilter = openPdaJDFilter;
    }

    public boolean isOpenPdaSFFilter() {
        return openPdaSFFilter;
    }

    public void setOpenPdaSFFilter(boolean openPdaSFFilter) {
        this.openPdaSFFilter = openPdaSFFilter;
    }

    public int getMaxLocalOCRCostTimeThatCanGoCloud() {
        return maxLocalOCRCostTimeThatCanGoCloud;
    }

    /**
     * Overwrites the 2000 default with whatever int is given.
     */
    public void setMaxLocalOCRCostTimeThatCanGoCloud(int maxLocalOCRCostTimeThatCanGoCloud) {
        this.maxLocalOCRCostTimeThatCanGoCloud = maxLocalOCRCostTimeThatCanGoCloud;
    }

    public float getRegionThreshold() {
        return regionThreshold;
    }

    public void setRegionThreshold(float regionThreshold) {
        this.regionThreshold = regionThreshold;
    }

    public boolean isOpenPdaCnAbnormal() {
        return openPdaCnAbnormal;
    }

    public void setOpenPdaCnAbnormal(boolean openPdaCnAbnormal) {
        this.openPdaCnAbnormal = openPdaCnAbnormal;
    }

    public boolean isOpenUseEdgeEncrypt() {
        return openUseEdgeEncrypt;
    }

    public void setOpenUseEdgeEncrypt(boolean openUseEdgeEncrypt) {
        this.openUseEdgeEncrypt = openUseEdgeEncrypt;
    }

    public boolean isOpenUseEdgeVirtual() {
        return openUseEdgeVirtual;
    }

    public void setOpenUseEdgeVirtual(boolean openUseEdgeVirtual) {
        this.openUseEdgeVirtual = openUseEdgeVirtual;
    }

    public boolean isOpenPhoneClarity() {
        return openPhoneClarity;
    }

    public void setOpenPhoneClarity(boolean openPhoneClarity) {
        this.openPhoneClarity = openPhoneClarity;
    }

    /**
     * Returns 0.5 unless setPhoneClarityValve has stored another value.
     */
    public double getPhoneClarityValve() {
        return phoneClarityValve;
    }

    public void setPhoneClarityValve(double phoneClarityValve) {
        this.phoneClarityValve = phoneClarityValve;
    }
}
