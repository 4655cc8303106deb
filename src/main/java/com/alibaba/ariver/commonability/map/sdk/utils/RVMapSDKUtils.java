/*
 * Decides whether the AMap 2D or 3D SDK is present by trying to load its initializer class. The
 * result is cached in a volatile flag. The first call that sees the flag unknown either starts map
 * initialization (when an SDK was found) or asks the bundle service for the map bundle (when none
 * was found). getCurrentSDK prefers an SDK set explicitly in RVMapSDKSettings and otherwise falls
 * back to this detection.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleService;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVMapSDKUtils {

    public static final String TAG = "RVMapSDKUtils";
    public static final String CLASS_MAP_INITIALIZER = "com.amap.api.maps.MapsInitializer";
    public static final String CLASS_MAP_2D_INITIALIZER = "com.amap.api.maps2d.MapsInitializer";
    public static final String PACKAGE_WALLET = "com.eg.android.AlipayGphone";

    private static final int FLAG_SDK_UNKNOWN = -1;
    private static final int FLAG_SDK_2D = 0;
    private static final int FLAG_SDK_3D = 1;
    /**
     * Stays FLAG_SDK_UNKNOWN while neither SDK class loads, so every later call repeats the
     * detection.
     */
    private static volatile int sFlag = FLAG_SDK_UNKNOWN;
    private static volatile boolean sMapsInitialized = false;

    private static void doMapsInitialize() {
        // The flag becomes true only inside the task, and only for a known SDK. If the flag was
        // unknown, the task just logs, and a later call can try again.
        if (sMapsInitialized) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    switch (sFlag) {
                        case FLAG_SDK_2D:
                            sMapsInitialized = true;
                            RVMapsInitializer.loadWorldGridMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap2D), true);
                            break;
                        case FLAG_SDK_3D:
                            sMapsInitialized = true;
                            RVMapsInitializer.loadWorldGridMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap3D), true);
                            RVMapsInitializer.loadWorldVectorMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap3D), false);
                            break;

                        default:
                            RVLogger.e(TAG, "doMapsInitialize by default");
                            break;
                    }

                    RVLogger.d(TAG, "isMapBoxExists: " + isMapBoxExists());

                } catch (Throwable t) {
                    RVLogger.e(TAG, t);
                }
            }
        };

        // On the main thread, the task is posted to run on a later pass of the main loop. On any
        // other thread, it runs synchronously on the caller.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(task);
        } else {
            task.run();
        }
    }

    public static boolean is2dMapSdk() {
        // Captured before detection, so only a call that started with an unknown flag triggers the
        // follow-up step below.
        boolean isUnknown = sFlag == FLAG_SDK_UNKNOWN;

        try {
            if (sFlag == FLAG_SDK_UNKNOWN) {
                synchronized (RVMapSDKUtils.class) {
                    if (sFlag == FLAG_SDK_UNKNOWN) {
                        // The 3D class is tried first. The 2D class is checked only when loading
                        // the 3D class throws.
                        Class.forName(CLASS_MAP_INITIALIZER);
                        sFlag = FLAG_SDK_3D;
                    }
                }
            }

        } catch (Throwable t) {
            try {
                if (sFlag == FLAG_SDK_UNKNOWN) {
                    synchronized (RVMapSDKUtils.class) {
                        if (sFlag == FLAG_SDK_UNKNOWN) {
                            Class.forName(CLASS_MAP_2D_INITIALIZER);
                            sFlag = FLAG_SDK_2D;
                        }
                    }
                }
            } catch (Throwable t1) {
                RVLogger.e(TAG, "2D & 3D SDK is not found!");
            }

        }

        // If the flag was unknown and is still unknown, no SDK is on the classpath, so the map
        // bundle is requested. If it was unknown and is now known, the found SDK is initialized.
        if (isUnknown) {
            if (sFlag == FLAG_SDK_UNKNOWN) {
                RVMapBundleService mapBundleService = MapSDKProxyPool.INSTANCE.mapBundleService.get();
                if (mapBundleService != null) {
                    mapBundleService.requireMapBundle();
                }
            } else {
                doMapsInitialize();
            }
        }

        // Returns false both for 3D and when no SDK is found.
        return sFlag == FLAG_SDK_2D;
    }

    public static boolean isWebSdkEnabled() {
        return RVMapSDKSettings.INSTANCE.isWebSdkEnabled();
    }

    public static boolean isMapBoxExists() {
        return RVMapSDKSettings.INSTANCE.isMapBoxExists();
    }

    public static MapSDKContext.MapSDK getCurrentSDK() {
        MapSDKContext.MapSDK currentSDK = RVMapSDKSettings.INSTANCE.getCurrentSDK();
        if (currentSDK != null) {
            // Maps are initialized only for the two AMap kinds. Other explicitly chosen SDKs are
            // returned without initialization.
            if (currentSDK == MapSDKContext.MapSDK.AMap3D || currentSDK == MapSDKContext.MapSDK.AMap2D) {
                doMapsInitialize();
            }
            return currentSDK;
        }
        // With no SDK found at all, is2dMapSdk returns false, so AMap3D is returned.
        if (is2dMapSdk()) {
            return MapSDKContext.MapSDK.AMap2D;
        } else {
            return MapSDKContext.MapSDK.AMap3D;
        }
    }

    public static void setCurrentSDK(MapSDKContext.MapSDK currentSDK) {
        RVMapSDKSettings.INSTANCE.setCurrentSDK(currentSDK);
    }
}
