/*
 * Reports the receivers filtered out for one mail number, together with the filter type that
 * removed them; all fields start null until set.
 */
package com.milavan.station.ocr.event;

import com.milavan.station.ocr.model.OCRReceiver;

import java.util.List;

public class OCRFilterResultEvent {


    public static enum Type { //过滤结果的过滤类型
        FILTER_BY_WORD_POSITION, FILTER_BY_WORD_IMAGE_QUALITY
    }

    private String mailNO;
    //过滤类型
    private Type type;
    //过滤掉的候选项
    private List<OCRReceiver> removeRecs;

    public String getMailNO() {
        return mailNO;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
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
