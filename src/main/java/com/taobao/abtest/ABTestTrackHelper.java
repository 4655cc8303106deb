/*
 * Reports which buckets ran. track records the test-to-bucket pair per Activity and pushes all of
 * that Activity's pairs as the "_abt" page property. It then sends a commit event. Commit events
 * are deduplicated through cache block "ABTestLogTrack", keyed by group plus test name. The stored
 * "bucket:millis" value suppresses a repeat for the same bucket on the same local day.
 */
package com.taobao.abtest;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.taobao.abtest.model.ABTestDataItem;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ABTestTrackHelper {
    private static final String TAG = "ABTest";
    private static final boolean DBG = true;
    private static final String LOG_BLOCK = "ABTestLogTrack";
    /**
     * Weak keys let a discarded Activity's entry be dropped; each inner map keeps the latest
     * bucket per test name.
     */
    private static WeakHashMap<Activity, HashMap<String, String>> sSingletonMap
            = new WeakHashMap<Activity, HashMap<String, String>>();

    /**
     * Returns false while the cache is not ready, so no event goes out then; e.g. with stored
     * bucket "B" and a timestamp from today, bucket "B" is skipped but "C" is sent.
     */
    private static boolean needCommitEvent(String group, String testName, String bucketName) {
        if (!ABTestInitializer.checkCacheInited()) {
            return false;
        }
        // Group followed directly by test name, with no separator.
        String key = group + testName;
        String cache = (String) ABTestInitializer.getCacheAdapter().
                readCache(LOG_BLOCK, key);
        if (TextUtils.isEmpty(cache)) {
            return true;
        }
        String[] cacheArray = cache.split(":");
        // split drops trailing empty strings, so a value lacking a timestamp lands here and is
        // resent only for a non-empty bucket.
        if (cacheArray.length < 2) {
            return !TextUtils.isEmpty(bucketName);
        }
        try {
            if (TextUtils.equals(cacheArray[0], TextUtils.isEmpty(bucketName) ? "" : bucketName) &&
                    DateUtils.isToday(Long.valueOf(cacheArray[1]))) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    private static void writeLogTrack(String group, String testName, String bucketName) {
        if (!ABTestInitializer.checkCacheInited()) {
            return;
        }
        String key = group + testName;
        // A null or empty bucket is stored as "", e.g. ":1234" versus "B:1234".
        String value = (TextUtils.isEmpty(bucketName) ? "" : bucketName) + ":" +
                String.valueOf(System.currentTimeMillis());
        ABTestInitializer.getCacheAdapter().
                writeCache(LOG_BLOCK, key, value);
    }

    protected static void track(Activity activity, ABTestDataItem item) {
        if (activity != null) {
            if (sSingletonMap.get(activity) == null) {
                sSingletonMap.put(activity, new HashMap<String, String>());
            }
            HashMap<String, String> bMap = sSingletonMap.get(activity);
            bMap.put(item.btsName, item.bucketName);
            userTrackPageEvent(activity, bMap);
        }
        userTrackCommitEvent(item);
    }

    /**
     * 埋点1：TBS.Ext.commitEvent
     *
     * @param item
     */
    public static void userTrackCommitEvent(ABTestDataItem item) {
        if (needCommitEvent(item.group, item.btsName, item.bucketName)) {
            StringBuilder builder = new StringBuilder();
            if (item.btsName != null) {
                builder.append(item.btsName);
            }
            if (item.bucketName != null) {
                builder.append(":").append(item.bucketName);
            }
            builder.append(";");
            Map<String, String> properties = new HashMap<String, String>();
            // The whole "_abt=name:bucket;" text is the map key; only the key set is passed as the
            // event arguments, e.g. "_abt=t1:B;".
            properties.put("_abt=" + builder.toString(), null);
            TBS.Ext.commitEvent(66101, null, null, null, properties.keySet()
                    .toArray(new String[0]));
            // Recorded only after the event is committed, so the same-day window counts from this
            // send.
            writeLogTrack(item.group, item.btsName, item.bucketName);
        }
    }

    // 埋点2：Page PV.updatePageProperties
    private static void userTrackPageEvent(Activity context, HashMap<String, String> bMap) {
        // Builds "name:bucket;" for each pair, e.g. t1→B and t2→C give "t1:B;t2:C;" in HashMap
        // order, which is unspecified.
        if (bMap != null && !bMap.isEmpty() && context != null) {
            StringBuilder builder = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = bMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    builder.append(key);
                }
                if (value != null) {
                    builder.append(":").append(value);
                }
                builder.append(";");
            }
            HashMap<String, String> pProperties = new HashMap<String, String>();
            pProperties.put("_abt", builder.toString());
            UTAnalytics.getInstance().getDefaultTracker()
                    .updatePageProperties(context, pProperties);
        }
    }
}
