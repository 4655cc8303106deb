/*
 * Static entry points for permission checks, request flows, settings navigation and location
 * state. requestPermission checks the names and, when any is missing, stores the listener in
 * listenerMap under a key from PermissionChecker.nextKey and opens the permission_grantor page
 * with the names, tip and key. PermissionActivity later fetches the listener, which removes it, to
 * report the result. The map is the state shared between callers and that activity, so a listener
 * can be reached only until its first fetch.
 */
package com.milavan.station.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.navigation.Nav;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionsUtil {
    public final static String TAG = "PermissionGrantor";
    private static final int REQUEST_PERMISSIONS_BY_USERS = 1002;
    /**
     * Listeners waiting for a PermissionActivity result, keyed by the decimal string of a nextKey
     * value; an entry is removed on its first fetch.
     */
    private static final HashMap<String, PermissionListener> listenerMap = new HashMap<>();

    /**
     * Callback without the denyByDialog flag, fed by checkAppPermissions.
     */
    public interface OnPermissionGrantedListener {
        void permissionGranted(String[] permissions);

        void permissionDenied(String[] permissions, int[] grantResults);
    }

    /**
     * Holds optional title, body and button texts for a tip dialog.
     */
    public static class TipInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public TipInfo(@Nullable String title, @Nullable String content, @Nullable String cancel, @Nullable String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }

        String title;
        String content;
        String cancel;
        String ensure;
    }

    /**
     * Adapts a two-method listener to PermissionListener and drops denyByDialog; exceptions are
     * printed and swallowed, so a failure reports nothing.
     */
    public static void checkAppPermissions(Activity activity, String[] permissions, String content, boolean dialogShow, final OnPermissionGrantedListener listener) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermission(activity, content,
                        new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                if (listener != null) {
                                    listener.permissionGranted(permissions);
                                }
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean denyByDialog) {
                                if (listener != null) {
                                    listener.permissionDenied(permissions, grantResults);
                                }
                            }
                        },
                        permissions,
                        dialogShow,
                        null);
            } else {
                // Before API 23 permissions are granted at install, so success is reported without
                // checking.
                if (listener != null) {
                    listener.permissionGranted(permissions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes and returns: the first caller gets the listener, and later calls with the same key
     * get null.
     */
    static PermissionListener fetchListener(String key) {
        return listenerMap.remove(key);
    }

    /**
     * Opens this app's details page in system settings and waits for a result under code 1002;
     * unlike gotoSetting, this needs an Activity.
     */
    public static void goToAppSetting(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_PERMISSIONS_BY_USERS);
    }

    /**
     * 跳转至系统设置页面
     */
    public static void gotoSetting(@NonNull Context context) {
        // Same settings page as goToAppSetting, started with plain startActivity, so any Context
        // can call it and no result comes back.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(localIntent);
    }

    /**
     * The location permission state as {@link #hasLocationPermission(Context)} gives it.
     */
    public static int getPermissionState(Context context) {
        return hasLocationPermission(context);
    }

    /**
     * Same result as getPermissionState and hasLocationPermission.
     */
    public static int getLocationPermissionState(Context context) {
        return hasLocationPermission(context);
    }

    public static void goToSettings(@NonNull Context context) {
        gotoSetting(context);
    }

    /**
     * Returns 0 when location access is complete. On API 29+ it returns 1 with neither fine nor
     * coarse location and 3 with fine or coarse but no background location; below API 29 it
     * returns 2 with neither. For example, coarse granted without background on API 30 gives 3.
     */
    public static int hasLocationPermission(Context context) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= 29) {
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            };
            boolean finePermission = hasPermission(context, permissions[0]);
            boolean coarsePermission = hasPermission(context, permissions[1]);
            boolean backgroundPermission = hasPermission(context, permissions[2]);
            boolean preciseLocation = (finePermission || coarsePermission);
            if (!preciseLocation) { //无位置信息权限
                result = 1;
            } else if (!backgroundPermission) { //缺少后台定位权限
                result = 3;
            }
        } else {
            String[] checkiedNewPermissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            String fineLocation = "ACCESS_FINE_LOCATION: " + hasPermission(context, checkiedNewPermissions[0]);
            String coarseLocation = "ACCESS_COARSE_LOCATION: " + hasPermission(context, checkiedNewPermissions[1]);
            boolean finePermission = hasPermission(context, checkiedNewPermissions[0]);
            boolean coarsePermission = hasPermission(context, checkiedNewPermissions[1]);
            boolean preciseLocation = (finePermission || coarsePermission);
            if (!preciseLocation) { //无位置信息权限
                result = 2;
            }
        }

        return result;
    }

    /**
     * 是否有某些权限
     *
     * @param context     context
     * @param permissions permissions
     * @return 是否有权限
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        // 在Android 6.0以下的机器上，所有的权限检查结果都会被置为PERMISSION_GRANTED
        if (permissions.length == 0) {
            // No names means nothing to confirm, so the answer is false rather than an empty true.
            return false;
        }

        // Stops at the first permission that is not granted; every one must pass.
        for (String per : permissions) {
            if (android.support.v4.content.PermissionChecker.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }


    public static List<String> hasPermissionForResult(@NonNull Context context, @NonNull String... permissions) {
        // 在Android 6.0以下的机器上，所有的权限检查结果都会被置为PERMISSION_GRANTED
        if (permissions.length == 0) {
            // Empty input returns null, while a full grant returns an empty list, so callers must
            // tell the two apart.
            return null;
        }
        int resultCode;
        List<String> deniedNameList = new ArrayList<>();
        for (String per : permissions) {
            resultCode = android.support.v4.content.PermissionChecker.checkSelfPermission(context, per);
            if (resultCode != PackageManager.PERMISSION_GRANTED) {
                deniedNameList.add(per);
                //收集未授权的错误码，可能多个
                try {
                    // Each refused permission is logged with its result code; a logging failure is
                    // printed and does not stop the scan.
                    TLogWrapper.loge(TAG, "", "per: " + per + " result: " + resultCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return deniedNameList;
    }


    public static boolean isGranted(@NonNull int... grantResults) {
        // An empty result array, as from an interrupted request, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the listener previously stored under the key, if any.
     */
    static PermissionListener putListener(String key, PermissionListener listener) {
        return listenerMap.put(key, listener);
    }

    /**
     * 检查权限，未全部授权时跳转到授权页申请
     *
     * @param context           上下文
     * @param tipInfo           弹窗提示的东西
     * @param permissionListSet 权限的列表
     */
    public static void requestPermission(Context context, String tipInfo, PermissionListener permissionListener, String... permissionListSet) {
        // Delegates with dialog false and no TipInfo.
        requestPermission(context, tipInfo, permissionListener, permissionListSet, false, null);
    }

    /**
     * Fixed-text dialog that sends the user to the app settings page; cancelling finishes the
     * activity only when cancelFinish is true, and the dialog can't be dismissed without a button.
     */
    public static void showDialogTipUserGoToAppSetting(final Activity context, final boolean cancelFinish) {
        new AlertDialog.Builder(context).setTitle("驿站掌柜没有正常运行所需要的权限")
                .setMessage("请在手机系统设置--应用程序管理--驿站掌柜-权限(管理)中，勾选驿站掌柜相关权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting(context);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelFinish) {
                    context.finish();
                }
            }
        }).setCancelable(false).show();
    }

    /**
     * 检查权限，未全部授权时跳转到授权页申请
     *
     * @param context             上下文
     * @param tipInfo             弹窗提示的东西
     * @param beanPermissionArray 权限的列表
     * @param dialog              是否需要弹窗提示用户
     */
    public static void requestPermission(@NonNull final Context context, final String tipInfo, @NonNull final PermissionListener permissionListener, @NonNull String[] beanPermissionArray, boolean dialog, @Nullable final TipInfo showDialog) {
        final Context ctx = context;

        // All granted: the listener is called at once and no page opens.
        if (hasPermission(ctx, beanPermissionArray)) {
            permissionListener.permissionGranted(beanPermissionArray);
        } else {
            // Each request gets a distinct key, even when two fall in the same millisecond.
            final String key = String.valueOf(PermissionChecker.nextKey());
            // Same store as putListener; the listener stays until PermissionActivity fetches it.
            listenerMap.put(key, permissionListener);
            Bundle bundle = new Bundle();
            bundle.putStringArray(PermissionActivity.PERMISSION_PARAM_PERMISSION, beanPermissionArray);
            bundle.putString(PermissionActivity.PERMISSION_PARAM_TIP, tipInfo);
            bundle.putString(PermissionActivity.PERMISSION_PARAM_KEY, key);
            // The tip travels as one string, and PermissionActivity copies it onto every name's
            // bean.
            Nav.from(ctx)
                    .withExtras(bundle)
                    .toUri("http://app.example/permission_grantor");
        }
    }
}
