/*
 * Collects telephone extension numbers from OCR words, using a switch and a regex read from
 * OCRConfigUtility when the object is built. Capture group 1 of each first match goes into a set,
 * so repeated extensions count once.
 */
package com.milavan.station.ocr.util;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileExtUtils {

    private Pattern pattern = null;
    private final boolean extractMobileExt;
    private final Set<String> mobileExtResult;

    /**
     * If the configured pattern fails to compile, pattern stays null and extractMobileExt silently
     * does nothing.
     */
    public MobileExtUtils() {
        extractMobileExt = OCRConfigUtility.isExtractMobileExt();
        try {
            pattern = Pattern.compile(OCRConfigUtility.getExtractMobileExtPattern());
        } catch (Exception ignore) {
        }
        mobileExtResult = new HashSet<>();
    }

    /**
     * Only the first match in each word is taken, and the pattern needs a capture group 1. Any
     * error, such as a null word, is swallowed.
     */
    public void extractMobileExt(String word) {
        try {
            if (extractMobileExt && pattern != null) {
                Matcher m = pattern.matcher(word);
                if (m.find()) {
                    mobileExtResult.add(m.group(1));
                }
            }
        } catch (Exception ignore) {
        }
    }

    public Set<String> getMobileExtResult() {
        return mobileExtResult;
    }
}
