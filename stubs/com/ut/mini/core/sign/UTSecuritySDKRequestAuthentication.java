/*
 * Stand-in for the user-tracking (UT) analytics SDK: UTSecuritySDKRequestAuthentication, signing through Security Guard.
 * Hits are kept as maps and written to the log; nothing leaves the device.
 */
package com.ut.mini.core.sign;

/**
 * Without the Security Guard keys on the device no signature can be made.
 */
public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {

    private final String mAppkey;

    public UTSecuritySDKRequestAuthentication(String appkey) {
        mAppkey = appkey;
    }

    @Override
    public String getAppkey() {
        return mAppkey;
    }

    @Override
    public String getSign(String toBeSigned) {
        return null;
    }
}
