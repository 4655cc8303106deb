package com.milavan.station.utils;

import android.content.Context;
import android.os.Build;

import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.taobao.agoo.TaobaoRegister;

import java.util.HashMap;
import java.util.Map;

/**
 * Device identity for requests, pages and push: the device token and utdid are
 * {@link StationAndDeviceInfoUtils}'s; this adds the device summary handed to hybrid pages and the
 * push alias removal on logout.
 */
public class StationDeviceUtils extends StationAndDeviceInfoUtils {

    public static Map<String, Object> getDeviceInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        info.put("deviceToken", getDeviceToken());
        info.put("utdid", getUtdid());
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        info.put("appVersion", SystemUtil.getAppVerName(context));
        info.put("isPda", StationAndDeviceInfoUtils.getInstance().isBaqiangVersion());
        info.put("isFullScreenPda", StationAndDeviceInfoUtils.getInstance().isFullScreenPDAVersion());
        return info;
    }

    /**
     * Drops the push alias bound to the signed-in account.
     */
    public static void removeAlias(Context context) {
        TaobaoRegister.removeAlias(context, null);
    }
}
