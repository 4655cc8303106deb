/*
 * Carries switches and tuning numbers returned by the gray-config call and wrapped by
 * MtopMilavanStationWayBillAesOcrGrayResponse. Each field has a plain getter and setter with no
 * checks, so any value set is returned as is. Field initializers give the starting values: most
 * switches start false, while openUseEdgeEncrypt, openPdaSFFilter and openPdaJDFilter start true,
 * and the three numeric fields start at 2000, 0.5 and 0.8.
 */
package com.milavan.station.mtop.business.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationWayBillAesOcrGrayData implements IMTOPDataObject {
    /**
     * The explicit false matches Java's default for a boolean field.
     */
    private boolean openPdaCNOcr = false;

    private boolean openPhoneCnLocalOcr = false;

    /**
     * Starts at 2000 and setMaxLocalOCRCostTimeThatCanGoCloud accepts any int, including zero or
     * negative values, unchanged.
     */
    private int maxLocalOCRCostTimeThatCanGoCloud = 2000;

    /**
     * One of three switches that start true, so a new instance reports it on until
     * setOpenUseEdgeEncrypt(false) is called.
     */
    private boolean openUseEdgeEncrypt = true;

    private boolean openUseEdgeVirtual = false;

    /**
     * This and the next three flags have no initializer and read false until set.
     */
    private boolean openJDEasGray;

    private boolean openSfEasGray;

    private boolean openCpEasGray;

    private boolean openPhoneEasGray;

    private boolean openPhoneClarity = false;

    private boolean openCnCalibrateMigrate = false;

    /**
     * Starts at 0.5 and the setter performs no range check, so, for example, 1.5 is stored and
     * returned as 1.5.
     */
    private double phoneClarityValve = 0.5;

    /**
     * A float starting at 0.8f, while phoneClarityValve is a double; callers comparing the two
     * work across both types.
     */
    private float regionThreshold = 0.8f;

    private boolean openPdaCnAbnormal;

    /**
     * Starts true, like openPdaJDFilter below, so a new instance has both filters on.
     */
    private boolean openPdaSFFilter = true;

    private boolean openPdaJDFilter = true;

    public double getPhoneClarityValve() {
        return phoneClarityValve;
    }

    public float getRegionThreshold() {
        return regionThreshold;
    }

    public int getMaxLocalOCRCostTimeThatCanGoCloud() {
        return maxLocalOCRCostTimeThatCanGoCloud;
    }

    public boolean isOpenPdaCNOcr() {
        return openPdaCNOcr;
    }

    public boolean isOpenCnCalibrateMigrate() {
        return openCnCalibrateMigrate;
    }

    public boolean isOpenCpEasGray() {
        return openCpEasGray;
    }

    public boolean isOpenJDEasGray() {
        return openJDEasGray;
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
     * Overwrites the 2000 initializer with whatever value is passed.
     */
    public void setMaxLocalOCRCostTimeThatCanGoCloud(int maxLocalOCRCostTimeThatCanGoCloud) {
        this.maxLocalOCRCostTimeThatCanGoCloud = maxLocalOCRCostTimeThatCanGoCloud;
    }

    public void setOpenCnCalibrateMigrate(boolean openCnCalibrateMigrate) {
        this.openCnCalibrateMigrate = openCnCalibrateMigrate;
    }

    public void setOpenCpEasGray(boolean openCpEasGray) {
        this.openCpEasGray = openCpEasGray;
    }

    public void setOpenJDEasGray(boolean openJDEasGray) {
        this.openJDEasGray = openJDEasGray;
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
     * Replaces the 0.5 default without any bounds check.
     */
    public void setPhoneClarityValve(double phoneClarityValve) {
        this.phoneClarityValve = phoneClarityValve;
    }

    /**
     * Replaces the 0.8f default without any bounds check.
     */
    public void setRegionThreshold(float regionThreshold) {
        this.regionThreshold = regionThreshold;
    }
}
