package com.milavan.station.ocr.event;

import com.milavan.station.ocr.model.OCRReceiver;

import java.util.List;

public class OCRExtractionResultEvent {

    // 单号
    private String mailNO;

    // ocr 的基本结果
    private String ocrResult;

    // 收件人信息
    private List<OCRReceiver> receivers;

    // 是否后台帧扫描
    private boolean isBackupFrame;

    /**
     * Public and outside the getter and setter pairs. It stays null until assigned directly, just
     * as source stays 0.
     */
    public String traceId;

    public int source;

    /**
     * Only the mail number and receivers are set here. ocrResult stays null and isBackupFrame
     * false until their setters run.
     */
    public OCRExtractionResultEvent(String mailNO, List<OCRReceiver> receivers) {
        this.mailNO = mailNO;
        this.receivers = receivers;
    }

    public String getMailNO() {
        return mailNO;
    }

    public String getOcrResult() {
        return ocrResult;
    }

    public List<OCRReceiver> getReceivers() {
        return receivers;
    }

    public boolean isBackupFrame() {
        return isBackupFrame;
    }

    public void setBackupFrame(boolean backupFrame) {
        isBackupFrame = backupFrame;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }

    public void setOcrResult(String ocrResult) {
        this.ocrResult = ocrResult;
    }

    public void setReceivers(List<OCRReceiver> receivers) {
        this.receivers = receivers;
    }
}
