/*
 * Holds an app version with the time a yellow bar was last shown for it.
 */
package com.milavan.station.update;

import java.io.Serializable;

public class AppUpdateYellowBarDTO implements Serializable {
    public String appVersion;
    public long lastYellowBarTime;
}
