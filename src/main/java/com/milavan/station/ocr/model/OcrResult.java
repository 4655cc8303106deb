/*
 * Holds a serializable recognition result: a list of receivers, two string maps and four booleans.
 * The constructors fill only the list and the maps, and the booleans stay false until their
 * setters run. Getters hand back the stored references, so a caller who changes a returned list or
 * map changes this result too.
 */
package com.milavan.station.ocr.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Description : 云端识别/校准后的面单结果：收件人、扩展特征与寄件人（转寄）信息，以及入库相关开关
 */
public class OcrResult implements Serializable {
    private List<OCRReceiver> receivers;
    /**
     * Extra features keyed by name; it is null after the no-arg constructor until setExtFeature is
     * called.
     */
    private Map<String, String> extFeature;
    /**
     * Only the three-argument constructor or setTransferInfo fills this; otherwise it stays null.
     */
    private Map<String, String> transferInfo;
    private boolean canSubSendMsg;
    private boolean supportEncryptCheckin;
    private boolean supportFoldShow;
    private boolean freshItem;

    public OcrResult() {
    }

    /**
     * This constructor leaves transferInfo null and every flag false.
     */
    public OcrResult(List<OCRReceiver> receivers, Map<String, String> extFeature) {
        this.receivers = receivers;
        this.extFeature = extFeature;
    }

    public OcrResult(List<OCRReceiver> receivers, Map<String, String> extFeature, Map<String, String> transferInfo) {
        this.receivers = receivers;
        this.extFeature = extFeature;
        this.transferInfo = transferInfo;
    }

    public List<OCRReceiver> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<OCRReceiver> receivers) {
        this.receivers = receivers;
    }

    public Map<String, String> getExtFeature() {
        return extFeature;
    }

    public void setExtFeature(Map<String, String> extFeature) {
        this.extFeature = extFeature;
    }

    public Map<String, String> getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(Map<String, String> transferInfo) {
        this.transferInfo = transferInfo;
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
}
