/*
 * Matches a masked short code against one regex whose first and third groups are the visible head
 * and tail digits, then finds those digits in the waybill.
 */
package com.milavan.station.checkin.ocr.highline;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighLineProcessor implements IHighLine {

    private final Pattern pattern;

    public HighLineProcessor(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    @Override
    public HighLineResult process(String shortCode, String waybill) {
        //fast 失败处理
        if (TextUtils.isEmpty(shortCode) || TextUtils.isEmpty(waybill)) {
            return HighLineResult.EMPTY;
        }
        Matcher matcher = pattern.matcher(shortCode);
        if (!matcher.matches()) {
            return HighLineResult.EMPTY;
        }
        //至少需要3个分组
        if (matcher.groupCount() < 3) {
            return HighLineResult.EMPTY;
        }

        String prefix = matcher.group(1);
        String end = matcher.group(3);
        if (!waybill.contains(prefix) || !waybill.contains(end)) {
            return HighLineResult.EMPTY;
        }
        //开始: waybill.indexOf(prefix)+prefix.length()
        int start = waybill.indexOf(prefix) + prefix.length();
        //结尾的开始: waybill.lastIndexOf(end)
        int last = waybill.lastIndexOf(end);
        // Equal or reversed positions mean the head and tail overlap, so nothing is highlighted.
        if (last > start) {
            return HighLineResult.create(start, last);
        }
        return HighLineResult.EMPTY;
    }
}
