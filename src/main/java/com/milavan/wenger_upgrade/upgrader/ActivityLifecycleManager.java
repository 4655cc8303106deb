/*
 * Decides whether to show an upgrade dialog and limits prompts that are not forced for each app
 * version. The limit uses counts kept as a JSON string-to-int map in the default SharedPreferences
 * under one key. When whetherToShowDialog allows a prompt, it raises that version's count and
 * writes the map back before returning true. The singleton holds no fields of its own, so all
 * state lives in preferences.
 */
package com.milavan.wenger_upgrade.upgrader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_upgrade.process.NewUpgradePackageResult;

import java.util.HashMap;

public class ActivityLifecycleManager {
    public static final String TAG = "ActivityLifecycleManager";
    private static final String SP_KEY_REMIND = "REMIND_COUNT";
    private static final int DEFAULT_REMIND_COUNT = 3;
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    private HashMap<String, Integer> getDataMap(Context context, String key) {
        HashMap<String, Integer> dataMap = new HashMap<>();
        // With nothing stored, an empty map is returned; otherwise the stored JSON is parsed as a
        // string-to-int map.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        WLog.d(TAG, "get map: " + json);
        if (json == null) {
            return dataMap;
        }else {
            return JSON.parseObject(json, new TypeReference<HashMap<String, Integer>>() {
            });
        }
    }

    public static ActivityLifecycleManager getInstance(){
        return INSTANCE;
    }


    private void setDataMap(Context context, String key, HashMap<String, Integer> dataMap) {

        // An empty or null map is never written. commit writes synchronously before returning.
        if (dataMap !=null && dataMap.size() > 0) {
            String json = JSON.toJSONString(dataMap);
            WLog.d(TAG, "set map: " + json);
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, json);
            editor.commit();
        }
    }


    public boolean whetherToShowDialog(Context context, boolean viewVisible, NewUpgradePackageResult result) {

        if(context == null || !viewVisible){
            return false;
        }

        // A forced result is always shown and does not use up a reminder.
        if(result.isForce()){
            return true;
        }

        HashMap<String, Integer> map = getDataMap(context, SP_KEY_REMIND);

        int count = 0;

        if(map.get(result.getAppVersion()) != null) {
            count = map.get(result.getAppVersion());
        }
        // The limit is the larger of 3 and the server's remindCount, so 1 gives 3 and 5 gives 5.
        // With a limit of 3, the first three calls return true and store 1, 2 and 3; the fourth
        // sees 3 >= 3 and returns false.
        int remindTime = DEFAULT_REMIND_COUNT > result.getRemindCount() ? DEFAULT_REMIND_COUNT : result.getRemindCount();

        WLog.d(TAG, "appversion:" + result.getAppVersion() + " count = " + count);
        if(count >= remindTime){
            return false;
        }
        map.put(result.getAppVersion(), count + 1);
        this.setDataMap(context, SP_KEY_REMIND, map);

        return true;

    }

}
