/*
 * Matches a masked phone number against a regex whose group 1 is the visible head and group 3 the
 * visible tail, then returns the span between those two parts in the OCR text.
 */
package com.milavan.station.ocr.highline;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighLineProcessor implements IHighLine {
    
    private final Pattern pattern;
    
    public HighLineProcessor(String regExp) {
        pattern = Pattern.compile(regExp);
    }
    
    /**
     * 匹配规则：在 rawText 中定位 group(1) 与 group(3) 之间的区间
     */
    @Override
    public HighLineResult process(String phoneNumber, String rawText) {
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(rawText)) {
            return HighLineResult.EMPTY;
        }
        Matcher matcher = pattern.matcher(phoneNumber);
        // matches() requires the whole number to fit the pattern; group 2, the mask, is not used.
        if (matcher.matches() && matcher.groupCount() >= 3) {
            String letf = matcher.group(1);//group从正则()开始
            String right = matcher.group(3);
            if (rawText.contains(letf) && rawText.contains(right)) {
                // Uses first occurrences. For example, phone "138****5678" gives "138" and "5678";
                // in rawText "tel 13812345678" start is 4+3=7 and end is 11, so the range covers
                // "1234". If the tail appears before the head ends, end is not greater than start
                // and EMPTY is returned.
                int start = rawText.indexOf(letf) + letf.length();
                int end = rawText.indexOf(right);
                if (end > start) {
                    return HighLineResult.create(start, end);
                }
            }
        }
        return HighLineResult.EMPTY;
    }
}
