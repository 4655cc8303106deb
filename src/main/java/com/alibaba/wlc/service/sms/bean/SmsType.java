/*
 * Gives each SMS risk category an integer code, in steps of 1000 from NORMAL at 0 to AD at 7000,
 * with ERROR at -1. parseInt turns a code back into a constant, and parseString does the same for
 * a URL risk label. The label table is a static map that is filled once, when the enum class loads
 * and after all constants exist.
 */
package com.alibaba.wlc.service.sms.bean;

import java.util.HashMap;
import java.util.Map;

public enum SmsType {
    // 非风险
    NORMAL      (0),
    // 诈骗
    FRAUD       (1000),
    // 违法信息
    ILLEGAL     (2000),
    // 色情信息
    PORN        (3000),
    // 赌博信息
    GAMBLING    (4000),
    // 垃圾广告
    SPAM        (5000),
    // 恶意软件
    MALWARE     (6000),
    // 推广信息
    AD          (7000),
    ERROR       (-1);
    /**
     * Fixed per constant and returned unchanged by getValue; parseInt is its inverse.
     */
    private int value;

    /**
     * Keys are exact, case-sensitive labels. "Phishing" and "Others" both map to FRAUD, and no
     * label maps to NORMAL, SPAM, AD or ERROR.
     */
    private static Map<String, SmsType> UrlRiskType2SmsTypeMap = new HashMap<String, SmsType>();

    static {
        UrlRiskType2SmsTypeMap.put("Gambling", GAMBLING);
        UrlRiskType2SmsTypeMap.put("Illegal", ILLEGAL);
        UrlRiskType2SmsTypeMap.put("Porn", PORN);
        UrlRiskType2SmsTypeMap.put("Malware", MALWARE);
        UrlRiskType2SmsTypeMap.put("Phishing", FRAUD);
        UrlRiskType2SmsTypeMap.put("Others", FRAUD);
    }

    private SmsType(int value) {
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }

    /**
     * Covers every code that a constant declares; for example, 4000 gives GAMBLING.
     */
    public static SmsType parseInt(int value) {
        switch (value) {
            case 0:
                return SmsType.NORMAL;
            case 7000:
                return SmsType.AD;
            case 1000:
                return SmsType.FRAUD;
            case 2000:
                return SmsType.ILLEGAL;
            case 3000:
                return SmsType.PORN;
            case 4000:
                return SmsType.GAMBLING;
            case 5000:
                return SmsType.SPAM;
            case 6000:
                return SmsType.MALWARE;
            case -1:
                return SmsType.ERROR;
            // Any other code, such as 1500 or 8000, gives null rather than ERROR, so callers must
            // check for null.
            default:
                return null;
        }
    }

    public static SmsType parseString(String type) {
        // Unknown labels, different casing such as "porn", and null all fall back to FRAUD; no
        // input gives null here.
        SmsType smsType = FRAUD;
        if (UrlRiskType2SmsTypeMap.containsKey(type)) {
            smsType = UrlRiskType2SmsTypeMap.get(type);
        }
        return smsType;
    }
}
