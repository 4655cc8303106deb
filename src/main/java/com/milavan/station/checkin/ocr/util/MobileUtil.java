/*
 * Finds phone numbers in OCR text lines using patterns from the OCR configuration.
 * extractReceivers turns each distinct 11-character match into a receiver record, and
 * filterMobileIsEmpty tells whether any full or masked number appears. The two is-checks test a
 * single string. Every method compiles its pattern again on each call and keeps no state between
 * calls.
 */
package com.milavan.station.checkin.ocr.util;

import android.text.TextUtils;

import com.milavan.station.ocr.model.OCRReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileUtil {

    public static List<OCRReceiver> extractReceivers(List<String> inputLines, int mobileRecognizeType) {
        // Null or empty input yields null, whereas input with no numbers yields an empty list.
        if (inputLines == null || inputLines.isEmpty()) {
            return null;
        }

        List<OCRReceiver> listResult = new ArrayList<>();
        Set<String> mobileSet = new HashSet<>();
        Pattern mPattern = Pattern.compile(OCRConfigUtility.getMobilePattern());
        MobileExtUtils mobileExtUtils = new MobileExtUtils();
        for (String line : inputLines) {
            if (TextUtils.isEmpty(line))
                continue;

            // Lines shorter than 11 characters cannot hold a full number, so the regex is skipped,
            // but such a line may still supply an extension below.
            if (line.length() >= 11) {
                Matcher matcher = mPattern.matcher(line);
                while (matcher.find()) {
                    String mobile = matcher.group();
                    // A number already seen on an earlier line is not added again, so the first
                    // line it appears on becomes its source word.
                    if (mobile.length() == 11 && !mobileSet.contains(mobile)) {
                        mobileSet.add(mobile);
                        OCRReceiver receiver = new OCRReceiver();
                        receiver.setReceiverMobile(mobile);
                        receiver.setSourceWord(line);
                        receiver.setMobileRecognizeType(mobileRecognizeType);
                        receiver.setTag("新用户");
                        listResult.add(receiver);
                    }
                }
            }

            // Extension extraction is tried only on lines holding both brackets, whatever their
            // length.
            if (line.contains("[") && line.contains("]")) {
                mobileExtUtils.extractMobileExt(line);
            }
        }

        try {
            Set<String> mobileExtResult = mobileExtUtils.getMobileExtResult();
            // The extension is applied only when exactly one distinct extension was found across
            // all lines. For example, two lines giving different extensions leave every receiver
            // without one.
            if (mobileExtResult.size() == 1) {
                String mobileExt = mobileExtResult.iterator().next();
                for (OCRReceiver receiver : listResult) {
                    receiver.setMobileExt(mobileExt);
                    receiver.setMobileExtInputType(1);
                }
            }
        } catch (Exception e) {
        }

        return listResult;
    }

    /*
     * 判断文本中是否未识别出手机号（含脱敏号码）
     */
    public static boolean filterMobileIsEmpty(List<String> inputLines) {
        if (inputLines == null || inputLines.isEmpty()) {
            return true;
        }

        Set<String> mobileSet = new HashSet<>();
        Pattern mPattern = Pattern.compile(OCRConfigUtility.getMobilePattern());
        Pattern mDesensitizedPattern = Pattern.compile(OCRConfigUtility.getDesensitizedMobilePattern());
        String mobile;

        for (String line : inputLines) {
            if (TextUtils.isEmpty(line))
                continue;

            if (line.length() >= 11) {
                Matcher matcher = mPattern.matcher(line);
                while (matcher.find()) {
                    mobile = matcher.group();
                    if (mobile.length() == 11) {
                        mobileSet.add(mobile);
                    }
                }
            }

            // Masked numbers count only on lines of at least 8 characters that contain an
            // asterisk, and only for matches 8 to 11 characters long. A 7-character masked match,
            // for example, is ignored.
            if (line.length() >= 8 && line.contains("*")) {
                Matcher desensitizedMatcher = mDesensitizedPattern.matcher(line);
                while (desensitizedMatcher.find()) {
                    mobile = desensitizedMatcher.group();
                    if (mobile.length() <= 11 && mobile.length() >= 8) {
                        mobileSet.add(mobile);
                    }
                }
            }
        }

        return mobileSet.isEmpty();
    }

    /**
     * find searches anywhere in the string, so any text containing a match returns true. A pattern
     * that fails to compile gives false.
     */
    public static boolean isDesensitizedMobile(String mobile) {
        if (TextUtils.isEmpty(mobile))
            return false;

        try {
            Pattern p = Pattern.compile(OCRConfigUtility.getDesensitizedMobilePattern());
            Matcher m = p.matcher(mobile);
            if (m.find()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * This is the same search as the check above, but with the full-number pattern.
     */
    public static boolean isMobile(String mobile) {
        if (TextUtils.isEmpty(mobile))
            return false;

        try {
            Pattern p = Pattern.compile(OCRConfigUtility.getMobilePattern());
            Matcher m = p.matcher(mobile);
            if (m.find()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
