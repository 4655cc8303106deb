/*
 * Routes WebEvents from the page to registered dispatchers by action name. Each dispatcher
 * declares its actions in onPrepare and is listed under each of them in registration order.
 * dispatch first looks for an interceptor that claims the event and lets it alone handle the
 * event. Otherwise it offers the event to each dispatcher in turn until one handles it. It reports
 * not-found or unknown errors to the context when none handles the event or one throws.
 */
package com.alipay.mobile.map.web.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebEventManager {
    private static final String TAG = "WebEventManager";

    protected Map<String, List<WebEventDispatcher>> mDispatchers = new HashMap<>();

    public void clear() {
        mDispatchers.clear();
    }

    /**
     * Adding the same dispatcher twice lists it twice under its actions.
     */
    public void add(WebEventDispatcher webEventDispatcher) {
        WebEventFilter filter = new WebEventFilter();
        webEventDispatcher.onPrepare(filter);
        for (String action : filter.actions) {
            List<WebEventDispatcher> list = mDispatchers.get(action);
            if (list == null) {
                list = new ArrayList<>();
                mDispatchers.put(action, list);
            }
            list.add(webEventDispatcher);
        }
    }

    /**
     * Removes every occurrence by identity but keeps emptied lists, which dispatch then treats as
     * having no handler.
     */
    public void remove(WebEventDispatcher webEventDispatcher) {
        Iterator<Map.Entry<String, List<WebEventDispatcher>>> it = mDispatchers.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, List<WebEventDispatcher>> entry = it.next();
            Iterator<WebEventDispatcher> listIt = entry.getValue().iterator();
            while (listIt.hasNext()) {
                if (listIt.next() == webEventDispatcher) {
                    listIt.remove();
                }
            }
        }
    }

    public void dispatch(WebEvent webEvent, WebEventContext webEventContext) {
        if (webEvent == null || webEventContext == null) return;

        List<WebEventDispatcher> webEventDispatchers = mDispatchers.get(webEvent.action);
        if (webEventDispatchers == null || webEventDispatchers.size() == 0) {
            webEventContext.sendError(WebEventContext.ERROR_NOT_FOUND);
            return;
        }

        boolean handled;
        // 优先发给拦截器
        WebEventDispatcher interceptor = null;
        for(WebEventDispatcher dispatcher : webEventDispatchers) {
            try {
                if (dispatcher.interceptEvent(webEvent, webEventContext)) {
                    interceptor = dispatcher;
                    break;
                }
            } catch (Exception e) {
                // A failing interceptEvent is logged and the next dispatcher is asked.
                WebLog.e(TAG, e);
            }
        }

        if (interceptor == null) {
            // 再发给其他人
            handled = false;
            for(WebEventDispatcher dispatcher : webEventDispatchers) {
                try {
                    if (dispatcher.handleEvent(webEvent, webEventContext)) {
                        handled = true;
                        break;
                    }
                } catch (Exception e) {
                    WebLog.e(TAG, e);
                    // A throwing handler ends dispatch with ERROR_UNKNOWN, and later dispatchers
                    // are not asked.
                    webEventContext.sendError(WebEventContext.ERROR_UNKNOWN);
                    return;
                }
            }
        } else {
            // 只交给拦截器处理
            try {
                handled = interceptor.handleEvent(webEvent, webEventContext);
            } catch (Exception e) {
                WebLog.e(TAG, e);
                // handled stays false here, so the not-found step below also runs after the
                // unknown error.
                handled = false;
                webEventContext.sendError(WebEventContext.ERROR_UNKNOWN);
            }
        }

        if (!handled) {
            webEventContext.sendError(WebEventContext.ERROR_NOT_FOUND);
        }
    }

}
