/*
 * Runs a fixed, ordered list of highlight rules over a phone number and OCR text, and returns the
 * first range any rule finds, or the shared EMPTY result when none does.
 */
package com.milavan.station.ocr.highline;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持的高亮规则list
 */

public class HighLine {
    
    private final List<IHighLine> processors = new ArrayList<>();
    
    public HighLine() {
        this.processors.add(new HighLineProcessor("(1\\d{2,3})([*^_]{2,5})(\\d{3,4})"));
        this.processors.add(new HighLineProcessor("(1)(\\*|\\^_\\^)(\\d{4})"));
        this.processors.add(new HighLineProcessor("(1)(\\*|\\^_\\^|\\^){1,5}(\\d{4})"));
        this.processors.add(new Last4HighLine());
    }
    
    public HighLineResult process(String phone, String rawText) {
        for (IHighLine processor : processors) {
            HighLineResult result = processor.process(phone, rawText);
            // The shown rules return the shared EMPTY instance on failure, so identity comparison
            // is enough; list order decides which rule wins.
            if (result != HighLineResult.EMPTY) {
                return result;
            }
        }
        return HighLineResult.EMPTY;
    }
}
