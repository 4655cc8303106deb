/*
 * Keeps a process-wide list of topic names that have been handed to a send, so callers can drop
 * topics that are already marked before issuing another request. addTopics marks names,
 * removeTopics unmarks them, and the two filterTopics overloads keep only names that are not
 * marked. UpwardSync marks topics just before sending, and unmarks them on uninit or when a send
 * is skipped in the background.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.data.SyncTopic;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * to avoid Duplex topic!
 */
public class SyncController {

    /**
     * Holds each marked name at most once. Add and remove lock the list itself, so their
     * contains-then-change step is atomic. The filters and clear rely only on the synchronized
     * wrapper's per-call locking.
     */
    private static List<String> mTopics = Collections.synchronizedList(new ArrayList<String>());

    private SyncController() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static void addTopics(String... topics) {
        if (topics == null || topics.length <= 0) {
            return;
        }
        synchronized (mTopics) {
            for (int i = 0; i < topics.length; i++) {
                // Names already present are skipped, including a repeat within the same array, so
                // the list behaves like a set.
                if (!mTopics.contains(topics[i])) {
                    mTopics.add(topics[i]);
                }
            }
        }
    }

    public static void removeTopics(String... topics) {
        if (topics == null || topics.length <= 0) {
            return;
        }
        synchronized (mTopics) {
            for (int i = 0; i < topics.length; i++) {
                if (mTopics.contains(topics[i])) {
                    mTopics.remove(topics[i]);
                }
            }
        }
    }

    /**
     * Returns a new array of the unmarked names in input order. Null or empty input gives an empty
     * array, never null. For example, with "a" marked, filterTopics("a","b") returns {"b"}.
     */
    public static String[] filterTopics(String... topics) {
        List<String> list = new ArrayList<String>();
        if (topics == null || topics.length <= 0) {
            return list.toArray(new String[0]);
        }
        for (int i = 0; i < topics.length; i++) {
            if (!mTopics.contains(topics[i])) {
                list.add(topics[i]);
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Unlike the array overload, this removes marked entries from the given list in place and
     * returns that same list, so the list must support Iterator.remove. Null or empty input is
     * returned unchanged.
     */
    public static List<SyncTopic> filterTopics(List<SyncTopic> list) {
        if (list == null || list.size() <= 0) {
            return list;
        }
        Iterator<SyncTopic> it = list.iterator();
        while (it.hasNext()) {
            SyncTopic item = it.next();
            if (mTopics.contains(item.topic)) {
                it.remove();
            }
        }
        return list;
    }

    public static void clearTopics() {
        mTopics.clear();
    }
}
