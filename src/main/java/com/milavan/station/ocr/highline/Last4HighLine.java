/*
 * Fallback rule that takes extension digits from the mobile field and, if the OCR text ends with
 * them, marks everything before them. MobileExtExtraction tries its four patterns in order and
 * returns group 1 of the first one that finds a match. When none matches, it returns the input
 * unchanged, so the whole mobile string is then used as the suffix.
 */
package com.milavan.station.ocr.highline;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析手机尾号类型，如：
 *      手机号[尾号]
 *      手机号(尾号)
 *      手机号-尾号
 *      [尾号]
 */

public class Last4HighLine implements IHighLine {
    
    private final MobileExtExtraction mobileExtExtraction = new MobileExtExtraction();
    
    @Override
    public HighLineResult process(String mobile, String rawText) {
        String last4 = mobileExtExtraction.extraction(mobile);
        if (TextUtils.isEmpty(last4) || TextUtils.isEmpty(rawText)) {
            return HighLineResult.EMPTY;
        }
        if (rawText.endsWith(last4)) {
            // For example, mobile "138****5678[5678]" yields "5678" from the first pattern;
            // rawText "ABC5678" has length 7, so the range is (0, 3).
            return HighLineResult.create(0, rawText.length() - last4.length());
        }
        return HighLineResult.EMPTY;
    }
    
    
    private final static class MobileExtExtraction {
    
        private final List<Pattern> patterns = new ArrayList<>();
    
        MobileExtExtraction() {
            patterns.add(Pattern.compile("\\[(\\d{3,4})\\]"));
            patterns.add(Pattern.compile("[\\[|(](\\d{3,4})[\\]|)|1|】]"));
            patterns.add(Pattern.compile("\\d{9,11}[转|-](\\d{3,4})"));
            patterns.add(Pattern.compile("\\D(\\d{3,4})\\]"));
        }
    
        String extraction(String rawText) {
            if (!TextUtils.isEmpty(rawText)) {
                for (Pattern pattern : patterns) {
                    Matcher matcher = pattern.matcher(rawText);
                    if (matcher.find() && matcher.groupCount() > 0) {
                        return matcher.group(1);
                    }
                }
            }
            // Returns null or empty input as it is; process then treats that as EMPTY.
            return rawText;
        }
    }
    
    
}
