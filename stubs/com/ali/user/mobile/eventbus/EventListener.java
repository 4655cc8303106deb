// Stand-in for the AliUser SDK's event listener.
package com.ali.user.mobile.eventbus;

public interface EventListener {
    void onEvent(Event event);
}
