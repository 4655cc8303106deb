// Stand-in for the Nebula H5 container's plugin type (not served by any registry): a plugin names
// the actions it takes in onPrepare, and the container hands it each matching page call.
package com.alipay.mobile.h5container.api;

public interface H5Plugin {
    void onPrepare(H5EventFilter filter);

    /** Returns true when the plugin takes the event, so no later plugin sees it. */
    boolean interceptEvent(H5Event event, H5BridgeContext context);

    /** Returns true when the plugin handled the event. */
    boolean handleEvent(H5Event event, H5BridgeContext context);

    void onRelease();

    /** Called with each page the container creates, before the page loads its url. */
    default void onInitialize(H5CoreNode coreNode) {
    }
}
