/*
 * Keeps the latest OCR result of the normal flow along with its timestamp and two markers: a QOcr
 * flag, and whether the result arrived after the mail number was queried. setResult overwrites all
 * four at once. reset sets the result, timestamp and QOcr flag to null, 0 and false, but leaves
 * afterQueryMailNo as it was.
 */
package com.milavan.station.ocr.model;

import com.dalsania.cnocr.model.OCRResult;

import java.io.Serializable;

/**
 * Description : 普通流程中保存 OCR 结果的 model 类
 */
public class StreamOCRResult implements Serializable {

    private OCRResult ocrResult;    // OCR 结果
    private long timestamp;         // OCR 结果时间戳

    private boolean isQOcr;

    /**
     * 是否相关结果在获取运单号之后才获取到
     */
    private boolean afterQueryMailNo;

    public OCRResult getOcrResult() {
        return ocrResult;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isQOcr(){
        return isQOcr;
    }

    public boolean isAfterQueryMailNo() {
        return afterQueryMailNo;
    }

    public void reset(){
        this.ocrResult = null;
        this.timestamp = 0;
        this.isQOcr = false;
    }

    public void setResult(OCRResult ocrResult, long timestamp, boolean isQOcr, boolean afterQueryMailNo){
        this.ocrResult = ocrResult;
        this.timestamp = timestamp;
        this.isQOcr = isQOcr;
        this.afterQueryMailNo = afterQueryMailNo;
    }
}
