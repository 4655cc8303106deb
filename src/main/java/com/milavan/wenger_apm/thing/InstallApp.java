/*
 * Plain holder for an installed app's names, timestamp and running flag.
 */
package com.milavan.wenger_apm.thing;

public class InstallApp {
    public String appName;
    public String packageName;
    public long timeStamp;
    public boolean running;
}
