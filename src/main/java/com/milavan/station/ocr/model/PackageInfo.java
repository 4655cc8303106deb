/*
 * Holds one scanned package: its mail number, receivers, an OcrResult, several booleans, and
 * receiver and company details. Every setter stores the reference it is given, and every getter
 * returns the stored reference. Nothing links the receivers field to ocrResult.getReceivers(), so
 * a change to one leaves the other as it was.
 */
package com.milavan.station.ocr.model;

import com.milavan.station.ocr.engine.AntImageOCREngine;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 包裹信息：运单号、识别出的收件人与识别结果，以及入库相关开关
 */
public class PackageInfo implements Serializable {
    private String mailNo;
    /**
     * This list is a field of its own and is not the list inside ocrResult; the two can differ.
     */
    private List<OCRReceiver> receivers;
    /**
     * Null until setOcrResult is called; its booleans are not copied into this object's booleans
     * of the same names.
     */
    private OcrResult ocrResult;
    private boolean canSubSendMsg;
    private boolean supportEncryptCheckin;
    private boolean supportFoldShow;
    private boolean freshItem;
    private boolean hasAuth;
    private String lightBarCode;
    private String receiverMobile;
    private String companyName;
    private String companyCode;
    private String companyId;
    /**
     * Because this field is transient, Java serialization skips it, so a copy rebuilt from the
     * serialized form has null here even when the sender had a value.
     */
    private transient AntImageOCREngine.Result localOCRResult;

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public List<OCRReceiver> getReceivers() {
        return receivers;
    }

    /**
     * Replaces only this list; ocrResult and its receivers stay as they were.
     */
    public void setReceivers(List<OCRReceiver> receivers) {
        this.receivers = receivers;
    }

    public OcrResult getOcrResult() {
        return ocrResult;
    }

    public void setOcrResult(OcrResult ocrResult) {
        this.ocrResult = ocrResult;
    }

    public boolean isCanSubSendMsg() {
        return canSubSendMsg;
    }

    public void setCanSubSendMsg(boolean canSubSendMsg) {
        this.canSubSendMsg = canSubSendMsg;
    }

    public boolean isSupportEncryptCheckin() {
        return supportEncryptCheckin;
    }

    public void setSupportEncryptCheckin(boolean supportEncryptCheckin) {
        this.supportEncryptCheckin = supportEncryptCheckin;
    }

    public boolean isSupportFoldShow() {
        return supportFoldShow;
    }

    public void setSupportFoldShow(boolean supportFoldShow) {
        this.supportFoldShow = supportFoldShow;
    }

    public boolean isFreshItem() {
        return freshItem;
    }

    public void setFreshItem(boolean freshItem) {
        this.freshItem = freshItem;
    }

    public boolean isHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getLightBarCode() {
        return lightBarCode;
    }

    public void setLightBarCode(String lightBarCode) {
        this.lightBarCode = lightBarCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public AntImageOCREngine.Result getLocalOCRResult() {
        return localOCRResult;
    }

    public void setLocalOCRResult(AntImageOCREngine.Result localOCRResult) {
        this.localOCRResult = localOCRResult;
    }
}
