/*
 * Finds the span of a waybill number to highlight from a masked short code by trying several
 * matchers in a fixed order.
 */
package com.milavan.station.checkin.ocr.highline;

import java.util.ArrayList;
import java.util.List;

public class HighLine {

    private final List<IHighLine> processors = new ArrayList<>();


    public HighLine() {
        processors.add(new HighLineProcessor("(1\\d{2,3})([*^_]{2,5})(\\d{3,4})"));//第一种比较常规的
        processors.add(new HighLineProcessor("(1)(\\*|\\^_\\^)(\\d{4})"));
        processors.add(new HighLineProcessor("(1)(\\*|\\^_\\^|\\^){1,5}(\\d{4})"));
        processors.add(new Last4HighLine());
    }

    public HighLineResult process(String shortCode, String waybill) {
        for (IHighLine inner : processors) {
            HighLineResult high = inner.process(shortCode, waybill);
            // The check compares by reference, which works because each matcher returns the shared
            // EMPTY instance on no match; the first hit wins.
            if (high != HighLineResult.EMPTY) {
                return high;
            }
        }
        return HighLineResult.EMPTY;
    }

}
