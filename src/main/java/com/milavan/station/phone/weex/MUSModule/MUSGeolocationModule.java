/*
 * Serves JS geolocation requests (one-shot position, continuous watch, clear watch) through an
 * ILocatable provider chosen by LocationFactory. Every request is posted to a dedicated
 * "Geolocation" HandlerThread created in the constructor and quit in onDestroy. When permission is
 * missing, it asks for fine and coarse location with request code 18 for a one-shot position or 19
 * for a watch, and registers a PerReceiver for the local broadcast
 * "actionRequestPermissionsResult". The broadcast is expected to carry requestCode and
 * grantResults extras. On a grant, the receiver repeats the original request on the provider, and
 * on a denial it reports error 90001.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.station.phone.weex.MUSModule.location.DefaultLocation;
import com.milavan.station.phone.weex.MUSModule.location.ILocatable;
import com.milavan.station.phone.weex.MUSModule.location.LocationFactory;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("RestrictedApi")
public class MUSGeolocationModule extends MUSModule {
    public static final String TAG = "STLocation";
    private ILocatable mILocatable = null;
    private Handler mHandler;
    private HandlerThread mGeolocationThread;


    public MUSGeolocationModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
        // Provider chosen once for this instance's UI context and used by every method and by each
        // PerReceiver.
        mILocatable = LocationFactory.getLocationProvider(getInstance().getUIContext());
        mGeolocationThread = new HandlerThread("Geolocation");
        mGeolocationThread.start();
        // Handler on the background looper, so posted requests run one at a time off the main
        // thread.
        mHandler = new Handler(mGeolocationThread.getLooper());
    }

    private boolean checkPermission() {
        return DefaultLocation.checkSelfPermission(getInstance().getUIContext());
    }

    /**
     * Any Throwable, including a failed cast when the UI context is not an Activity, is swallowed;
     * in that case no receiver is registered and the callback is never invoked.
     */
    private void requestPermission(String callbackKey, int requestCode, MUSCallback callback) {
        try {
            ActivityCompat.requestPermissions(((Activity) getInstance().getUIContext()),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},// 申请定位权限
                    requestCode);
            // A new receiver is registered per request, and each one unregisters itself after the
            // first broadcast it receives, whatever the request code.
            LocalBroadcastManager.getInstance(getInstance().getUIContext()).registerReceiver(
                    new PerReceiver(mILocatable, callbackKey, callback),
                    new IntentFilter("actionRequestPermissionsResult"));
        } catch (Throwable t) {
        }
    }


    @MUSMethod(uiThread = false)
    public void getCurrentPosition(final String callbackKey, final MUSCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (checkPermission()) {
                    mILocatable.getCurrentPosition(callbackKey, callback);
                } else {
                    // Code 18 tells PerReceiver to call getCurrentPosition once permission is
                    // granted.
                    requestPermission(callbackKey, 18, callback);//获取定位权限
                }
            }
        });
    }

    @MUSMethod(uiThread = false)
    public void watchPosition(final String callbackKey, final MUSCallback callback) {
        // Refreshes the provider's context before the background work runs.
        mILocatable.setContext(getInstance().getUIContext());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (checkPermission()) {
                    mILocatable.watchPosition(callbackKey, callback);
                } else {
                    // Code 19 tells PerReceiver to start watchPosition once permission is granted.
                    requestPermission(callbackKey, 19, callback);//动态获取定位权限
                }
            }
        });
    }


    @MUSMethod(uiThread = false)
    public void clearWatch(final String watchId) {
        mILocatable.setContext(getInstance().getUIContext());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mILocatable.clearWatch(watchId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroys the provider first; quitting the looper then discards any requests still queued
        // on the thread.
        mILocatable.destroy();
        if (mGeolocationThread != null) {
            mGeolocationThread.quit();
            mGeolocationThread = null;
        }
    }


    static class PerReceiver extends BroadcastReceiver {
        ILocatable locatable;
        MUSCallback callback;
        String callbackKey;

        PerReceiver(ILocatable locatable, String callbackKey, MUSCallback callback) {
            this.locatable = locatable;
            this.callback = callback;
            this.callbackKey = callbackKey;
        }

        private void notifyNoPermission() {
            Map errorMap = new HashMap<>();
            // Sent as a plain map with errorCode 90001 and errorMsg, not as a HybridResponse.
            errorMap.put("errorCode", 90001);
            errorMap.put("errorMsg", "NO PERMISSION");
            callback.invoke(errorMap);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing requestCode defaults to 0, which matches neither branch, so the receiver
            // only unregisters.
            int requestCode = intent.getIntExtra("requestCode", 0);
            int[] grantResults = intent.getIntArrayExtra("grantResults");

            if (requestCode == 18) {//获取定位权限
                // Only the first result is checked, which is the fine-location permission because
                // it was requested first.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locatable.getCurrentPosition(callbackKey, callback);
                } else {
                    notifyNoPermission();
                }
            } else if (requestCode == 19) {//动态获取定位权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locatable.watchPosition(callbackKey, callback);
                } else {
                    notifyNoPermission();
                }
            }
            // Runs for every broadcast, so each receiver handles at most one permission result.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }
}
