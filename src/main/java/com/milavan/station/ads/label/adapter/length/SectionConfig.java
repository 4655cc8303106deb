package com.milavan.station.ads.label.adapter.length;

import java.io.Serializable;

/**
 * One band of reported print lengths: a length in [min, max] counts as the label length
 * printLength.
 */
public class SectionConfig implements Serializable {
    private int min;
    private int max;
    private int printLength;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getPrintLength() {
        return printLength;
    }

    public void setPrintLength(int printLength) {
        this.printLength = printLength;
    }

    public boolean contains(int length) {
        return length >= min && length <= max;
    }
}
