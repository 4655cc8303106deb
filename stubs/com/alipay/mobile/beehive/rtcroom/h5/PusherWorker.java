// Stand-in for the Beehive RTC room's pusher worker (not served by any registry). There is no RTC
// engine in this build, so no remote player joins the room and no player view is there for any id.
package com.alipay.mobile.beehive.rtcroom.h5;

import android.view.View;

import java.util.Map;

public class PusherWorker extends BeeBaseEmbedView {

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        return null;
    }

    public View getPlayerView(String id) {
        return null;
    }
}
