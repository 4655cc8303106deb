/*
 * Describes which receivers to remove for a mail number and which filter rule (word position or
 * word image quality) chose them.
 */
package com.milavan.station.checkin.ocr.event;

import com.milavan.station.ocr.model.OCRReceiver;

import java.util.List;

public class OCRFilterResultEvent {

    public enum Type {
        FILTER_BY_WORD_POSITION, /* 按文字位置过滤收件人 */
        FILTER_BY_WORD_IMAGE_QUALITY /* 按文字图片质量过滤收件人 */
    }

    /**
     * All three fields start null and are only filled through the setters.
     */
    private String mailNO;
    // 需要去掉的收件人
    private List<OCRReceiver> removeRecs;
    // 过滤类型
    private Type type;

    public String getMailNO() {
        return mailNO;
    }


    public List<OCRReceiver> getRemoveRecs() {
        return removeRecs;
    }

    public Type getType() {
        return type;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }


    public void setRemoveRecs(List<OCRReceiver> removeRecs) {
        this.removeRecs = removeRecs;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
