package app.util;

import java.util.Map;

/**
 * What a hybrid container page tells about itself (type, URL, name) and the events it takes:
 * lifecycle listeners and events sent to its page.
 */
public interface PageConfig {

    void addEventListener(PageLifecycleListener listener);

    void removeEventListener(PageLifecycleListener listener);

    String getContainerType();

    String getUrl();

    String getPageName();

    void sendEvent(String event, Map<String, Object> params);
}
