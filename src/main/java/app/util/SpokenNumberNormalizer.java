/*
 * Cleans up speech-recognized text for parcel-code entry. normalizeSpokenText turns "." into "点"
 * when the text has date words. It then applies fixed substitutions, masks certain words with
 * asterisks, maps two leading carrier names to letter codes, and removes whitespace. Last,
 * extractContextSegments takes the three characters on each side of every "点", and
 * convertSpokenDigit rewrites those segments that read as spoken numbers.
 */
package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SpokenNumberNormalizer {

    // 取每个"点"前后各三个字符
    public static List<String> extractContextSegments(String output) {
        List<String> list = new ArrayList<>();
        int startIndex = 0;
        List<Integer> ipos = new ArrayList<>();
        // Each match advances the search by one, so consecutive "点" characters are all recorded.
        while ((startIndex = output.indexOf("点", startIndex)) != -1) {
            ipos.add(startIndex);
            startIndex++;
        }

        for (Integer it : ipos) {
            // A side shorter than three characters is skipped. For "A310点105", "点" is at index 4,
            // which gives "310" and "105".
            if (it >= 3)
                list.add(output.substring(it - 3, it));
            if (it + 4 <= output.length()) {
                list.add(output.substring(it + 1, it + 4));
            }
        }
        return list;
    }

    /**
     * The input must not be null: only the first block checks for emptiness, and the first replace
     * after it needs a string.
     */
    public static String normalizeSpokenText(String rawVoiceInput) {
        String recognized = rawVoiceInput;
        if (!TextUtils.isEmpty(recognized)) {
            // Date words such as today, yesterday, year, month and day mark "." as spoken
            // separators. They are turned into "点" so the segment step below handles them.
            if (recognized.contains("今天")
                    || recognized.contains("昨天")
                    || recognized.contains("前天")
                    || recognized.contains("今日")
                    || recognized.contains("昨日")
                    || recognized.contains("前日")
                    || recognized.contains("年")
                    || recognized.contains("月")
                    || recognized.contains("日")) {
                recognized = recognized.replace(".", "点");
            }
        }

        recognized = recognized.replace("GT", "JT");
        recognized = recognized.replace("杠", "-");
        recognized = recognized.replace("操", "*");
        recognized = recognized.replace("日你", "**");
        recognized = recognized.replace("我日", "**");
        recognized = recognized.replace("傻逼", "**");
        recognized = recognized.replace("妈逼", "**");
        recognized = recognized.replace("死", "*");
        recognized = recognized.replace("三个0", "000");
        recognized = recognized.replace("三个零", "000");
        recognized = recognized.replace("3个0", "000");
        recognized = recognized.replace("3个零", "000");

        // The carrier name is replaced everywhere in the text, but only when the text starts with
        // it.
        if (recognized.startsWith("京东")) {
            recognized = recognized.replace("京东", "JD");
        }
        if (recognized.startsWith("顺丰")) {
            recognized = recognized.replace("顺丰", "SF");
        }
        // Whitespace is removed before segmenting, so the three-character windows count only
        // visible characters.
        recognized = recognized.replaceAll("\\s+", "");

        if (!TextUtils.isEmpty(recognized) && recognized.contains("点")) {
            List<String> segments = extractContextSegments(recognized);
            for (String s : segments) {
                String st = convertSpokenDigit(s);
                // replace rewrites every occurrence of the segment, so "A310点105" becomes
                // "A30点15".
                recognized = recognized.replace(s, st);
            }
        }

        return recognized;
    }

    /**
     * Only three-character input changes. With "x10", x is multiplied by ten, so "310" becomes
     * "30". With a leading "10", the third digit is added to ten, so "105" becomes "15". The first
     * test wins, so "110" becomes "10". A non-digit at the parsed position leaves the input
     * unchanged.
     */
    public static String convertSpokenDigit(String s) {
        if (s != null && s.length() == 3) {
            new StringBuilder().append("process s: ").append(s);
            if (s.startsWith("10", 1) && Character.isDigit(s.charAt(0))) {
                int col = Integer.parseInt(s.substring(0, 1));
                return String.valueOf(col * 10);
            }
            if (s.startsWith("10") && Character.isDigit(s.charAt(2))) {
                int row = Integer.parseInt(s.substring(2, 3));
                return String.valueOf(10 + row);
            }
        }
        return s;
    }

}
