// Stand-in for Beehive's player video settings (not served by any registry): the video to play.
package com.alipay.mobile.beehive.video.base;

public class VideoConfig {
    public String videoId;
}
