/*
 * Keeps ack payloads whose upload failed in a private preferences file named "monitor_fail_data".
 * Each entry is keyed by the MD5 of its payload, so it can be listed for retry and removed once
 * resent.
 */
package com.milavan.wireless.cdss.monitor.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.comon.MD5Util;
import com.milavan.wireless.cdss.comon.SharedStoreManager;

import java.util.Map;

public class MonitorDataManager {

    private static volatile MonitorDataManager instance;

    private Context mContext;
    private SharedStoreManager sharedStoreManager;

    private MonitorDataManager() {
        // The app context is captured once when the singleton is built, so later changes to
        // CDSSContext.appContext are not seen.
        mContext = CDSSContext.appContext;
        sharedStoreManager = SharedStoreManager.getInstance();
    }

    /**
     * Double-checked locking. The volatile field makes the built instance visible to other
     * threads.
     */
    public static MonitorDataManager getInstance() {
        if (instance == null) {
            synchronized (MonitorDataManager.class) {
                if (instance == null) {
                    instance = new MonitorDataManager();
                }
            }
        }
        return instance;
    }

    private static String storeKey = "monitor_fail_data";

    public void saveFailAct(String act) {
        // Because the key is the payload's MD5, saving the same payload twice keeps a single
        // entry.
        String key = MD5Util.md5(act);
        sharedStoreManager.saveConfigItem(mContext, storeKey, key, act);
    }

    public Map<String, String> getAllFailAck() {
        return sharedStoreManager.getAllConfigItems(mContext, storeKey);
    }

    /**
     * Removes one entry by key from the same file used for saving; commit writes synchronously.
     * Any exception is swallowed, which leaves the entry in place for a later retry.
     */
    public void moveFailAct(String key) {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(storeKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {

        }
    }

}
