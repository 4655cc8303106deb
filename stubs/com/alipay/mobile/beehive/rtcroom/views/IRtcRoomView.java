// Stand-in for the Beehive RTC room view type (not served by any registry): a room view tagged by
// its maker and destroyed when the room ends.
package com.alipay.mobile.beehive.rtcroom.views;

public interface IRtcRoomView {

    Object getViewTag();

    void setViewTag(Object tag);

    void destroy();
}
