/*
 * Forwards H5 container bridge calls to modules keyed by an action string of the form
 * "class.method". addActionHandler fills the map, onPrepare registers every key with the event
 * filter, and handleEvent looks up the event's action and returns the module's answer. Handlers
 * must be added before onPrepare runs, because this code adds no later key to the filter.
 */
package com.milavan.one.hybrid.h5.plugin;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;

import java.util.HashMap;
import java.util.Map;

public class H5JsApiPlugin extends H5SimplePlugin {

    /**
     * Keys are "class.method" strings, and adding the same pair again replaces the earlier module.
     */
    private Map<String, BaseCNCHybridModule> actionModules = new HashMap();

    public static String getH5Action(H5Event event) {
        return event.getAction();
    }

    public static String getH5ActionClass(H5Event event) {
        // TODO 不安全
        String action = event.getAction();
        // Takes the text before the first dot, so "nav.open" gives "nav".
        return action.substring(0, action.indexOf("."));
    }

    public static String getH5ActionMethod(H5Event event) {
        // TODO 不安全
        String action = event.getAction();
        // Takes everything after the first dot, so "a.b.c" gives "b.c".
        return action.substring(action.indexOf(".") + 1);
    }

    public <T extends BaseCNCHybridModule> void addActionHandler(
            String clazz,
            String method,
            T handler) {
        String callAction = clazz + "." + method;
        actionModules.put(callAction, handler);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if (actionModules.containsKey(action)) {
            BaseCNCHybridModule module = actionModules.get(action);
            if (module != null) {
                // The module's boolean tells the container whether the event was consumed.
                return module.handleH5Event(event, bridgeContext);
            }
        }
        // False when no module matches, which leaves the event unhandled by this plugin.
        return false;
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // 这里注册所有通过addActionHandler添加的Action
        for (String action : actionModules.keySet()) {
            filter.addAction(action);
        }
    }
}
