/*
 * Launches turn-by-turn navigation in an installed third-party map app from a JSON destination.
 * navigate parses and validates the parameters, then finds which MapAppType packages are
 * installed. With one app it launches that app at once; with several it shows MapAppSelectDialog
 * on the main thread, and the user's choice flows into startNavigation. startNavigation builds the
 * app's URI and fires a package-bound VIEW intent. Every outcome is reported once through the
 * optional NavigationCallback using the ERR_ codes.
 */
package com.milavan.station.map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.ArrayList;
import java.util.List;

import app.util.MapLocation;

public class MapNavigationHelper {

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final String TAG = "MapNavigationHelper";
    public static final int ERR_INVALID_PARAM = -1;
    public static final int ERR_NO_MAP_APP = -2;
    public static final int ERR_USER_CANCEL = -3;
    public static final int ERR_LAUNCH_FAIL = -4;

    /**
     * A null context yields an empty list; the order follows MapAppType.values(), and that order
     * decides which app the non-Activity fallback in showChooser picks.
     */
    public static List<MapAppType> getInstalledMapApps(Context context) {
        List<MapAppType> installedApps = new ArrayList<>();
        if (context == null) {
            return installedApps;
        }
        PackageManager pm = context.getPackageManager();
        for (MapAppType mapAppType : MapAppType.values()) {
            if (isPackageInstalled(pm, mapAppType.getPkgName())) {
                installedApps.add(mapAppType);
            }
        }
        return installedApps;
    }


    private static boolean isPackageInstalled(PackageManager pm, String pkgName) {
        if (pm == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            pm.getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // 正常的检测分支：未安装
            return false;
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "-isPackageInstalled-", pkgName + " check fail: " + e.getMessage());
            return false;
        }
    }

    /**
     * Without an Activity the dialog cannot be shown, so the first installed app is launched
     * directly; navigate only calls this when there are at least two apps, so index 0 exists.
     */
    private static void showChooser(final Context context, List installedApps, final MapLocation loc, final NavigationCallback callback) {
        if (!(context instanceof Activity)) {
            TLogWrapper.loge(TAG, "-navigate-", "context is not Activity, skip select dialog");
            startNavigation(context, (MapAppType) installedApps.get(0), loc, callback);
            return;
        }
        MapAppSelectDialog dialog = new MapAppSelectDialog(context);
        dialog.show(installedApps, new MapAppSelectDialog.MapAppSelectListener() {
            @Override
            public void onAppSelected(MapAppType appType) {
                startNavigation(context, appType, loc, callback);
            }

            @Override
            public void onCancel() {
                // Reports code -3, the same value as ERR_USER_CANCEL.
                notifyFailure(callback, -3, "用户取消选择");
            }
        });
        dialog.show();
    }

    /**
     * Checks run in a fixed order: null context, parse failure, missing coordinate, unsupported
     * coordinate type, then invalid value or range. Each failure reports ERR_INVALID_PARAM and
     * stops, so the callback fires at most once per call.
     */
    public static void navigate(final Context context, String params, final NavigationCallback callback) {
        if (context == null) {
            notifyFailure(callback, ERR_INVALID_PARAM, "context为空");
            return;
        }

        MapLocation loc = null;
        try {
            loc = JSON.parseObject(params, MapLocation.class);
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "-navigate-", "parse params fail: " + e.getMessage());
            notifyFailure(callback, ERR_INVALID_PARAM, "参数解析失败");
            return;
        }

        if (loc == null || !loc.hasPrimaryCoordinate()) {
            notifyFailure(callback, ERR_INVALID_PARAM, "终点经纬度不能为空");
            return;
        }

        if (loc.getCoordinateType() == null) {
            notifyFailure(callback, ERR_INVALID_PARAM, "不支持的坐标系，仅支持gcj02、wgs84、bd09ll");
            return;
        }

        if (!loc.isValid()) {
            notifyFailure(callback, ERR_INVALID_PARAM, "经纬度格式或范围不正确");
            return;
        }

        List<MapAppType> installedApps = getInstalledMapApps(context);
        if (installedApps.isEmpty()) {
            notifyFailure(callback, ERR_NO_MAP_APP, "未安装地图应用");
            return;
        }
        // A single app skips the chooser and launches on the calling thread.
        if (installedApps.size() == 1) {
            startNavigation(context, installedApps.get(0), loc, callback);
            return;
        }

        // loc is assigned inside the try block, so it is not effectively final; this final copy
        // lets the lambda capture it.
        final MapLocation loc2 = loc;
        runOnMainThread(() -> showChooser(context, installedApps, loc2, callback));
    }

    /**
     * Public, so it repeats the validation for callers that come from outside navigate.
     */
    public static void startNavigation(Context context, MapAppType appType, MapLocation loc, NavigationCallback callback) {
        if (context == null || appType == null || loc == null || !loc.hasPrimaryCoordinate()) {
            notifyFailure(callback, ERR_INVALID_PARAM, "导航参数不完整");
            return;
        }
        if (loc.getCoordinateType() == null || !loc.isValid()) {
            notifyFailure(callback, ERR_INVALID_PARAM, "坐标系或经纬度不合法");
            return;
        }

        try {
            String uri = appType.buildNavUrl(loc);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Binding the intent to the package stops another app from handling the URI.
            intent.setPackage(appType.getPkgName());
            // Needed when the context is not an Activity, because starting an activity from such a
            // context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            TLogWrapper.logi(TAG, "-startNavigation-", appType.getAppName() + " navUrl: " + uri);
            // Success means only that startActivity returned without throwing, not that navigation
            // started in the map app.
            notifySuccess(callback, appType);
        } catch (SecurityException e) {
            TLogWrapper.loge(TAG, "-startNavigation-", "SecurityException for " + appType.getPkgName() + ": " + e.getMessage());
            notifyFailure(callback, ERR_LAUNCH_FAIL, "权限不足，无法唤起" + appType.getAppName());
        } catch (ActivityNotFoundException e) {
            TLogWrapper.loge(TAG, "-startNavigation-", "ActivityNotFoundException for " + appType.getPkgName() + ": " + e.getMessage());
            notifyFailure(callback, ERR_LAUNCH_FAIL, "唤起" + appType.getAppName() + "失败");
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "-startNavigation-", "launch " + appType.getPkgName() + " fail: " + e.getMessage());
            notifyFailure(callback, ERR_LAUNCH_FAIL, "唤起" + appType.getAppName() + "失败");
        }
    }

    /**
     * The callback is optional; a null callback makes the result silent. Success is delivered on
     * whatever thread called startNavigation.
     */
    private static void notifySuccess(NavigationCallback callback, MapAppType appType) {
        if (callback != null) {
            callback.onSuccess(appType);
        }
    }

    private static void notifyFailure(NavigationCallback callback, int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    /**
     * On the main thread the runnable runs at once, so the chooser appears before navigate
     * returns; on any other thread it is queued and runs later.
     */
    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public interface NavigationCallback {

        void onSuccess(MapAppType mapAppType);

        void onFailure(int code, String message);
    }
}
