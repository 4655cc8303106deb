/*
 * Holds a rotatable barcode's settings as plain mutable state: the encoded value, the BarcodeType2
 * symbology, a RatioMode, a primary string, and flags and numbers for hex input, hidden text,
 * mode, error correction and symbol size. It adds no layout or drawing logic beyond
 * RotationElement. Each field has a default here, so a barcode with no setter calls is code128,
 * uses ignoreRatio, has hideText true, isHex false and an empty value and primary.
 */
package com.milavan.print.core.template.base.element;

import com.milavan.print.core.template.base.enums.BarcodeType2;
import com.milavan.print.core.template.base.enums.RatioMode;

public class Barcode extends RotationElement {

    String value = "";

    public int getErrorCorrection() {
        return errorCorrection;
    }

    public int getMode() {
        return mode;
    }

    public String getPrimary() {
        return primary;
    }

    public RatioMode getRatioMode() {
        return ratioMode;
    }

    public int getSymbolSize() {
        return symbolSize;
    }

    public BarcodeType2 getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isHex() {
        return isHex;
    }

    public boolean isHideText() {
        return hideText;
    }

    public void setErrorCorrection(int errorCorrection) {
        this.errorCorrection = errorCorrection;
    }

    public void setHex(boolean hex) {
        isHex = hex;
    }

    public void setHideText(boolean hideText) {
        this.hideText = hideText;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setRatioMode(RatioMode ratioMode) {
        this.ratioMode = ratioMode;
    }

    public void setSymbolSize(int symbolSize) {
        this.symbolSize = symbolSize;
    }

    public void setType(BarcodeType2 type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Element.init hands every declared field of the class chain, these included, to the style's
     * injectValue, so they can be bound from a style as well as through the setters; mode,
     * errorCorrection and symbolSize stay at -1 until one of those assigns them.
     */
    RatioMode ratioMode = RatioMode.ignoreRatio;
    BarcodeType2 type = BarcodeType2.code128;
    int mode = -1;
    String primary = "";
    boolean hideText = true;
    int errorCorrection = -1;
    int symbolSize = -1;
    boolean isHex = false;
}
