// Stand-in for the Beehive live-push settings (not served by any registry): the settings a page's
// live-pusher element renders with, as the push embed view reads them.
package com.alipay.mobile.beehive.live.config;

public class LivePushConfig {
    public String businessId = "";
    public String url = "";
    public String mode = "SD";
    public boolean autoPush = false;
    public boolean muted = false;
    public boolean enableCamera = true;
    public boolean autoFocus = true;
    public String orientation = "vertical";
    public float beauty = 0;
    public String aspect = "9:16";
    public String minBitrate = "";
    public String maxBitrate = "";
    public float whiteness = 0;
    public String waitingImage = "";
    public String waitingImageHash = "";
    public float zoom = 0;
    public boolean backgroundMute = false;
    public String bitrate = "";
    public String devicePosition = "front";
}
