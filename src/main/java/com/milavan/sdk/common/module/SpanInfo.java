/*
 * Mutable holder for one colored span; the constructor and setters store values as given, with no
 * check that the start lies before the end.
 */
package com.milavan.sdk.common.module;

/**
 * One colored stretch of a rich text: [startIndex, endIndex) drawn in color.
 */
public class SpanInfo {
    private int startIndex;
    /**
     * Exclusive end: a span over characters 2 to 4 has startIndex 2 and endIndex 5.
     */
    private int endIndex;
    private int color;

    public SpanInfo(int startIndex, int endIndex, int color) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.color = color;
    }

    public int getStartIndex() { return startIndex; }
    public void setStartIndex(int startIndex) { this.startIndex = startIndex; }
    public int getEndIndex() { return endIndex; }
    public void setEndIndex(int endIndex) { this.endIndex = endIndex; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
}
