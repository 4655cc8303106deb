package com.milavan.station.checkin.ocr.highline;

import android.text.TextUtils;

public class HighLineToolkit {

    /**
     * 按 3-4-4 分组插入分隔符后修正高亮位置。
     */
    public static int correctPosition(int position) {
        // Maps an index in a plain 11-digit number to its place after separators are inserted
        // after digits 3 and 7: 2 stays 2, 3 becomes 4, and 7 becomes 9.
        return position < 3 ? position : position < 7 ? position + 1 : position + 2;
    }

    /**
     * 判断运单中是否包含手机号
     */
    public static boolean mobileMatch(String mobile, String waybillNo) {
        return !TextUtils.isEmpty(waybillNo) && !TextUtils.isEmpty(mobile) && waybillNo.contains(mobile);
    }

}
