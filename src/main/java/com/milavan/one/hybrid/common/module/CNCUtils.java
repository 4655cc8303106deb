/*
 * Bridges device utilities to pages in two containers: shake detection, a short vibration, opening
 * a URI in another app, and checking whether a package is installed. H5 pages reach them through
 * onH5Event, using the action names from geH5PluginActions, and Weex pages reach them through the
 * @JSMethod methods. Both paths share the private helpers and the single mShakeUtils field, so a
 * shake registration from either path replaces the other's. Shake results are delivered repeatedly
 * through a kept-alive callback until unregisterShake runs. Jump and install checks answer once,
 * while vibrate and unregister send no result.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.one.hybrid.common.utils.ShakeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import workflow.Global;

@CNCHybridModule
public class CNCUtils extends BaseCNCHybridModule {
    public static final String TAG = "CNCUtils";

    private static final String ACTION_REGISTER_SHAKE = "registerShake";
    private static final String ACTION_UNREGISTER_SHAKE = "unregisterShake";
    private static final String ACTION_VIBRATE = "vibrate";
    private static final String ACTION_JUMPTOAPP = "jumpToApp";
    private static final String ACTION_ISINSTALLAPP = "isInstallApp";

    /**
     * Holds the one active shake detector, or null when none; each registration unregisters and
     * replaces it, and doUnregister clears it.
     */
    private ShakeUtils mShakeUtils = null;
    @Override
    public List<String> geH5PluginActions() {
        List<String> strings = new ArrayList<>();
        strings.add(ACTION_REGISTER_SHAKE);
        strings.add(ACTION_UNREGISTER_SHAKE);
        strings.add(ACTION_VIBRATE);
        strings.add(ACTION_JUMPTOAPP);
        strings.add(ACTION_ISINSTALLAPP);
        return strings;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext context) {
        String action = getH5Method(event);
        // An action that matches no case does nothing, and the method still returns true for every
        // action.
        switch (action) {
            case ACTION_REGISTER_SHAKE:
                final Activity activity = getActivity();
                // Without an activity the shake detector is not created and no result is sent back
                // to the H5 page.
                if (activity == null) {
                    break;
                }
                if (mShakeUtils != null) {
                    mShakeUtils.unregister();
                }
                mShakeUtils = new ShakeUtils(activity);
                mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
                    @Override
                    public void onShake() {
                        // Keeps the bridge callback alive so that each shake, not just the first,
                        // reaches the same H5 callback.
                        context.sendBridgeResultWithCallbackKept("success", HybridResponse.newSuccessResponse());
                    }
                });
                mShakeUtils.register();
                break;
            case ACTION_UNREGISTER_SHAKE:
                doUnregister();
                break;
            case ACTION_VIBRATE:
                doVibrate();
                break;

            case ACTION_JUMPTOAPP:
                String uri = getStringFromH5Data(event, "uri");
                jumpTo(uri);
                // Success is sent only after startActivity returns; an exception thrown from
                // jumpTo skips this line.
                sendResultToH5(context, HybridResponse.newSuccessResponse());
                break;

            case ACTION_ISINSTALLAPP:
                String scheme = getStringFromH5Data(event, "scheme");
                // The scheme value is matched against installed package names (see isInstall); a
                // miss answers with fail code 1006.
                if (isInstall(scheme)) {
                    sendResultToH5(context, HybridResponse.newSuccessResponse());
                } else {
                    sendResultToH5(context, HybridResponse.newFailResponse(1006, "还没有安装该应用"));
                }
                break;
        }
        return true;
    }

    @JSMethod
    public void jumpToApp(String uri, JSCallback callback) {
        try {
            jumpTo(uri);
            // Any exception from jumpTo, such as an ActivityNotFoundException when no app handles
            // the URI, is logged and turned into a 1006 failure for the Weex callback.
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            CNLog.e(TAG, e);
            sendResultToWeex(callback, HybridResponse.newFailResponse(1006, "registerShake fail:" + e.getMessage()));
        }
    }

    @JSMethod
    public void isInstallApp(String scheme, JSCallback callback) {
        try {
            if (isInstall(scheme)) {
                sendResultToWeex(callback, HybridResponse.newSuccessResponse(Boolean.FALSE));
            } else {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1006, "不存在该应用"));
            }
        } catch (Exception e) {
            CNLog.e(TAG, e);
            sendResultToWeex(callback, HybridResponse.newFailResponse(1006, "registerShake fail:" + e.getMessage()));
        }
    }

    @JSMethod
    public void registerShake(JSCallback callback) {
        try {
            // Failures while creating or registering the detector are reported once through the
            // callback as a 1006 failure.
            doRegisterShake(callback);
        } catch (Exception e) {
            CNLog.e(TAG, e);
            sendResultToWeex(callback, HybridResponse.newFailResponse(1006, "registerShake fail:" + e.getMessage()));
        }
    }

    @JSMethod
    public void unregisterShake() {
        try {
            doUnregister();
        } catch (Exception e) {
            CNLog.e(TAG, e);
        }
    }

    @JSMethod
    public void vibrate() {
        try {
            doVibrate();
        } catch (Exception e) {
            CNLog.e(TAG, e);
        }
    }

    private void doVibrate() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Android reads the pattern as alternating off and on durations in milliseconds, and
        // repeat index 2 loops the last two entries. The timeline is off 0-100, on 100-500, off
        // 500-600, on 600-1000, and the loop would carry on from there.
        long[] pattern = {100, 400, 100, 400};// 停止 开启 停止 开启
        vibrator.vibrate(pattern, 2);

        // Cancels the repeating pattern after 1000 ms on the global handler; without this the
        // vibration would keep looping.
        Global.getGlobalHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    vibrator.cancel();
            }
        }, 1000);
    }


    /**
     * Weex counterpart of the H5 registerShake case: it replaces any earlier detector and uses
     * invokeAndKeepAlive so the callback fires on every shake.
     */
    public void doRegisterShake(final JSCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mShakeUtils != null) {
            mShakeUtils.unregister();
        }
        mShakeUtils = new ShakeUtils(activity);
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                Log.d(TAG, "shake");
                callback.invokeAndKeepAlive(HybridResponse.newSuccessResponse());
            }
        });
        mShakeUtils.register();
    }

    /**
     * Unregisters any active detector and clears the field, so a later register starts fresh; with
     * nothing registered it only leaves the field null.
     */
    public void doUnregister() {
        if (mShakeUtils != null) {
            mShakeUtils.unregister();
        }
        mShakeUtils = null;
    }

    private boolean isInstall(String scheme) {

        final PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(scheme); //判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }


    /**
     * Builds an intent with only data and FLAG_ACTIVITY_NEW_TASK, so Android picks the target by
     * the URI alone; startActivity throws ActivityNotFoundException when no app handles it.
     */
    private void jumpTo(String uri) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }
}
