/*
 * Stand-in for the user-tracking (UT) analytics SDK: IUTPageTrack, implemented by pages that name themselves.
 * Hits are kept as maps and written to the log; nothing leaves the device.
 */
package com.ut.mini;

import java.util.Map;

public interface IUTPageTrack {

    String getPageName();

    String getReferPage();

    Map<String, String> getPageProperties();
}
