/*
 * Lets script pages list the map apps installed on the device and hand a navigation request to one
 * of them, with both results returned through callbacks. getInstalledMapApps turns each MapAppType
 * from MapNavigationHelper into a JSON entry. navigate passes the raw JSON request string to
 * MapNavigationHelper, whose success or failure callback is mapped into a result object for the
 * page.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.map.MapAppType;
import com.milavan.station.map.MapNavigationHelper;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.List;

@SuppressLint("RestrictedApi")
public class MUSMapNavigationModule extends MUSModule {

    public static final String TAG = "mapNavigation";

    public MUSMapNavigationModule(String musInstance, MUSDKInstance instance) {
        super(musInstance, instance);
    }

    @MUSMethod
    public void getInstalledMapApps(MUSCallback callback) {
        // Without a callback there is nowhere to send the list, so the lookup is skipped entirely.
        if (callback == null) {
            return;
        }
        List<MapAppType> mapApps = MapNavigationHelper.getInstalledMapApps(this.getInstance().getUIContext());
        JSONArray mapAppsArray = new JSONArray();
        // Each entry carries mapAppType, mapAppName and pkgName; when the helper returns an empty
        // list the reply is success true with an empty mapApps array.
        for (MapAppType appType : mapApps) {
            JSONObject mapApp = new JSONObject();
            mapApp.put("mapAppType", appType.getType());
            mapApp.put("mapAppName", appType.getAppName());
            mapApp.put("pkgName", appType.getPkgName());
            mapAppsArray.add(mapApp);
        }
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("mapApps", mapAppsArray);
        callback.invoke(result);
    }

    @MUSMethod
    public void navigate(final String jsonString, final MUSCallback callback) {
        // jsonString is not parsed here but left to MapNavigationHelper; a null callback does not
        // stop navigation, only the reply is dropped in either branch.
        MapNavigationHelper.navigate(
                this.getInstance().getUIContext(),
                jsonString,
                new MapNavigationHelper.NavigationCallback() {
                    @Override
                    public void onSuccess(MapAppType type) {
                        if (callback == null) {
                            return;
                        }
                        JSONObject result = new JSONObject();
                        result.put("success", true);
                        result.put("mapAppType", type.getType());
                        result.put("mapAppName", type.getAppName());
                        callback.invoke(result);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (callback == null) {
                            return;
                        }
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        // Failure replies pass the helper's errCode and errMsg through unchanged,
                        // while success replies name the app type and app name that took the
                        // request.
                        result.put("errCode", errCode);
                        result.put("errMsg", errMsg);
                        callback.invoke(result);
                    }
                }
        );
    }

}
