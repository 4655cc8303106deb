/*
 * Stand-in for the user-tracking (UT) analytics SDK: IUTRequestAuthentication, which signs upload requests.
 * Hits are kept as maps and written to the log; nothing leaves the device.
 */
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {

    String getAppkey();

    String getSign(String toBeSigned);
}
