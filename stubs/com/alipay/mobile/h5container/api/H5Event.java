// Stand-in for the Nebula H5 container's bridge event (not served by any registry): the action a
// page called, its JSON parameters, and the page and activity it came from.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    public enum Error {
        NONE, NOT_FOUND, INVALID_PARAM, UNKNOWN_ERROR, FORBIDDEN
    }

    private String action;
    private JSONObject param;
    private H5CoreNode target;
    private Activity activity;
    private String id;

    public H5Event() {
    }

    public H5Event(String action, JSONObject param, H5CoreNode target, Activity activity) {
        this.action = action;
        this.param = param;
        this.target = target;
        this.activity = activity;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public H5CoreNode getTarget() {
        return target;
    }

    public void setTarget(H5CoreNode target) {
        this.target = target;
    }

    /** The page the event came from, when its target is one. */
    public H5Page getH5page() {
        return target instanceof H5Page ? (H5Page) target : null;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "H5Event{" + action + ", " + param + "}";
    }
}
