/*
 * Holds a flat set of switches and thresholds for waybill recognition as an MTOP data object:
 * local versus cloud OCR, edge upload, clarity checks and the per-source gray flags. Every field
 * is private, with one plain getter and setter and no validation, so values pass through exactly
 * as set. Field initializers supply the values a new instance holds until a setter overwrites
 * them. Uninitialized booleans start false and the two reference fields start null.
 */
package com.milavan.station.common_business.response;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationWayBillEASOcrGrayData implements IMTOPDataObject {

    /**
     * This is the first of four gray flags (Cp, JD, Phone, Sf). None has an initializer, so each
     * reads false until set.
     */
    private boolean openCpEasGray;

    private boolean openJDEasGray;

    private boolean openPhoneEasGray;

    private boolean openSfEasGray;

    /**
     * This list is null until setTbSegment is called. The setter keeps the caller's list reference
     * and getTbSegment returns that same list, so a change made through either side is seen by
     * both.
     */
    private List<String> tbSegment;

    /**
     * This value is null until set, and no format is checked here.
     */
    private String stationUnit;

    /**
     * This flag has no initializer, so it starts false.
     */
    private boolean openPdaCnAbnormal;

    /**
     * 是否开启云端快递单识别
     */
    private boolean openPdaCNOcr = false;

    /**
     * This flag starts false explicitly, so both it and openPdaCNOcr are off in a fresh instance.
     */
    private boolean openPhoneCnLocalOcr = false;

    /**
     * This filter switch, its SF twin below and openUseEdgeEncrypt are the only booleans
     * initialized to true. So all three are on in a fresh instance.
     */
    private boolean openPdaJDFilter = true;

    private boolean openPdaSFFilter = true;

    /**
     * 手机和PDA进行本地识别超过该阈值(ms)，走云端识别
     */
    private int maxLocalOCRCostTimeThatCanGoCloud = 2000;

    /**
     * This value defaults to 0.8f and is held as a float, while phoneClarityValve is a double. The
     * setter enforces no range.
     */
    private float regionThreshold = 0.8f;

    //边缘计算改造，加密边缘计算
    private boolean openUseEdgeEncrypt = true;

    //边缘计算改造，连接云端
    private boolean openUseEdgeVirtual = false;

    //是否开启图像上传时的清晰度检测
    private boolean openPhoneClarity = false;

    //清晰度阈值， 低于该阈值，不上传云端或本地保存
    private double phoneClarityValve = 0.5;

    //是否开始边缘识别，若是，则上传识别后的缩略图到云端
    private boolean openEdgeExtractName = false;

    //是否是边缘上传的合并识别请求
    private boolean openMergedRecognize = false;

    /**
     * Returns the stored millisecond threshold, which is 2000 unless changed; any value passed to
     * the setter comes back as is.
     */
    public int getMaxLocalOCRCostTimeThatCanGoCloud() {
        return maxLocalOCRCostTimeThatCanGoCloud;
    }

    /**
     * Returns the clarity threshold, 0.5 by default. No comparison against a measured clarity
     * happens in this class.
     */
    public double getPhoneClarityValve() {
        return phoneClarityValve;
    }

    public float getRegionThreshold() {
        return regionThreshold;
    }

    public String getStationUnit() {
        return stationUnit;
    }

    public List<String> getTbSegment() {
        return tbSegment;
    }

    public boolean isOpenCpEasGray() {
        return openCpEasGray;
    }

    public boolean isOpenEdgeExtractName() {
        return openEdgeExtractName;
    }

    public boolean isOpenJDEasGray() {
        return openJDEasGray;
    }

    public boolean isOpenMergedRecognize() {
        return openMergedRecognize;
    }

    public boolean isOpenPdaCNOcr() {
        return openPdaCNOcr;
    }

    public boolean isOpenPdaCnAbnormal() {
        return openPdaCnAbnormal;
    }

    public boolean isOpenPdaJDFilter() {
        return openPdaJDFilter;
    }

    public boolean isOpenPdaSFFilter() {
        return openPdaSFFilter;
    }

    public boolean isOpenPhoneClarity() {
        return openPhoneClarity;
    }

    public boolean isOpenPhoneCnLocalOcr() {
        return openPhoneCnLocalOcr;
    }

    public boolean isOpenPhoneEasGray() {
        return openPhoneEasGray;
    }

    public boolean isOpenSfEasGray() {
        return openSfEasGray;
    }

    public boolean isOpenUseEdgeEncrypt() {
        return openUseEdgeEncrypt;
    }

    public boolean isOpenUseEdgeVirtual() {
        return openUseEdgeVirtual;
    }

    /**
     * Accepts any int, including zero or negative values, because nothing clamps it.
     */
    public void setMaxLocalOCRCostTimeThatCanGoCloud(int maxLocalOCRCostTimeThatCanGoCloud) {
        this.maxLocalOCRCostTimeThatCanGoCloud = maxLocalOCRCostTimeThatCanGoCloud;
    }

    public void setOpenCpEasGray(boolean openCpEasGray) {
        this.openCpEasGray = openCpEasGray;
    }

    public void setOpenEdgeExtractName(boolean openEdgeExtractName) {
        this.openEdgeExtractName = openEdgeExtractName;
    }

    public void setOpenJDEasGray(boolean openJDEasGray) {
        this.openJDEasGray = openJDEasGray;
    }

    public void setOpenMergedRecognize(boolean openMergedRecognize) {
        this.openMergedRecognize = openMergedRecognize;
    }

    public void setOpenPdaCNOcr(boolean openPdaCNOcr) {
        this.openPdaCNOcr = openPdaCNOcr;
    }

    public void setOpenPdaCnAbnormal(boolean openPdaCnAbnormal) {
        this.openPdaCnAbnormal = openPdaCnAbnormal;
    }

    public void setOpenPdaJDFilter(boolean openPdaJDFilter) {
        this.openPdaJDFilter = openPdaJDFilter;
    }

    public void setOpenPdaSFFilter(boolean openPdaSFFilter) {
        this.openPdaSFFilter = openPdaSFFilter;
    }

    public void setOpenPhoneClarity(boolean openPhoneClarity) {
        this.openPhoneClarity = openPhoneClarity;
    }

    public void setOpenPhoneCnLocalOcr(boolean openPhoneCnLocalOcr) {
        this.openPhoneCnLocalOcr = openPhoneCnLocalOcr;
    }

    public void setOpenPhoneEasGray(boolean openPhoneEasGray) {
        this.openPhoneEasGray = openPhoneEasGray;
    }

    public void setOpenSfEasGray(boolean openSfEasGray) {
        this.openSfEasGray = openSfEasGray;
    }

    public void setOpenUseEdgeEncrypt(boolean openUseEdgeEncrypt) {
        this.openUseEdgeEncrypt = openUseEdgeEncrypt;
    }

    public void setOpenUseEdgeVirtual(boolean openUseEdgeVirtual) {
        this.openUseEdgeVirtual = openUseEdgeVirtual;
    }

    /**
     * Stores the threshold unchanged; nothing here keeps it between 0 and 1.
     */
    public void setPhoneClarityValve(double phoneClarityValve) {
        this.phoneClarityValve = phoneClarityValve;
    }

    /**
     * Stores the value unchanged; no range such as 0 to 1 is enforced.
     */
    public void setRegionThreshold(float regionThreshold) {
        this.regionThreshold = regionThreshold;
    }

    public void setStationUnit(String stationUnit) {
        this.stationUnit = stationUnit;
    }

    /**
     * Keeps the given list itself rather than a copy, and accepts null.
     */
    public void setTbSegment(List<String> tbSegment) {
        this.tbSegment = tbSegment;
    }
}
