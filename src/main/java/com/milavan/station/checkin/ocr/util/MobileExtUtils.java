/*
 * Gathers phone extensions from text lines into a set, using a regex and an enable flag taken from
 * the OCR configuration when the instance is built.
 */
package com.milavan.station.checkin.ocr.util;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileExtUtils {
    private final boolean extractMobileExt = OCRConfigUtility.isExtractMobileExt();
    private Pattern pattern;//用正则表达式
    private final Set<String> mobileExtResult;

    public MobileExtUtils() {
        // If the configured pattern fails to compile, pattern stays null and extraction is
        // silently off for this instance.
        try {
            this.pattern = Pattern.compile(OCRConfigUtility.getExtractMobileExtPattern());
        } catch (Exception e) {
        }
        this.mobileExtResult = new HashSet<>();
    }

    public void extractMobileExt(String source) {
        try {
            if (extractMobileExt && pattern != null) {
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    // Only group 1 of the first match on each line is kept, and the set drops
                    // repeats.
                    String mobileExt = matcher.group(1);
                    mobileExtResult.add(mobileExt);
                }
            }
        } catch (Exception e) {
        }
    }

    public Set<String> getMobileExtResult() {
        return this.mobileExtResult;
    }

}
