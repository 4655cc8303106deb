/*
 * Stand-in for the user-tracking (UT) analytics SDK: IUTCrashCaughtListner, told of a caught crash.
 * Hits are kept as maps and written to the log; nothing leaves the device.
 */
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {

    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
