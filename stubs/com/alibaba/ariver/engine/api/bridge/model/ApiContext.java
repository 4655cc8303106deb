// Stand-in for the Ariver bridge's API call context (not served by any registry): the mini-app and
// activity a page call came from, and the plugin that made it (null for the app itself).
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;

public class ApiContext {
    private final String appId;
    private final Activity activity;
    private final String pluginId;

    public ApiContext(String appId, Activity activity) {
        this(appId, activity, null);
    }

    public ApiContext(String appId, Activity activity, String pluginId) {
        this.appId = appId;
        this.activity = activity;
        this.pluginId = pluginId;
    }

    public String getAppId() {
        return appId;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPluginId() {
        return pluginId;
    }
}
