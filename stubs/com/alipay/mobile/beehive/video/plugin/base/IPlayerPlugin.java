// Stand-in for Beehive's player plugin type (not served by any registry): a plugin listens on the
// player's event bus; its operation listener hears the user's control actions, its gesture
// listener the taps and scrolls on the video.
package com.alipay.mobile.beehive.video.plugin.base;

import android.graphics.Point;

import com.alipay.mobile.beehive.utils.event.BeeEventBus;

public interface IPlayerPlugin extends BeeEventBus.IEventListener {

    /** Control actions of a plugin's buttons. */
    abstract class BaseOperListener {
        public void onFullScreen() {
        }
    }

    /** Taps and scrolls on the video (direction 1 horizontal, -1 vertical). */
    interface IGestureListener {
        void onClicked(Point point);

        void onScrollStart(int direction);

        void onScroll(int direction, int distance, Point downPoint, Point movePoint, int disX, int disY);

        void onScrollEnd();
    }

    void setOperListener(BaseOperListener listener);
}
