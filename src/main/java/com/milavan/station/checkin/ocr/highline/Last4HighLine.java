/*
 * Fallback highlighter: takes the trailing 3 to 4 digits from the short code and, when the waybill
 * ends with them, highlights everything before them.
 */
package com.milavan.station.checkin.ocr.highline;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Last4HighLine implements IHighLine {

    private final MobileExtExtraction mobileExtExtraction;

    public Last4HighLine() {
        mobileExtExtraction = new MobileExtExtraction();
    }

    @Override
    public HighLineResult process(String shortCode, String waybill) {
        String mobile = mobileExtExtraction.extraction(shortCode);
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(waybill)) {
            return HighLineResult.EMPTY;
        }
        if (waybill.endsWith(mobile)) {
            // Example: "[5678]" extracts "5678". Waybill "12300005678" ends with it, giving (0, 11
            // - 4) = (0, 7).
            return HighLineResult.create(0, waybill.length() - mobile.length());
        } else {
            return HighLineResult.EMPTY;
        }
    }


    private static final class MobileExtExtraction {

        private final List<Pattern> patterns = new ArrayList<>();

        MobileExtExtraction() {
            patterns.add(Pattern.compile("\\[(\\d{3,4})\\]"));
            patterns.add(Pattern.compile("[\\[|(](\\d{3,4})[\\]|)|1|】]"));
            patterns.add(Pattern.compile("\\d{9,11}[转|-](\\d{3,4})"));
            patterns.add(Pattern.compile("\\D(\\d{3,4})\\]"));
        }

        /**
         * 从手机号码或者手机短号中提取末尾3-4位数字
         */
        String extraction(String shortCode) {
            if (!TextUtils.isEmpty(shortCode)) {
                for (Pattern pattern : patterns) {
                    Matcher matcher = pattern.matcher(shortCode);
                    if (matcher.find() && matcher.groupCount() > 0) {
                        shortCode = matcher.group(1);
                        break;
                    }
                }
            }
            return shortCode;
        }

    }

}
