/*
 * Holds process-wide map SDK settings in a single instance: an explicitly chosen SDK and two
 * lazily cached checks. The checks use -1 for "not computed yet", 0 for false and 1 for true. Each
 * check runs once, and its result is kept for the life of the process.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public class RVMapSDKSettings {

    public static final String CLASS_MAP_BOX = "com.autonavi.mapboxsdk.Mapbox";

    public static RVMapSDKSettings INSTANCE = new RVMapSDKSettings();

    /**
     * Null means no SDK was chosen explicitly. In that case RVMapSDKUtils.getCurrentSDK falls back
     * to class detection.
     */
    private MapSDKContext.MapSDK mCurrentSDK;
    private int mWebMapSDKEnabled = -1;
    private int mMapBoxExists = -1;

    private RVMapSDKSettings() {
    }

    public MapSDKContext.MapSDK getCurrentSDK() {
        return mCurrentSDK;
    }

    public void setCurrentSDK(MapSDKContext.MapSDK currentSDK) {
        mCurrentSDK = currentSDK;
    }

    public void clearCurrentSDK() {
        mCurrentSDK = null;
    }

    public boolean isWebSdkEnabled() {
        // Web SDK support is enabled only when the config value for ta_map_web_sdk_enable is
        // exactly "1". A missing service, any other value, or an exception caches false.
        if (mWebMapSDKEnabled == -1) {
            try {
                RVConfigService rvConfigService = MapSDKProxyPool.INSTANCE.configService.get();
                if (rvConfigService != null && TextUtils.equals("1", rvConfigService.getConfig("ta_map_web_sdk_enable", ""))) {
                    mWebMapSDKEnabled = 1;
                } else {
                    mWebMapSDKEnabled = 0;
                }
            } catch (Throwable t) {
                mWebMapSDKEnabled = 0;
            }
        }
        return mWebMapSDKEnabled == 1;
    }

    public boolean isMapBoxExists() {
        // Tests whether the class can be loaded. Any failure, not only ClassNotFoundException,
        // caches false.
        if (mMapBoxExists == -1) {
            try {
                Class.forName(CLASS_MAP_BOX);
                mMapBoxExists = 1;
            } catch (Throwable t) {
                mMapBoxExists = 0;
            }
        }
        return mMapBoxExists == 1;
    }
}
