// Stand-in for the Ariver bridge's API call context (not served by any registry): the mini-app and
// activity a page call came from.
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;

public class ApiContext {
    private final String appId;
    private final Activity activity;

    public ApiContext(String appId, Activity activity) {
        this.appId = appId;
        this.activity = activity;
    }

    public String getAppId() {
        return appId;
    }

    public Activity getActivity() {
        return activity;
    }
}
