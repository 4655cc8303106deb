/*
 * Stand-in for the user-tracking (UT) analytics SDK: UTBaseRequestAuthentication, signing with an app key and secret.
 * Hits are kept as maps and written to the log; nothing leaves the device.
 */
package com.ut.mini.core.sign;

import java.security.MessageDigest;

public class UTBaseRequestAuthentication implements IUTRequestAuthentication {

    private final String mAppkey;
    private final String mAppSecret;

    public UTBaseRequestAuthentication(String appkey, String appSecret) {
        mAppkey = appkey;
        mAppSecret = appSecret;
    }

    @Override
    public String getAppkey() {
        return mAppkey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    @Override
    public String getSign(String toBeSigned) {
        if (toBeSigned == null || mAppSecret == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((toBeSigned + mAppSecret).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
