/*
 * Stand-in for the user-tracking (UT) analytics SDK: IUTApplication, the app's settings handed to the SDK.
 * Hits are kept as maps and written to the log; nothing leaves the device.
 */
package com.ut.mini;

import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public interface IUTApplication {

    String getUTAppVersion();

    String getUTChannel();

    IUTCrashCaughtListner getUTCrashCraughtListener();

    IUTRequestAuthentication getUTRequestAuthInstance();

    boolean isUTCrashHandlerDisable();

    boolean isUTLogEnable();

    boolean isAliyunOsSystem();
}
