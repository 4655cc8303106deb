/*
 * Receives push messages and reads the integer messageType from the JSON body. When it matches one
 * of the five StatusPushType keys, that type is passed to the callback given at construction.
 * Other or missing types are ignored. A body that is not a JSON object makes the JSONObject
 * constructor throw, and the exception propagates out of onData.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.support.annotation.NonNull;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

public class StatusPushListener implements IACCSListener {
    private static final String TAG = StatusPushListener.class.getSimpleName();
    private Callback callback;

    public StatusPushListener(@NonNull Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onData(String data, String extra) throws Exception {
        Log.i(TAG, data);
        JSONObject jsonObject = new JSONObject(data);
        // A missing messageType becomes -1, which matches no key, so findTypeByKey returns null.
        int messageType = jsonObject.optInt("messageType", -1);

        StatusPushType type = StatusPushType.findTypeByKey(messageType);
        if (type != null) {
            // All five enum values are listed, so every recognised type reaches the callback.
            switch (type) {
                case ORDER_BEEN_RETURNED:
                case TASK_APPLYING_REASSIGN:
                case TASK_APPLY_REASSIGN_FAILURE:
                case TASK_APPLY_REASSIGN_SUCCESS:
                case TASK_UNFINISHED:
                    callback.onPushReceived(StatusPushType.findTypeByKey(messageType));
                    break;
            }
        }
    }

    public interface Callback {
        void onPushReceived(StatusPushType type);
    }

    public enum StatusPushType {
        ORDER_BEEN_RETURNED(19, "订单已回传"),
        TASK_UNFINISHED(31, "当日订单未完成"),
        TASK_APPLYING_REASSIGN(32, "申请改派中"),
        TASK_APPLY_REASSIGN_FAILURE(33, "申请改派失败"),
        TASK_APPLY_REASSIGN_SUCCESS(34, "申请改派成功");

        int key;
        String desc;

        StatusPushType(int key, String desc) {
            this.key = key;
            this.desc = desc;
        }

        /**
         * Linear scan over values() that returns the first type whose key equals the argument, or
         * null.
         */
        public static StatusPushType findTypeByKey(int key) {
            for (StatusPushType statusPushType : StatusPushType.values()) {
                if (key == statusPushType.key) {
                    return statusPushType;
                }
            }
            return null;
        }
    }
}
