package com.milavan.wireless.cdss.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.SyncTopic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Where each topic of the bound user stands: the topics it follows, the remote sequence (how far
 * the server is) and the local sequence (how far this device has stored). A topic with no remote
 * sequence still needs init; one whose local sequence is behind still needs data. Kept in
 * SharedPreferences, per user, with the app version the data belongs to.
 */
public class SequenceManager {

    private static final String PREFS = "cdss_sequence";
    private static final String KEY_APP_VERSION = "app_version";

    private static SharedPreferences prefs() {
        return CDSSContext.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String userPrefix() {
        return (CDSSContext.userId == null ? "" : CDSSContext.userId) + "#";
    }

    private static String allTopicsKey() {
        return userPrefix() + "all_topics";
    }

    private static String localKey(String topic) {
        return userPrefix() + "local#" + topic;
    }

    private static String remoteKey(String topic) {
        return userPrefix() + "remote#" + topic;
    }

    public static synchronized String getAppVersion() {
        return prefs().getString(KEY_APP_VERSION, "");
    }

    public static synchronized void saveAppVersion(String appVersion) {
        prefs().edit().putString(KEY_APP_VERSION, appVersion).apply();
    }

    /** Forgets every user's topics and sequences (the stored data no longer fits). */
    public static synchronized void clear() {
        String appVersion = getAppVersion();
        prefs().edit().clear().putString(KEY_APP_VERSION, appVersion).apply();
    }

    /** Forgets the bound user's sequences, so the next bind starts from a fresh init. */
    public static synchronized void unbindUser() {
        SharedPreferences.Editor editor = prefs().edit();
        String prefix = userPrefix();
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public static synchronized List<String> getAllTopics() {
        String json = prefs().getString(allTopicsKey(), null);
        List<String> topics = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, String.class);
        return topics == null ? new ArrayList<String>() : topics;
    }

    public static synchronized void saveAllTopics(String... topics) {
        Set<String> all = new LinkedHashSet<>(getAllTopics());
        for (String topic : topics) {
            if (!TextUtils.isEmpty(topic)) {
                all.add(topic);
            }
        }
        prefs().edit().putString(allTopicsKey(), JSON.toJSONString(new ArrayList<>(all))).apply();
    }

    public static synchronized void removeFromAllTopics(String... topics) {
        List<String> all = getAllTopics();
        all.removeAll(Arrays.asList(topics));
        prefs().edit().putString(allTopicsKey(), JSON.toJSONString(all)).apply();
    }

    /** The topics among these that have no remote sequence yet, i.e. still need init. */
    public static synchronized String[] getInitTopic(String... topics) {
        List<String> init = new ArrayList<>();
        for (String topic : topics) {
            if (!TextUtils.isEmpty(topic) && prefs().getString(remoteKey(topic), null) == null) {
                init.add(topic);
            }
        }
        return init.toArray(new String[0]);
    }

    public static synchronized void saveRemoteTopicSequence(List<SyncTopic> remoteList) {
        SharedPreferences.Editor editor = prefs().edit();
        for (SyncTopic syncTopic : remoteList) {
            if (syncTopic != null && !TextUtils.isEmpty(syncTopic.topic)) {
                editor.putString(remoteKey(syncTopic.topic), syncTopic.sequence == null ? "0" : syncTopic.sequence);
            }
        }
        editor.apply();
    }

    public static synchronized void saveLocalTopicSequence(SyncTopic syncTopic) {
        if (syncTopic == null || TextUtils.isEmpty(syncTopic.topic)) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString(localKey(syncTopic.topic), syncTopic.sequence);
        // data newer than the last remote sequence moves the remote mark too
        if (compare(syncTopic.sequence, prefs().getString(remoteKey(syncTopic.topic), null)) > 0) {
            editor.putString(remoteKey(syncTopic.topic), syncTopic.sequence);
        }
        editor.apply();
    }

    /** Forgets the sequences of these topics (init again). */
    public static synchronized void clearTopicsMetaData(String... topics) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String topic : topics) {
            if (topic != null) {
                editor.remove(localKey(topic)).remove(remoteKey(topic));
            }
        }
        editor.apply();
    }

    public static synchronized void clearTopics(String... topics) {
        clearTopicsMetaData(topics);
    }

    /** Whether the topic has stored everything up to its remote sequence. */
    public static synchronized boolean isDataSyncFinish(String topic) {
        return compare(prefs().getString(localKey(topic), null), prefs().getString(remoteKey(topic), null)) >= 0;
    }

    /** The topics whose local sequence is behind, with the local sequence to sync from. */
    public static synchronized List<SyncTopic> getSyncTopicSequence(String... topics) {
        List<SyncTopic> list = new ArrayList<>();
        for (String topic : topics) {
            if (!TextUtils.isEmpty(topic) && !isDataSyncFinish(topic)) {
                list.add(localSequence(topic));
            }
        }
        return list;
    }

    /** Every given topic with its local sequence, behind or not. */
    public static synchronized List<SyncTopic> getForceSyncTopicSequence(String... topics) {
        List<SyncTopic> list = new ArrayList<>();
        for (String topic : topics) {
            if (!TextUtils.isEmpty(topic)) {
                list.add(localSequence(topic));
            }
        }
        return list;
    }

    private static SyncTopic localSequence(String topic) {
        SyncTopic syncTopic = new SyncTopic();
        syncTopic.topic = topic;
        syncTopic.sequence = prefs().getString(localKey(topic), "0");
        syncTopic.version = CDSSContext.getInitReqVersionByTopic(topic);
        return syncTopic;
    }

    /** Numeric when both are numbers, else by text; a missing sequence is the lowest. */
    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
