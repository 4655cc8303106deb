// Stand-in for the Beehive RTC room's BeeRtcRoomView (not served by any registry): the room view is a plain
// frame; no RTC engine is part of this build, so no stream is shown in it.
package com.alipay.mobile.beehive.rtcroom.views;

import android.content.Context;
import android.widget.FrameLayout;

public class BeeRtcRoomView extends FrameLayout implements IRtcRoomView {
    private Object viewTag;

    public BeeRtcRoomView(Context context) {
        super(context);
    }

    @Override
    public Object getViewTag() {
        return viewTag;
    }

    @Override
    public void setViewTag(Object tag) {
        viewTag = tag;
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
