/*
 * Static string checks and transforms for scanned or typed input: deciding whether a scanned value
 * may fill a mail number field, pulling out and testing digits, matching mobile numbers, colouring
 * regex matches and removing whitespace. canFillInMailNOInput takes its patterns and minimum
 * length from the OCR configuration, so its answer changes with that config.
 */
package com.milavan.station.utils;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.milavan.station.ocr.util.OCRConfigUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static final String EMPTY = "";

    public static boolean canFillInMailNOInput(String mailNO) {
        // Checks run in order: empty gives false, filtering off gives true, any "http" gives
        // false, a shelf-code match gives true, and otherwise both the mail number pattern and the
        // minimum length must hold. Any exception, such as a bad pattern in the config, lets the
        // input through as valid.
        boolean valid = false;
        try {
            if (mailNO == null || mailNO.length() == 0) {
                return valid;
            }
            if (!OCRConfigUtility.filterMailNO()) { // 没有任何过滤
                return true;
            }

            // 通用逻辑包括配置项逻辑
            if (mailNO.contains("http")) {
                return false;
            }
            if (mailNO.matches(OCRConfigUtility.getShelfCodePattern())) {
                return true;
            }
            String mailNoPattern = OCRConfigUtility.getMailNOPattern();
            int mailNoMinLen = OCRConfigUtility.getMailNOMinLen();

            boolean bMailNo = mailNO.matches(mailNoPattern);
            boolean bMailNOValid = mailNO.length() >= mailNoMinLen;

            valid = bMailNo && bMailNOValid;
        } catch (Exception t) {
            valid = true;
        }
        return valid;
    }

    /**
     * Keeps only ASCII 0-9, so "A1-2 b3" gives "123"; null or empty input is returned as it is.
     */
    public static String getNumbers(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        StringBuilder builder = new StringBuilder();
        int size = content.length();
        for (int i = 0; i < size; i++) {
            char temp = content.charAt(i);
            if (temp >= '0' && temp <= '9') {
                builder.append(temp);
            }
        }
        return builder.toString();
    }

    /**
     * Scans from the end and stops at the first digit; Character.isDigit also accepts digits
     * outside ASCII.
     */
    public static boolean hasNumeric(String str) {
        for (int i = str.length(); --i >= 0;) {
            int chr = str.charAt(i);
            if (Character.isDigit(chr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each match of each pattern gets its own colour span. The builder is created before any
     * pattern compiles, so a bad pattern is printed and the text comes back with the spans added
     * so far instead of the exception reaching the caller.
     */
    public static @NonNull
    SpannableStringBuilder highlight(@NonNull String text, @NonNull String[] regexs,
                                            int color) throws Exception {
        SpannableStringBuilder b = null;
        try {
            b = new SpannableStringBuilder(text);
            for (int i = 0; i < regexs.length; i++) {
                Pattern p = Pattern.compile(regexs[i]);
                Matcher m = p.matcher(text);
                while (m.find()) {
                    b.setSpan(new ForegroundColorSpan(color), m.start(), m.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception tr) {
            tr.printStackTrace();
        }
        return b;
    }

    public static boolean isMobileRegEx(String phone) {
        // Eleven digits starting 13, 14, 15, 17, 18 or 19; after 15 the third digit may be any
        // digit but 4, so "15512345678" passes and "15412345678" fails.
        Pattern p = Pattern.compile("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static boolean isNumeric(String str) {
        // An empty string returns true because the loop never runs.
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The pattern also matches the empty string, and those matches are replaced by
            // nothing, so the net effect is removing all whitespace: "a b\tc" gives "abc". null
            // gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

}
