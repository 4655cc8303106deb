// Stand-in for Beehive's player plugin type (not served by any registry): a plugin listens on the
// player's event bus; its operation listener hears the user's control actions.
package com.alipay.mobile.beehive.video.plugin.base;

import com.alipay.mobile.beehive.utils.event.BeeEventBus;

public interface IPlayerPlugin extends BeeEventBus.IEventListener {

    /** Control actions of a plugin's buttons. */
    abstract class BaseOperListener {
        public void onFullScreen() {
        }
    }

    void setOperListener(BaseOperListener listener);
}
