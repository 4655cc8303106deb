/*
 * Finds and splits size placeholders at the start of text, written as SC or SL, then digits, then
 * a hyphen. The get*Placeholder methods return the whole prefix, such as "SC12-". The
 * getScaleFrom* methods take such a prefix and return what lies between the letters and the final
 * hyphen, such as "12". All four return an empty string when nothing matches.
 */
package com.milavan.lib.bleprint.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字号占位符工具
 */
public class PlaceholderUtil {

    public static String getSCPlaceholder(String content) {
        // The lazy digit group still has to reach the hyphen, so "SC12-abc" gives "SC12-", while
        // "SC-abc" or "SC1a-" gives "". A null content throws from matcher(), which runs before
        // the try.
        Pattern p = Pattern.compile("^SC(\\d+?)-");
        Matcher m = p.matcher(content);
        try {
            if (m.find()) {
                return m.group(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSLPlaceholder(String content) {
        Pattern p = Pattern.compile("^SL(\\d+?)-");
        Matcher m = p.matcher(content);
        try {
            if (m.find()) {
                return m.group(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getScaleFromSCPlaceHolder(String placeHolder) {
        // The $ anchor means the whole input must be one placeholder: "SC12-" gives "12", but
        // "SC12-abc" gives "". Any characters are accepted between SC and the last hyphen, so
        // "SCab-" gives "ab".
        Pattern p = Pattern.compile("^SC(.+?)-$");
        Matcher m = p.matcher(placeHolder);
        try {
            if (m.find()) {
                return m.group(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getScaleFromSLPlaceHolder(String placeHolder) {
        Pattern p = Pattern.compile("^SL(.+?)-$");
        Matcher m = p.matcher(placeHolder);
        try {
            if (m.find()) {
                return m.group(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isContainSCPlaceholder(String content) {
        // matches() has to cover the whole string, and the trailing .* lets it. "SC12-" and
        // "SC12-text" return true, and "xSC12-" returns false. Because . does not match line
        // terminators, text with a newline after the prefix returns false.
        return content.matches("^SC(\\d+?)-.*$");
    }

    public static boolean isContainSLPlaceholder(String content) {
        return content.matches("^SL(\\d+?)-.*$");
    }
}
