/*
 * Stand-in for the Orange remote-config client. No config server is reached: every lookup answers
 * from the local default the caller passes, and groups hold no remote values.
 */
package com.taobao.orange;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrangeConfig {

    private static final OrangeConfig sInstance = new OrangeConfig();

    private final Map<String, Map<String, String>> mGroups = new HashMap<>();
    /**
     * Listeners are only stored here: no update ever reaches them, and notifyCached finds nothing
     * to replay, whereas the real client calls them when a namespace's values change.
     */
    private final Map<String, List<Object>> mListeners = new HashMap<>();
    private Context mContext;

    public static OrangeConfig getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public synchronized String getConfig(String groupName, String key, String defaultValue) {
        Map<String, String> group = mGroups.get(groupName);
        if (group == null || key == null || !group.containsKey(key)) {
            return defaultValue;
        }
        return group.get(key);
    }

    /**
     * The group's values, or null for a group the app has not received.
     */
    public synchronized Map<String, String> getConfigs(String groupName) {
        Map<String, String> group = mGroups.get(groupName);
        return group == null ? null : new HashMap<>(group);
    }

    public synchronized String getCustomConfig(String groupName, String defaultValue) {
        return getConfig(groupName, groupName, defaultValue);
    }

    public void registerListener(String[] groupNames, OrangeConfigListener listener) {
        addListener(groupNames, listener);
    }

    public void registerListener(String[] groupNames, OrangeConfigListenerV1 listener) {
        addListener(groupNames, listener);
    }

    /**
     * notifyCached: also tell the listener of a group's values already held.
     */
    public void registerListener(String[] groupNames, OConfigListener listener, boolean notifyCached) {
        addListener(groupNames, listener);
        if (notifyCached && groupNames != null && listener != null) {
            for (String group : groupNames) {
                Map<String, String> values = getConfigs(group);
                if (values != null) {
                    listener.onConfigUpdate(group, values);
                }
            }
        }
    }

    private synchronized void addListener(String[] groupNames, Object listener) {
        if (groupNames == null || listener == null) {
            return;
        }
        for (String group : groupNames) {
            List<Object> list = mListeners.get(group);
            if (list == null) {
                list = new ArrayList<>();
                mListeners.put(group, list);
            }
            list.add(listener);
        }
    }
}
