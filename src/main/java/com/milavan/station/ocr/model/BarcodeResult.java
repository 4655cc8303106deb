/*
 * Holds one barcode decode: the decoded text, an optional type string, the NV21 frame it came from
 * and the raw algorithm results. The factories just forward to the matching constructors, and the
 * three-argument form leaves barcodeType null. @Keep keeps the class and its members out of code
 * shrinking.
 */
package com.milavan.station.ocr.model;

import androidx.annotation.Keep;

import com.milavan.cnalgorithm.model.AlgoResult;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 二维码识别结果
 */
@Keep
public class BarcodeResult implements Serializable {
    private boolean isStaticFrame;
    private String barcode;
    private String barcodeType;
    private NV21Frame frame;
    private List<AlgoResult> rawResult;

    public static BarcodeResult create(String barcode, NV21Frame frame, List<AlgoResult> rawResult) {
        return new BarcodeResult(barcode, frame, rawResult);
    }

    public static BarcodeResult create(String barcode, String barcodeType, NV21Frame frame, List<AlgoResult> rawResult) {
        return new BarcodeResult(barcode, barcodeType, frame, rawResult);
    }

    public BarcodeResult(){}
    
    public BarcodeResult(String barcode, NV21Frame frame, List<AlgoResult> rawResult) {
        this.barcode = barcode;
        this.frame = frame;
        this.rawResult = rawResult;
    }
    
    public BarcodeResult(String barcode, String barcodeType, NV21Frame frame, List<AlgoResult> rawResult) {
        this.barcode = barcode;
        this.barcodeType = barcodeType;
        this.frame = frame;
        this.rawResult = rawResult;
    }

    public BarcodeResult(String barcode) {
        this.barcode = barcode;
    }




    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeType() {
        return barcodeType;
    }

    /**
     * A one-way flag with no method to clear it, so a result marked as static stays marked.
     */
    public void setStaticFrame() {
        this.isStaticFrame = true;
    }

    public boolean isStaticFrame() {
        return isStaticFrame;
    }


    public NV21Frame getFrame() {
        return frame;
    }

    public List<AlgoResult> getRawResult() {
        return rawResult;
    }
}
