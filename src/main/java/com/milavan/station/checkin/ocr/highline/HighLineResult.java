/*
 * Immutable positions of a highlight span: start is the first highlighted index, and end is the
 * index where the trailing part begins.
 */
package com.milavan.station.checkin.ocr.highline;

public class HighLineResult {

    public static final HighLineResult EMPTY = new HighLineResult(-1, -1);

    private final int start;

    private final int end;

    public HighLineResult(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static HighLineResult create(int start, int end) {
        return new HighLineResult(start, end);
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }
}
