// Stand-in for the mPaaS common MD5 helper (not served by any registry): the same digest as the
// logging utilities' helper (lower-case hex MD5 of the text's UTF-8 bytes).
package com.alipay.mobile.common.utils;

public class MD5Util {

    public static String encrypt(String text) {
        return com.alipay.mobile.common.logging.util.MD5Util.encrypt(text);
    }
}
