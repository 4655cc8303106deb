package com.milavan.sdk.common.util;

import android.text.TextUtils;

/**
 * Masks personal data for display.
 */
public class HideSensitiveInfoUtil {

    /** 13812345678 becomes 138****5678; anything shorter than 7 characters is shown as is. */
    public static String hideMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * An email account keeps its first character and the domain (a***@example.com); a phone
     * account is masked like hideMobile.
     */
    public static String hideAlipayAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        int at = account.indexOf('@');
        if (at > 0) {
            return account.charAt(0) + "***" + account.substring(at);
        }
        return hideMobile(account);
    }
}
