/*
 * Decides at start-up whether this device model is blacklisted by remote config and, if so, shuts
 * the process down. The model read through DeviceUtil is compared with each entry of the
 * comma-separated common/device_model_blacklist value. On an exact match, an exit is scheduled
 * three seconds later and true is returned.
 */
package com.milavan.station.init;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.utils.DeviceUtil;

public class DeviceModelBlackListUtils {

    static final String  TAG                   = DeviceModelBlackListUtils.class.getSimpleName();

    static final String  PROPERTY_DEVICE_MODEL = "ro.product.model";

    /**
     * A true result means System.exit(1) is already queued on the calling thread's Looper.
     */
    public static boolean handlerDeviceBlackList(Context context) {
        Log.i(TAG, "处理黑名单设备");
        return checkDeviceBlackList(context);
    }

    private static boolean checkDeviceBlackList(Context context) {
        Log.i(TAG, "检查设备是否处于黑名单列表");
        String deviceModel = null;
        boolean result = false;
        deviceModel = DeviceUtil.getDeviceModel(context, PROPERTY_DEVICE_MODEL);
        Log.i(TAG, "设备类型:" + deviceModel);

        // No model means not blacklisted, and the remote list is not read at all.
        if (TextUtils.isEmpty(deviceModel)) {
            Log.i(TAG, "未查询到设备类型，使用其他属性判定");
            return false;
        }

        String blackList = OrangeConfigUtil.getConfig("common", "device_model_blacklist", "");
        if (TextUtils.isEmpty(blackList)) {
            Log.w(TAG, "未配置黑名单");
            return false;
        }

        // Entries must match exactly: "A, B" splits into "A" and " B", so a device reporting "B"
        // does not match the second entry.
        String[] blackListArray = blackList.split(",");
        // Non-empty input can still split to nothing: ",," yields a zero-length array because
        // split drops trailing empty strings.
        if (0 == blackListArray.length) {
            Log.w(TAG, "未配置黑名单");
            return false;
        }

        for (String s : blackListArray) {
            Log.i(TAG, "本机Model:" + deviceModel + ", 限制的Model:" + s);
            // Empty entries, such as the middle one in "A,,B", are skipped.
            if (!TextUtils.isEmpty(s) && deviceModel.equals(s)) {
                Log.i(TAG, "本机处于黑名单列表");
                result = true;
                break;
            }
        }
        if (true == result) {
            handlerLimitedDevice(context);
        }

        return result;
    }

    private static boolean handlerOtherLimitedProperties(Context context) {
        // Each name in common/blacklist_properties is read through DeviceUtil.get, and an
        // exception for one name is printed while the loop moves on.
        String propertiesList = OrangeConfigUtil.getConfig("common", "blacklist_properties", "");
        if (TextUtils.isEmpty(propertiesList)) {
            Log.i(TAG, "未配置其他黑名单过滤属性");
            return false;
        }
        String[] propertiesArray = propertiesList.split(",");
        if (0 == propertiesArray.length) {
            Log.i(TAG, "未配置其他黑名单过滤属性");
            return false;
        }

        String localProperty = null;
        for (String s : propertiesArray) {
            try {
                localProperty = DeviceUtil.get(context, s);
                Log.i(TAG, "限制属性：" + s + ",本地属性值:" + localProperty);
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(localProperty) && s.equals(localProperty)) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return false;
    }

    private static void handlerLimitedDevice(Context context) {
        Log.i(TAG, "处理黑名单内设备");
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread; otherwise the constructor throws.
        Handler handler = new Handler();
        // Exit the app after a short delay on blacklisted devices
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                Log.i(TAG, "应用关闭");
                System.exit(1);

            }
        }, 3000);
    }
}
