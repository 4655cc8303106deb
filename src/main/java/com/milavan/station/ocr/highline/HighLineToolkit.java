/*
 * Static helpers: a substring check for a mobile number in OCR text, and a mapping from an index
 * in an unbroken number to its index after 3-4-4 grouping adds two separators.
 */
package com.milavan.station.ocr.highline;

import android.text.TextUtils;

public class HighLineToolkit {
    
    public static boolean mobileMatch(String mobile, String rawText) {
        if (TextUtils.isEmpty(rawText) || TextUtils.isEmpty(mobile)) {
            return false;
        }
        return rawText.contains(mobile);
    }
    
    // 按 3-4-4 分段后补上分隔符带来的偏移
    public static int correctPosition(int pos) {
        // For example, with "13812345678" shown as "138 1234 5678", index 5 moves to 6 and index 8
        // moves to 10.
        if (pos < 3) {
            return pos;
        } else if (pos < 7){
            return pos + 1;
        } else {
            return pos + 2;
        }
    }
    
    
}
