// Stand-in for the Ariver resource module's store of a mini-app's plugins (not served by any
// registry): the installed plugins by plugin id.
package com.alibaba.ariver.resource.api.storage;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginStore {
    private final Map<String, PluginModel> plugins = new ConcurrentHashMap<String, PluginModel>();

    public Map<String, PluginModel> getAllPlugins() {
        return plugins;
    }
}
