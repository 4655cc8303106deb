/*
 * Persists a single NotifyStatusMessage as a JSON string in private SharedPreferences, so the
 * status outlives the process; NotifyManager reads it back to fill its panel. Both methods are
 * synchronized on the class, so a read never interleaves with a write in the same process.
 */
package com.milavan.wireless.locus.notify;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;

public class NotifyStatusConfig {

    private final static String TAG = "NotifyStatusConfig";

    private static final String NAME_SHARED = "notify_status_config";
    private static final String KEY_START_STATUS = "start_status";

    /**
     * A null message is stored as an empty string, which getStartStatus turns back into a fresh
     * default message. apply() writes to disk asynchronously.
     */
    public synchronized static void setStartStatus(Context context, NotifyStatusMessage statusMessage) {
        SharedPreferences setting;

        String jsonString = "";

        setting = context.getSharedPreferences(NAME_SHARED, Context.MODE_PRIVATE);
        if (statusMessage != null) {
            jsonString = JSON.toJSONString(statusMessage);
        }

        LogUtil.d(TAG, "store:" + jsonString);
        setting.edit().putString(KEY_START_STATUS, jsonString).apply();
    }

    /**
     * A blank or absent JSON string yields a new default message instead of null.
     */
    public synchronized static NotifyStatusMessage getStartStatus(Context context) {
        NotifyStatusMessage statusMessage;
        SharedPreferences setting;

        setting = context.getSharedPreferences(NAME_SHARED, Context.MODE_PRIVATE);
        String jsonString = setting.getString(KEY_START_STATUS, "");
        if (StringUtils.isBlank(jsonString)) {
            statusMessage = new NotifyStatusMessage();
        } else {
            statusMessage = JSON.parseObject(jsonString, NotifyStatusMessage.class);
        }

        LogUtil.d(TAG, "read:" + jsonString);
        return statusMessage;
    }
}
