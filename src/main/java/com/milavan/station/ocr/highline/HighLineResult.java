/*
 * Immutable start/end pair for a text range; EMPTY, at -1,-1, means no rule matched and is
 * compared by identity in HighLine.
 */
package com.milavan.station.ocr.highline;

public class HighLineResult {
    
    private final int start;
    private final int end;
    
    public static final HighLineResult EMPTY = new HighLineResult(-1, -1);
    
    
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
