/*
 * Serializable holder for update-prompt state: forced flag, last popup times and remaining notify
 * counts per screen, first check time and app version.
 */
package com.milavan.station.update;

import java.io.Serializable;

public class AppUpdateDTO implements Serializable {
    public boolean forceUpdate;
    public long lastPopupTimeMy;
    public long lastPopupTimeHome;
    public int myNotifiyCountLeft;
    public int homeNotifiyCountLeft;
    public long firstTimeCheckUpdate;
    public String appVersion;
}
